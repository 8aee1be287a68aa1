// Stand-in for the game's SoundInstance: a sound that can be played.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {}
