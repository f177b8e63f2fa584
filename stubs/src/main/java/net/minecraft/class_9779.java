// Stand-in for the game's RenderTickCounter (class_9779).
package net.minecraft;

public class class_9779 {
    /**
     * Fixed 1.0F; the game's value varies per frame.
     */
    public float method_60637(boolean ignoreFreeze) {
        return 1.0F;
    }
}
