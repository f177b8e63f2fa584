// Stand-in for the game's PlayerSkinDrawer (class_7532): draws a skin's face as a filled square.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    public static void method_52722(class_332 context, class_8685 skin, int x, int y, int size) {
        context.method_25294(x, y, x + size, y + size, skin.color());
    }
}
