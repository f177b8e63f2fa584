// Stand-in for Fabric API's ServerPlayNetworking: server receivers, and sending to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    /** Where payloads sent to a player go; the host connects its client here. */
    public static BiConsumer<class_3222, class_8710> clientSide = (player, payload) -> { };

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        // A later receiver for one id replaces the earlier one, while Fabric API keeps the first
        // and returns false.
        RECEIVERS.put(type.comp_2242(), handler);
    }

    public static void send(class_3222 player, class_8710 payload) {
        clientSide.accept(player, PayloadTypeRegistry.playS2C().roundTrip(payload));
    }

    /** Hands a payload that arrived from a player to the server's receiver, if the server runs the mod. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(MinecraftServer server, class_3222 player, T payload) {
        T decoded = PayloadTypeRegistry.playC2S().roundTrip(payload);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(decoded.method_56479().comp_2242());
        if (server.runsMod && handler != null) {
            handler.receive(decoded, new Context(server, player));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player) {
    }
}
