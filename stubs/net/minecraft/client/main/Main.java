// Stand-in for the game client's start: loads this mod as the loader would, then lets two maids speak.
package net.minecraft.client.main;

import com.github.tartaricacid.touhoulittlemaid.client.sound.data.MaidSoundInstance;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.wellalin.WellaLin;
import com.wellalin.client.WellaLinHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    /** The one argument is the game directory, whose config/ holds the mod's config file. */
    public static void main(String[] args) {
        Path gameDir = Path.of(args.length > 0 ? args[0] : ".");
        new WellaLin(BusBuilder.builder().build(), new ModContainer(WellaLin.MOD_ID, gameDir.resolve("config")));
        // As the loader does for an @EventBusSubscriber class whose value holds Dist.CLIENT.
        NeoForge.EVENT_BUS.register(WellaLinHandler.class);

        Minecraft.getInstance().level = new Object();
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        EntityMaid first = new EntityMaid();
        List<MaidSoundInstance> voices = List.of(new MaidSoundInstance(first, false),
                new MaidSoundInstance(first, false), new MaidSoundInstance(new EntityMaid(), false));
        voices.forEach(sounds::play);
        print("Playing while her 1st voice plays", sounds, voices);
        sounds.stop(voices.get(0));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        print("Playing after it ends and a tick", sounds, voices);
    }

    private static void print(String when, SoundManager sounds, List<MaidSoundInstance> voices) {
        System.out.printf("%s: first maid's voices %b, %b; second maid's %b%n",
                when, sounds.isActive(voices.get(0)), sounds.isActive(voices.get(1)), sounds.isActive(voices.get(2)));
    }
}
