package com.example;

import com.example.network.HelloC2SPayload;
import com.example.network.HelloS2CPayload;
import com.example.network.RunBoostConsentC2SPayload;
import com.example.network.RunBoostConsentS2CPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Common entry point: the payload ids and types, and the server side of the hello handshake and of
 * the Run Boost consent relay.
 */
public class Marceline implements ModInitializer {
    public static final String MOD_ID = "marceline";
    public static final int PROTOCOL = 1;
    public static final class_2960 HELLO_C2S = class_2960.method_60655(MOD_ID, "hello_c2s");
    public static final class_2960 HELLO_S2C = class_2960.method_60655(MOD_ID, "hello_s2c");
    public static final class_2960 RUNBOOST_CONSENT_C2S = class_2960.method_60655(MOD_ID, "runboost_consent_c2s");
    public static final class_2960 RUNBOOST_CONSENT_S2C = class_2960.method_60655(MOD_ID, "runboost_consent_s2c");

    @Override
    public void onInitialize() {
        // Each payload is registered for one direction only: hello and consent requests go client
        // to server, replies and relays server to client.
        PayloadTypeRegistry.playC2S().register(HelloC2SPayload.TYPE, HelloC2SPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(HelloS2CPayload.TYPE, HelloS2CPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(RunBoostConsentC2SPayload.TYPE, RunBoostConsentC2SPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(RunBoostConsentS2CPayload.TYPE, RunBoostConsentS2CPayload.STREAM_CODEC);

        // A client is accepted when it speaks the same protocol.
        ServerPlayNetworking.registerGlobalReceiver(HelloC2SPayload.TYPE, (payload, context) ->
            ServerPlayNetworking.send(context.player(), new HelloS2CPayload(PROTOCOL, payload.clientProtocol() == PROTOCOL)));
        // Each player's consent goes to every player, tagged with the sender's id.
        ServerPlayNetworking.registerGlobalReceiver(RunBoostConsentC2SPayload.TYPE, (payload, context) -> {
            // One relay object is built and sent to every player online, the sender included, so
            // the sender sees its own consent come back.
            RunBoostConsentS2CPayload relay = new RunBoostConsentS2CPayload(context.player().method_5667(), payload.enabled());
            for (class_3222 player : PlayerLookup.all(context.server())) {
                ServerPlayNetworking.send(player, relay);
            }
        });
    }
}
