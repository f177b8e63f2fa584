/*
 * Wraps the client's protocol number in a record that TYPE tags with the Marceline.HELLO_C2S id
 * and that STREAM_CODEC moves through a buffer.
 */
package com.example.network;

import com.example.Marceline;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Client -> server: announces the client's protocol version.
 */
public record HelloC2SPayload(int clientProtocol) implements class_8710 {

    public static final class_8710.class_9154<HelloC2SPayload> TYPE = new class_8710.class_9154<>(Marceline.HELLO_C2S);

    /**
     * The reader rebuilds the record from the single int that the writer put into the buffer.
     */
    public static final class_9139<class_2540, HelloC2SPayload> STREAM_CODEC = class_9139.method_56437(
        (buf, payload) -> buf.method_10804(payload.clientProtocol()),
        buf -> new HelloC2SPayload(buf.method_10816())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
