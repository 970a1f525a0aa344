// Stand-in for Minecraft's FriendlyByteBuf: the game's wire forms over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public String readUtf() {
        int length = readVarInt();
        // Checks only the byte count; the game also rejects more than 32767 decoded characters and
        // throws DecoderException.
        if (length < 0 || length > MAX_STRING_LENGTH * 3) {
            throw new IllegalStateException("Bad string length " + length);
        }
        String text = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
        source.skipBytes(length);
        return text;
    }

    public FriendlyByteBuf writeUtf(String text) {
        // No length limit here; the game's writeUtf throws for over 32767 characters.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public long readLong() {
        return source.readLong();
    }

    public void writeLong(long value) {
        source.writeLong(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public int readableBytes() {
        return source.readableBytes();
    }
}
