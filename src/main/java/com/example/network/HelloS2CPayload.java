package com.example.network;

import com.example.Marceline;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Server -> client: answer to the Hello handshake, carrying the server's protocol version and
 * whether the client was accepted.
 */
public record HelloS2CPayload(int serverProtocol, boolean accepted) implements class_8710 {

    public static final class_8710.class_9154<HelloS2CPayload> TYPE = new class_8710.class_9154<>(Marceline.HELLO_S2C);

    /**
     * The serverProtocol field is written before the accepted flag, and the decoder reads them in
     * that same order.
     */
    public static final class_9139<class_2540, HelloS2CPayload> STREAM_CODEC = class_9139.method_56437(
        (buf, payload) -> {
            // Swapping these two writes without also swapping the reads in the decoder would
            // misread every packet of this type.
            buf.method_10804(payload.serverProtocol());
            buf.method_52964(payload.accepted());
        },
        buf -> new HelloS2CPayload(buf.method_10816(), buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
