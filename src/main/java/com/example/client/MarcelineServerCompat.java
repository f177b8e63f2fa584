/*
 * Tracks whether the connected server answered this client's hello with protocol 1, and passes
 * per-player consent updates on to RunBoostManager. initialize must run once before connecting: it
 * registers the two server-to-client receivers and the join and disconnect hooks. On each join the
 * flag and the remote consents are cleared before a hello with protocol 1 is sent, so an answer
 * from an earlier server cannot carry over.
 */
package com.example.client;

import com.example.network.HelloC2SPayload;
import com.example.network.HelloS2CPayload;
import com.example.network.RunBoostConsentS2CPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class MarcelineServerCompat {
    /**
     * volatile so writes made through client.execute are visible to any thread that reads the
     * flag.
     */
    private static volatile boolean serverSupportsMarceline;

    private MarcelineServerCompat() {
    }

    public static void initialize() {
        // Handlers hand their work to the client's executor, so the flag and consent changes are
        // applied on the client thread and not on the network thread.
        ClientPlayNetworking.registerGlobalReceiver(HelloS2CPayload.TYPE,
                (payload, context) -> context.client()
                        .execute(() -> serverSupportsMarceline = payload.accepted() && payload.serverProtocol() == 1));
        ClientPlayNetworking.registerGlobalReceiver(RunBoostConsentS2CPayload.TYPE,
                (payload, context) -> context.client()
                        .execute(() -> RunBoostManager.updateRemoteMultiplayerConsent(payload.playerId(), payload.enabled())));
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            serverSupportsMarceline = false;
            RunBoostManager.clearRemoteMultiplayerConsents();
            ClientPlayNetworking.send(new HelloC2SPayload(1));
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            serverSupportsMarceline = false;
            RunBoostManager.clearRemoteMultiplayerConsents();
        });
    }

    /**
     * Returns true when there is no client instance or when method_1496 reports true, and
     * otherwise the handshake result. On a remote server this is false until the hello answer
     * arrives.
     */
    public static boolean shouldUseClientAuthoritativeMovement() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return true;
        }

        if (client.method_1496()) {
            return true;
        }

        return serverSupportsMarceline;
    }

    public static boolean serverSupportsMarceline() {
        return serverSupportsMarceline;
    }
}
