// Stand-in for the game client: its world slot and its sound manager.
package net.minecraft.client;

import net.minecraft.client.sounds.SoundManager;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The loaded world, or null while none is loaded. */
    public Object level;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
