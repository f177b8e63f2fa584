// Stand-in for the game's Camera (class_4184): at the local player's eyes.
package net.minecraft;

public class class_4184 {
    public class_243 method_19326() {
        class_746 player = class_310.method_1551().field_1724;
        // Always 1.62 above the feet; the game's camera eye height drops while sneaking.
        return player == null ? class_243.field_1353 : player.method_19538().method_1031(0, 1.62, 0);
    }
}
