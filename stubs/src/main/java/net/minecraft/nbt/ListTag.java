// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Object> implements Tag {
    /**
     * An index out of range throws here, while the game's returns an empty compound.
     */
    public CompoundTag getCompound(int index) {
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
