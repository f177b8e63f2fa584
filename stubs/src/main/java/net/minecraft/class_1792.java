// Stand-in for the game's Item (class_1792): an item with a display name.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final String name;

    public class_1792(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }
}
