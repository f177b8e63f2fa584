// Stand-in for the game's ParticleTypes (class_2398): named particle kinds.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_29644 = new Named("electric_spark");
    public static final class_2394 field_11207 = new Named("end_rod");
    public static final class_2394 field_11204 = new Named("white_ash");

    private class_2398() {
    }

    public record Named(String name) implements class_2394 {
    }
}
