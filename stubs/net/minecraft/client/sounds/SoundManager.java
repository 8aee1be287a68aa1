// Stand-in for the game's sound manager: posts the sound events and tracks what plays, without audio.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    private final Set<SoundInstance> playing = new HashSet<>();
    private final List<SoundInstance> starting = new ArrayList<>();

    /** Sources come later, as from the game's sound thread: here first thing in the next tick. */
    public SoundManager() {
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ClientTickEvent.Post.class, tick -> {
            starting.stream().map(PlaySoundSourceEvent::new).forEach(NeoForge.EVENT_BUS::post);
            starting.clear();
        });
    }

    /** Starts the sound that PlaySoundEvent leaves, if any; its PlaySoundSourceEvent comes later. */
    public void play(SoundInstance sound) {
        SoundInstance toPlay = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (toPlay == null) return;
        playing.add(toPlay);
        starting.add(toPlay);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** The sound has finished. */
    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }
}
