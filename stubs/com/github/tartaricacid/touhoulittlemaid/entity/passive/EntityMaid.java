// Stand-in for the maid mod's maid entity: who she is and whether she has left the world.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import java.util.UUID;

public class EntityMaid {
    private final UUID uuid = UUID.randomUUID();
    private boolean removed;

    public String getStringUUID() {
        return uuid.toString();
    }

    public boolean isRemoved() {
        return removed;
    }

    /** She leaves the world. */
    public void discard() {
        removed = true;
    }
}
