// Stand-in for the game's Mouse (class_312): the cursor, buttons and the wheel, handed to the open screen or the game.
package net.minecraft;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;
    private int heldButton = -1;

    public class_312(class_310 client) {
        this.client = client;
    }

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }

    public void onScroll(long window, double horizontal, double vertical) {
        if (client.field_1755 != null) {
            client.field_1755.method_25401(x, y, horizontal, vertical);
        } else if (client.field_1724 != null && vertical != 0) {
            class_1661 inventory = client.field_1724.method_31548();
            inventory.field_7545 = Math.floorMod(inventory.field_7545 - (int) Math.signum(vertical), 9);
        }
    }

    public void onMouseButton(long window, int button, int action, int mods) {
        if (action == 1) {
            heldButton = button;
        } else {
            heldButton = -1;
        }
        if (client.field_1755 != null) {
            if (action == 1) {
                client.field_1755.method_25402(x, y, button);
            } else {
                client.field_1755.method_25406(x, y, button);
            }
        }
    }

    /**
     * Raw window coordinates go to the screen, while the game scales them to GUI units and turns
     * the player's view when no screen is open.
     */
    public void onCursorPos(long window, double newX, double newY) {
        double dx = newX - x;
        double dy = newY - y;
        x = newX;
        y = newY;
        if (client.field_1755 != null && heldButton >= 0) {
            client.field_1755.method_25403(x, y, heldButton, dx, dy);
        }
    }
}
