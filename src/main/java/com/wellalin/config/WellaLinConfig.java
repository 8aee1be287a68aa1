/*
 * Declares the client config spec: the lock mode, drop-or-queue behaviour, whether preview sounds
 * take part, and the watchdog release time in seconds.
 */
package com.wellalin.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 用户配置 (NeoForge 1.21.1,客户端)。
 */
public final class WellaLinConfig {

    private WellaLinConfig() {}

    /**
     * OFF makes every handler return early, and the tick handler then clears any held slots.
     */
    public enum Mode { PER_MAID, GLOBAL, OFF }

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<Mode> MODE = BUILDER
            .comment(
                    " 互斥模式 (Lock mode).",
                    " PER_MAID: 每只女仆独立,同一位女仆上一条语音未播完时不播下一条 (default).",
                    " GLOBAL:   全局互斥,任何女仆的语音同时只允许播放一条.",
                    " OFF:      关闭本模组.")
            .defineEnum("mode", Mode.PER_MAID);

    public static final ModConfigSpec.BooleanValue QUEUE_INSTEAD_OF_DROP = BUILDER
            .comment(
                    " 冲突处理 (Conflict behavior).",
                    " false = drop  : 正在播放时新触发的语音直接丢弃,不播放 (default).",
                    " true  = queue : 记住最新一条被拦下的语音,当前语音播完后立即补播(每个互斥位仅保留一条待播).")
            .define("queueInsteadOfDrop", false);

    public static final ModConfigSpec.BooleanValue INCLUDE_PREVIEW_SOUNDS = BUILDER
            .comment(
                    " 语音包预览/试听音(test sound)是否也参与互斥.",
                    " false = 预览音不参与互斥 (default).",
                    " true  = 预览音与普通女仆语音同等对待.")
            .define("includePreviewSounds", false);

    /**
     * The allowed range keeps the handler's watchdog limit between 5000 and 600000 ms.
     */
    public static final ModConfigSpec.IntValue FORCE_RELEASE_SECONDS = BUILDER
            .comment(
                    " 兜底强制释放时间(秒),防止极端情况下互斥位一直占用.",
                    " 女仆单条语音一般不超过 30 秒;默认 60 秒足够宽松.",
                    " 范围 5 ~ 600.")
            .defineInRange("forceReleaseSeconds", 60, 5, 600);

    /**
     * SPEC is built last because static fields initialize in textual order; a value defined after
     * this line would not be part of the SPEC that the mod class registers.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
