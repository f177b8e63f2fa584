// Stand-in for the game's Window (class_1041): a fixed-size window with a non-null handle.
package net.minecraft;

public class class_1041 {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    public long method_4490() {
        return 1L;
    }

    public int method_4486() {
        return WIDTH;
    }

    public int method_4502() {
        return HEIGHT;
    }
}
