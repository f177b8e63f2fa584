// Stand-in for the game's ClientPlayerInteractionManager (class_636): using and breaking blocks.
package net.minecraft;

public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    public class_1269 useItemOn(class_746 player, class_1268 hand, class_3965 hitResult) {
        return class_1269.field_5811;
    }

    /**
     * Replaces the block at once, where the game usually begins breaking it gradually.
     */
    public boolean startDestroyBlock(class_2338 pos, class_2350 side) {
        client.field_1687.setBlock(pos, class_2246.field_10124);
        return true;
    }
}
