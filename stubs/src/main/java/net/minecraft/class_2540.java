// Stand-in for the game's PacketByteBuf (class_2540): a growable byte buffer.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

public class class_2540 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    /**
     * Only buffers from reading() get an input stream, so one from the constructor cannot read
     * back its own writes, unlike the game's buffer.
     */
    private DataInputStream in;

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public static class_2540 reading(byte[] data) {
        class_2540 buf = new class_2540();
        buf.in = new DataInputStream(new ByteArrayInputStream(data));
        return buf;
    }

    public class_2540 method_10804(int value) {
        try {
            while ((value & ~0x7F) != 0) {
                out.writeByte((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            out.writeByte(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Has no length cap, unlike the game, which rejects a VarInt longer than five bytes.
     */
    public int method_10816() {
        try {
            int value = 0;
            int shift = 0;
            byte b;
            do {
                b = in.readByte();
                value |= (b & 0x7F) << shift;
                shift += 7;
            } while ((b & 0x80) != 0);
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class_2540 method_52964(boolean value) {
        try {
            out.writeBoolean(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public boolean readBoolean() {
        try {
            return in.readBoolean();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class_2540 method_10797(UUID id) {
        try {
            out.writeLong(id.getMostSignificantBits());
            out.writeLong(id.getLeastSignificantBits());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public UUID method_10790() {
        try {
            return new UUID(in.readLong(), in.readLong());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
