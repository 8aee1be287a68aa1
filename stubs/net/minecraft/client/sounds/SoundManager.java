// Stand-in for the game's sound manager: posts the sound events and tracks what plays, without audio.
package net.minecraft.client.sounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    private final Set<SoundInstance> playing = new HashSet<>();

    /** Starts the sound that PlaySoundEvent leaves, if any, and posts PlaySoundSourceEvent for it. */
    public void play(SoundInstance sound) {
        SoundInstance toPlay = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (toPlay == null) return;
        playing.add(toPlay);
        NeoForge.EVENT_BUS.post(new PlaySoundSourceEvent(toPlay));
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** The sound has finished. */
    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }
}
