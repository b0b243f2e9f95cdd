// Stand-in for Fabric API's ClientPlayNetworking, and the server's side.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    /** Stand-in only: what the server received. */
    public static final List<CustomPacketPayload> SERVER_RECEIVED = new ArrayList<>();
    private static final HashMap<Object, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static void send(CustomPacketPayload payload) { SERVER_RECEIVED.add(PayloadTypeRegistry.serverboundPlay().transmit(payload)); }
    /**
     * A second registration for a type replaces the first here; Fabric API keeps the first and
     * returns false.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Stand-in only: the server sends this client a payload. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void serverSend(T payload) {
        T received = PayloadTypeRegistry.clientboundPlay().transmit(payload);
        var handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler != null) handler.receive(received, new Context(Minecraft.getInstance()));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
    public record Context(Minecraft client) {}
}
