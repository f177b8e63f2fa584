/*
 * Pairs a player's UUID with that player's RunBoost consent flag in a record tagged by the
 * Marceline.RUNBOOST_CONSENT_S2C id, and sends both fields through STREAM_CODEC.
 */
package com.example.network;

import com.example.Marceline;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Server -> client: a player's RunBoost consent state.
 */
public record RunBoostConsentS2CPayload(UUID playerId, boolean enabled) implements class_8710 {

    public static final class_8710.class_9154<RunBoostConsentS2CPayload> TYPE = new class_8710.class_9154<>(Marceline.RUNBOOST_CONSENT_S2C);

    /**
     * The reader takes the UUID first and the boolean second, in the writer's order, so changing
     * the order on only one side would misread every payload.
     */
    public static final class_9139<class_2540, RunBoostConsentS2CPayload> STREAM_CODEC = class_9139.method_56437(
        (buf, payload) -> {
            buf.method_10797(payload.playerId());
            buf.method_52964(payload.enabled());
        },
        buf -> new RunBoostConsentS2CPayload(buf.method_10790(), buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
