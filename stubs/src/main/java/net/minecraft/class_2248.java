// Stand-in for the game's Block (class_2248): a name and a collision box in block space (null for none).
package net.minecraft;

public class class_2248 {
    private final String name;
    private final class_238 collision;
    private final class_2680 defaultState;

    public class_2248(String name, class_238 collision) {
        this.name = name;
        this.collision = collision;
        this.defaultState = new class_2680(this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_238 collision() {
        return collision;
    }

    @Override
    public String toString() {
        return name;
    }
}
