/*
 * Mod entry point that registers the client config spec at construction; the voice lock handler
 * reads that config on every sound event and client tick.
 */
package com.wellalin;

import com.wellalin.config.WellaLinConfig;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * 女仆互斥语音 - 入口 (NeoForge 1.21.1)。仅客户端模组,读用户配置决定互斥模式。
 */
@Mod(WellaLin.MOD_ID)
public class WellaLin {
    /**
     * Also used as the modid of the handler's event subscription, so both belong to the same mod.
     */
    public static final String MOD_ID = "maid_voice_lock";
    public static final Logger LOGGER = LogUtils.getLogger();

    public WellaLin(IEventBus modEventBus, ModContainer modContainer) {
        // 客户端 DIST 配置:只在客户端加载,读取 config/ 下的用户自定义值
        modContainer.registerConfig(ModConfig.Type.CLIENT, WellaLinConfig.SPEC);
        LOGGER.info("[Maid Voice Lock] loaded (NeoForge 1.21.1).");
    }
}
