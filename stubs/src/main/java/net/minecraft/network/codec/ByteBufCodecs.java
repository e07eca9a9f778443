// Plain stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs, written for this mod: only the members the mod calls.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {

    /**
     * A list codec: the VarInt size, then each element (the real bound is netty's ByteBuf; here the
     * buffers are FriendlyByteBufs, which wrap one).
     */
    static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return elementCodec -> StreamCodec.of(
                (buf, list) -> {
                    buf.writeVarInt(list.size());
                    for (V element : list) elementCodec.encode(buf, element);
                },
                buf -> {
                    int size = buf.readVarInt();
                    if (size < 0) throw new IllegalArgumentException("Negative list size " + size);
                    List<V> list = new ArrayList<>(Math.min(size, 65536));
                    for (int i = 0; i < size; i++) list.add(elementCodec.decode(buf));
                    return list;
                });
    }
}
