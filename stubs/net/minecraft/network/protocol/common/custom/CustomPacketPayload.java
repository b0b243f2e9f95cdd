// Stand-in for Minecraft 26.1's CustomPacketPayload.
package net.minecraft.network.protocol.common.custom;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <B extends FriendlyByteBuf, T extends CustomPacketPayload> StreamCodec<B, T> codec(BiConsumer<T, B> writer, Function<B, T> reader) {
        return new StreamCodec<>() {
            public T decode(B buf) { return reader.apply(buf); }
            public void encode(B buf, T value) { writer.accept(value, buf); }
        };
    }

    record Type<T extends CustomPacketPayload>(Identifier id) {}
}
