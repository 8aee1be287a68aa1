// Stand-in for the maid mod's voice line bound to a maid; test marks a voice pack preview.
package com.github.tartaricacid.touhoulittlemaid.client.sound.data;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.client.resources.sounds.SoundInstance;

public class MaidSoundInstance implements SoundInstance {
    private final EntityMaid maid;
    private final boolean test;

    public MaidSoundInstance(EntityMaid maid, boolean test) {
        this.maid = maid;
        this.test = test;
    }

    public EntityMaid getMaid() {
        return maid;
    }

    public boolean isTestSound() {
        return test;
    }
}
