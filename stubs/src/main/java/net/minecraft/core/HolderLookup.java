// Stand-in for Minecraft's HolderLookup: the server hands its registries to saved data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
