/*
 * Lets each maid-voice slot play only one voice at a time on the client, using two static maps.
 * onSoundPlay admits the first voice for a free slot and records it in ACTIVE. It mutes later
 * voices for that slot and, in queue mode, keeps only the newest one in PENDING. Each client tick
 * frees slots whose sound has ended, has outlived the watchdog, or whose maid was removed. It then
 * replays pending voices for freed slots through SoundManager.play, which routes them back through
 * onSoundPlay. Both maps are cleared when no level is loaded or the mode is OFF.
 */
package com.wellalin.client;

import com.github.tartaricacid.touhoulittlemaid.client.sound.data.MaidSoundInstance;
import com.github.tartaricacid.touhoulittlemaid.client.sound.data.MaidSoundInstanceAtPos;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.wellalin.WellaLin;
import com.wellalin.config.WellaLinConfig;
import com.wellalin.config.WellaLinConfig.Mode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent;

/**
 * 处理的女仆语音类型:
 *   - com.github.tartaricacid.touhoulittlemaid.client.sound.data.MaidSoundInstance        普通语音
 *   - com.github.tartaricacid.touhoulittlemaid.client.sound.data.MaidSoundInstanceAtPos    定位语音
 */
@EventBusSubscriber(modid = WellaLin.MOD_ID, value = Dist.CLIENT)
public final class WellaLinHandler {
    private WellaLinHandler() {}

    /**
     * startedAtMs is the Util.getMillis time when the slot was taken; the tick handler compares it
     * with the watchdog limit.
     */
    private record ActiveVoice(SoundInstance sound, long startedAtMs) {}

    /** 正在播放的互斥语音(key → 正在播 + 开始毫秒)。 */
    private static final Map<String, ActiveVoice> ACTIVE = new HashMap<>();

    /** 冲突时"最新那条"排队等候(key → 待播实例),当前播完后补播。配置 queueInsteadOfDrop=true 时生效。 */
    private static final Map<String, SoundInstance> PENDING = new HashMap<>();

    /* ---------------------- 拦截:PlaySoundEvent ---------------------- */

    @SubscribeEvent
    public static void onSoundPlay(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        VoiceMeta meta = voiceMeta(sound);
        if (meta == null) return; // 非女仆语音,跳过

        Mode mode = WellaLinConfig.MODE.get();
        if (mode == Mode.OFF) return;
        // Preview sounds skip the lock entirely unless includePreviewSounds is on, so they neither
        // block other voices nor get blocked.
        if (meta.test && !WellaLinConfig.INCLUDE_PREVIEW_SOUNDS.get()) return;

        String key = meta.key;
        // 该互斥位上已有一条在播,或已有一条待播排队 → 拦截当前
        if (ACTIVE.containsKey(key) || PENDING.containsKey(key)) {
            // Checking PENDING too keeps the slot closed while a replay waits. A later voice
            // overwrites the earlier pending one: if A plays and then B and C arrive, C is
            // replayed and B is lost.
            if (WellaLinConfig.QUEUE_INSTEAD_OF_DROP.get()) {
                PENDING.put(key, sound); // 只保留最新一条待播
            }
            event.setSound(null); // 屏蔽本条
        } else {
            // The slot is claimed at once with the current time, so a second voice for the same
            // key in the same tick already finds it occupied.
            ACTIVE.put(key, new ActiveVoice(sound, Util.getMillis()));
        }
    }

    /* ---------------------- 记录:带 source 版(真实播放) ---------------------- */

    @SubscribeEvent
    public static void onSoundSource(PlaySoundSourceEvent event) {
        // onSoundPlay has already taken the slot, before the sound was given its source.
        SoundInstance sound = event.getSound();
        VoiceMeta meta = voiceMeta(sound);
        if (meta == null) return;

        Mode mode = WellaLinConfig.MODE.get();
        if (mode == Mode.OFF) return;
        if (meta.test && !WellaLinConfig.INCLUDE_PREVIEW_SOUNDS.get()) return;

        // putIfAbsent:不覆盖该互斥位上已记录的语音
        ACTIVE.putIfAbsent(meta.key, new ActiveVoice(sound, Util.getMillis()));
    }

    /* ---------------------- 客户端 tick 清理 ---------------------- */

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded, both maps are dropped so that slots held by old sounds cannot
        // block later voices.
        if (mc.level == null) {
            ACTIVE.clear();
            PENDING.clear();
            return;
        }

        Mode mode = WellaLinConfig.MODE.get();
        if (mode == Mode.OFF) {
            if (!ACTIVE.isEmpty() || !PENDING.isEmpty()) {
                ACTIVE.clear();
                PENDING.clear();
            }
            return;
        }

        SoundManager soundManager = mc.getSoundManager();
        long now = Util.getMillis();
        // Seconds are converted to ms. With the default of 60 the limit is 60000 ms, so a voice
        // started at 1000 ms is force-released once now exceeds 61000.
        long watchdogMs = WellaLinConfig.FORCE_RELEASE_SECONDS.get() * 1000L;

        // 1) 清理已结束 / 看门狗超时的
        Iterator<Map.Entry<String, ActiveVoice>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ActiveVoice> entry = it.next();
            ActiveVoice active = entry.getValue();
            boolean stillActive = soundManager.isActive(active.sound);
            boolean watchdogFired = (now - active.startedAtMs) > watchdogMs;
            boolean maidGone = maidGone(active.sound);
            if (!stillActive || watchdogFired || maidGone) {
                it.remove();
            }
        }

        // 2) 补播待播队列:只有当对应互斥位空出来时才补。
        //    补播走 play(sound) → PlaySoundEvent,会被本模组的 PER_MAID/GLOBAL 重新过滤一次。
        if (WellaLinConfig.QUEUE_INSTEAD_OF_DROP.get()) {
            Iterator<Map.Entry<String, SoundInstance>> pit = PENDING.entrySet().iterator();
            while (pit.hasNext()) {
                Map.Entry<String, SoundInstance> pending = pit.next();
                if (ACTIVE.containsKey(pending.getKey())) continue; // 仍被占用,继续等
                SoundInstance queued = pending.getValue();
                // The entry is removed before play so that onSoundPlay, reached again through
                // play, finds the slot free in both maps and admits the voice instead of
                // re-queuing it.
                pit.remove();
                if (maidGone(queued)) continue; // 女仆已没了,丢掉
                // The replayed voice is then recorded into ACTIVE by onSoundPlay, like any other
                // voice.
                soundManager.play(queued);
            }
        }
    }

    /* ---------------------- 辅助 ---------------------- */

    /** 语音的互斥位:互斥键 + 是否为预览/试听音。 */
    private record VoiceMeta(String key, boolean test) {}

    /**
     * Chooses the slot key from the current mode. GLOBAL puts every maid voice under one key;
     * otherwise normal voices are keyed by maid UUID, with all maid-less voices sharing
     * unknown-maid.
     */
    private static VoiceMeta voiceMeta(SoundInstance sound) {
        Mode mode = WellaLinConfig.MODE.get();
        if (sound instanceof MaidSoundInstance maidVoice) {
            boolean test = maidVoice.isTestSound();
            String key;
            if (mode == Mode.GLOBAL) {
                key = "global";
            } else {
                EntityMaid maid = maidVoice.getMaid();
                key = (maid == null)
                        ? "unknown-maid"
                        : maid.getStringUUID();
            }
            return new VoiceMeta(key, test);
        }
        if (sound instanceof MaidSoundInstanceAtPos atPosVoice) {
            boolean test = atPosVoice.isTest();
            String key;
            if (mode == Mode.GLOBAL) {
                key = "global";
            } else {
                // Positional voices are keyed by the block they play at, flooring each axis:
                // (10.7, 64.0, -3.2) gives pos:10,64,-4.
                key = "pos:" + (int) Math.floor(atPosVoice.getX())
                        + "," + (int) Math.floor(atPosVoice.getY())
                        + "," + (int) Math.floor(atPosVoice.getZ());
            }
            return new VoiceMeta(key, test);
        }
        // Null marks a non-maid sound, which both sound handlers ignore.
        return null;
    }

    /**
     * Only a normal maid voice whose maid exists and is removed counts as gone. Positional voices
     * and voices without a maid are freed only when they end or the watchdog fires.
     */
    private static boolean maidGone(SoundInstance sound) {
        if (sound instanceof MaidSoundInstance maidVoice) {
            EntityMaid maid = maidVoice.getMaid();
            return maid != null && maid.isRemoved();
        }
        return false;
    }
}
