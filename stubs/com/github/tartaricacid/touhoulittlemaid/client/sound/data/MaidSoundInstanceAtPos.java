// Stand-in for the maid mod's voice line at a position; test marks a voice pack preview.
package com.github.tartaricacid.touhoulittlemaid.client.sound.data;

import net.minecraft.client.resources.sounds.SoundInstance;

public class MaidSoundInstanceAtPos implements SoundInstance {
    private final double x;
    private final double y;
    private final double z;
    private final boolean test;

    public MaidSoundInstanceAtPos(double x, double y, double z, boolean test) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.test = test;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public boolean isTest() {
        return test;
    }
}
