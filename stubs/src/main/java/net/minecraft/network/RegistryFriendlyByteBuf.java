// Stand-in for Minecraft's RegistryFriendlyByteBuf; this stand-in's registries need no wire access.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
