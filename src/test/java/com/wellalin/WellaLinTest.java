/*
 * These tests drive the mod through the stub game: WellaLinHandler is registered on the shared
 * bus, load writes a config file and builds a new WellaLin, and plays pushes a voice through
 * SoundManager, where a PlaySoundEvent listener may null it out. Ticks free held slots and replay
 * queued voices. A tick also posts PlaySoundSourceEvent for the sounds started since the last
 * tick. Every test starts from freshWorld, so slots held in one test do not carry into the next.
 */
package com.wellalin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.client.sound.data.MaidSoundInstance;
import com.github.tartaricacid.touhoulittlemaid.client.sound.data.MaidSoundInstanceAtPos;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.wellalin.client.WellaLinHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the mod as the start example joins it. */
class WellaLinTest {
    /**
     * There is one Minecraft instance, so this is the one SoundManager, and its tick listener is
     * registered on the bus only once.
     */
    private static final SoundManager SOUNDS = Minecraft.getInstance().getSoundManager();

    @TempDir
    Path dir;
    /**
     * JUnit creates a new test instance for each test, so each test gets its own maid.
     */
    private final EntityMaid maid = new EntityMaid();

    @BeforeAll
    static void registerHandler() {
        NeoForge.EVENT_BUS.register(WellaLinHandler.class);
    }

    /** A world unload clears the handler's state; then a world opens with the defaults. */
    @BeforeEach
    void freshWorld() throws Exception {
        Minecraft.getInstance().level = null;
        // The tick also flushes voices that earlier tests started but that have not reached a tick
        // yet.
        tick();
        Minecraft.getInstance().level = new Object();
        // An empty file leaves every key unset, so each setting falls back to its default.
        load("");
    }

    private void load(String toml) throws Exception {
        // If this name does not match the modId-client.toml pattern that ModContainer resolves, no
        // file is found and every setting reads as its default.
        Files.writeString(dir.resolve("maid_voice_lock-client.toml"), toml);
        new WellaLin(BusBuilder.builder().build(), new ModContainer(WellaLin.MOD_ID, dir));
    }

    private static void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * False means the play was cancelled. Its source event only comes with the next tick.
     */
    private static boolean plays(SoundInstance sound) {
        SOUNDS.play(sound);
        return SOUNDS.isActive(sound);
    }

    private static MaidSoundInstance voice(EntityMaid maid) {
        return new MaidSoundInstance(maid, false);
    }

    private static MaidSoundInstanceAtPos at(double x, double y, double z) {
        return new MaidSoundInstanceAtPos(x, y, z, false);
    }

    @Test
    void perMaidDropsOnlyTheSameMaidsVoiceUntilHerFirstEnds() {
        MaidSoundInstance first = voice(maid);
        assertTrue(plays(first));
        assertFalse(plays(voice(maid)));
        assertTrue(plays(voice(new EntityMaid())));
        // Stopping the voice alone leaves the slot held until the next tick sees that the voice
        // has ended.
        SOUNDS.stop(first);
        assertFalse(plays(voice(maid)));
        tick();
        assertTrue(plays(voice(maid)));
    }

    @Test
    void globalDropsEveryOtherVoiceIncludingPositional() throws Exception {
        load("mode = \"GLOBAL\"");
        assertTrue(plays(voice(maid)));
        assertFalse(plays(voice(new EntityMaid())));
        // A positional voice has no maid, yet in this mode it is dropped as well.
        assertFalse(plays(at(100, 64, 100)));
    }

    @Test
    void offDropsNothing() throws Exception {
        load("mode = \"OFF\"");
        assertTrue(plays(voice(maid)));
        assertTrue(plays(voice(maid)));
    }

    @Test
    void queueReplaysOnlyTheNewestHeldBackVoice() throws Exception {
        load("queueInsteadOfDrop = true");
        MaidSoundInstance first = voice(maid);
        MaidSoundInstance older = voice(maid);
        MaidSoundInstance newer = voice(maid);
        assertTrue(plays(first));
        assertFalse(plays(older));
        assertFalse(plays(newer));
        SOUNDS.stop(first);
        tick();
        // The held-back older voice is discarded, not replayed.
        assertFalse(SOUNDS.isActive(older));
        assertTrue(SOUNDS.isActive(newer));
        // The replayed newer voice now holds the slot.
        assertFalse(plays(voice(maid)));
    }

    @Test
    void previewVoicesPassUnlessIncluded() throws Exception {
        assertTrue(plays(voice(maid)));
        assertTrue(plays(new MaidSoundInstance(maid, true)));
        // Preview voices, maid-bound or positional, pass by default even where an ordinary voice
        // holds the slot.
        assertTrue(plays(at(0, 0, 0)));
        assertTrue(plays(new MaidSoundInstanceAtPos(0, 0, 0, true)));
        load("includePreviewSounds = true");
        EntityMaid other = new EntityMaid();
        assertTrue(plays(voice(other)));
        assertFalse(plays(new MaidSoundInstance(other, true)));
        assertFalse(plays(new MaidSoundInstanceAtPos(0, 0, 0, true)));
    }

    @Test
    void positionalVoicesAreLockedPerBlock() {
        // Flooring each coordinate puts this voice and the next in block (0,64,-1). The later two
        // are in (1,64,-1) and (0,64,0), which are free.
        assertTrue(plays(at(0.2, 64, -0.5)));
        assertFalse(plays(at(0.9, 64.7, -0.1)));
        assertTrue(plays(at(1.0, 64, -0.5)));
        assertTrue(plays(at(0.2, 64, 0.5)));
    }

    @Test
    void slotIsFreedWhenTheMaidIsRemovedAndWhenTheWorldUnloads() throws Exception {
        load("queueInsteadOfDrop = true");
        assertTrue(plays(voice(maid)));
        MaidSoundInstance queued = voice(maid);
        assertFalse(plays(queued));
        maid.discard();
        tick();
        // Removing the maid frees her slot, and her queued voice is dropped rather than replayed.
        assertFalse(SOUNDS.isActive(queued));
        assertTrue(plays(voice(maid)));
        freshWorld();
        assertTrue(plays(voice(maid)));
    }

    @Test
    void watchdogFreesTheSlotThoughTheVoiceStillPlays() throws Exception {
        load("forceReleaseSeconds = 5");
        assertTrue(plays(voice(maid)));
        tick();
        assertFalse(plays(voice(maid)));
        // Util.getMillis follows System.nanoTime, so real time has to pass beyond the 5 seconds.
        Thread.sleep(5_100);
        tick();
        assertTrue(plays(voice(maid)));
    }

    @Test
    void voicesOfAnUnknownMaidShareOneSlotThatTicksDoNotFree() {
        // Voices with a null maid are expected to share one slot. None of them is stopped here.
        assertTrue(plays(voice(null)));
        assertFalse(plays(voice(null)));
        tick();
        assertFalse(plays(voice(null)));
    }

    @Test
    void switchingOffAndTickingClearsWhatWasHeld() throws Exception {
        assertTrue(plays(voice(maid)));
        load("mode = \"OFF\"");
        tick();
        load("");
        assertTrue(plays(voice(maid)));
    }
}
