// Stand-in for Minecraft's FriendlyByteBuf (host class) over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Only these calls exist, while Minecraft's class extends ByteBuf itself.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf source() { return source; }

    public ByteBuf writeByte(int v) { return source.writeByte(v); }

    public ByteBuf writeBoolean(boolean v) { return source.writeBoolean(v); }

    public short readUnsignedByte() { return source.readUnsignedByte(); }

    public boolean readBoolean() { return source.readBoolean(); }
}
