// Stand-in for the game's StatusEffects (class_1294).
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5925 = new class_6880<>(new class_1291("night_vision"));

    private class_1294() {
    }
}
