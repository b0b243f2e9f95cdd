/*
 * Declares the four spectate payloads. Each is a record with a type under the minigamesarcade
 * namespace and a codec that reads fields back in the order it wrote them. Unwatch goes from
 * client to server and the other three go from server to client. register must run before any of
 * them is sent, since a type is only known in its direction once registered.
 */
package com.example.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The payloads that let a player watch another player's game. */
public final class SpectateNetworking {
    /**
     * The payload class T is inferred from the field each result is stored in.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> typeOf(String path) {
        return new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("minigamesarcade", path));
    }

    /** Client to server: stop watching; forced is false when the viewer closed the screen. */
    public record UnwatchPayload(boolean forced) implements CustomPacketPayload {
        public static final Type<UnwatchPayload> TYPE = typeOf("spectate_unwatch");
        public static final StreamCodec<FriendlyByteBuf, UnwatchPayload> CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeBoolean(p.forced), buf -> new UnwatchPayload(buf.readBoolean()));
        @Override public Type<UnwatchPayload> type() { return TYPE; }
    }

    /** Server to client: watch player's machine at pos; game is a translation key. */
    public record WatchPayload(BlockPos pos, String player, String game) implements CustomPacketPayload {
        public static final Type<WatchPayload> TYPE = typeOf("spectate_watch");
        /**
         * Read order mirrors write order: position, player, then game key; swapping either side
         * would mix up the two strings.
         */
        public static final StreamCodec<FriendlyByteBuf, WatchPayload> CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeBlockPos(p.pos).writeUtf(p.player).writeUtf(p.game),
                buf -> new WatchPayload(buf.readBlockPos(), buf.readUtf(), buf.readUtf()));
        @Override public Type<WatchPayload> type() { return TYPE; }
    }

    /** Server to client: a frame of width x height ARGB pixels. */
    public record FramePayload(BlockPos pos, int width, int height, int[] pixels, String game, int watchers) implements CustomPacketPayload {
        public static final Type<FramePayload> TYPE = typeOf("spectate_frame");
        /**
         * Pixels go as a VarInt length, then one VarInt each. A 0 pixel costs one byte, but an
         * opaque pixel such as 0xFF123456 is negative and costs five. So ArcadeExample's all-zero
         * 32x24 frame needs 2 + 768 bytes for its pixels.
         */
        public static final StreamCodec<FriendlyByteBuf, FramePayload> CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeBlockPos(p.pos).writeVarInt(p.width).writeVarInt(p.height)
                        .writeVarIntArray(p.pixels).writeUtf(p.game).writeVarInt(p.watchers),
                buf -> new FramePayload(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt(), buf.readVarIntArray(), buf.readUtf(), buf.readVarInt()));
        @Override public Type<FramePayload> type() { return TYPE; }
    }

    /** Server to client: the game at pos ended. */
    public record EndedPayload(BlockPos pos) implements CustomPacketPayload {
        public static final Type<EndedPayload> TYPE = typeOf("spectate_ended");
        public static final StreamCodec<FriendlyByteBuf, EndedPayload> CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeBlockPos(p.pos), buf -> new EndedPayload(buf.readBlockPos()));
        @Override public Type<EndedPayload> type() { return TYPE; }
    }

    /**
     * Each direction has its own registry, so a payload registered only one way cannot be sent the
     * other way.
     */
    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(UnwatchPayload.TYPE, UnwatchPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(WatchPayload.TYPE, WatchPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(FramePayload.TYPE, FramePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(EndedPayload.TYPE, EndedPayload.CODEC);
    }
}
