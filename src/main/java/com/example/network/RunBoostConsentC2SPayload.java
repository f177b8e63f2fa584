/*
 * Holds one boolean, whether this player switches RunBoost on, in a record whose TYPE uses the
 * Marceline.RUNBOOST_CONSENT_C2S id and whose STREAM_CODEC writes and reads that flag.
 */
package com.example.network;

import com.example.Marceline;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Client -> server: this player toggles RunBoost on or off.
 */
public record RunBoostConsentC2SPayload(boolean enabled) implements class_8710 {

    public static final class_8710.class_9154<RunBoostConsentC2SPayload> TYPE = new class_8710.class_9154<>(Marceline.RUNBOOST_CONSENT_C2S);

    /**
     * Each encoded payload is a single boolean, which the reader gets back with readBoolean.
     */
    public static final class_9139<class_2540, RunBoostConsentC2SPayload> STREAM_CODEC = class_9139.method_56437(
        (buf, payload) -> buf.method_52964(payload.enabled()),
        buf -> new RunBoostConsentC2SPayload(buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
