// Stand-in for the game's GameRenderer (class_757): holds the camera.
package net.minecraft;

public class class_757 {
    private final class_4184 camera = new class_4184();
    public final class_759 field_4012 = new class_759();

    public class_4184 method_19418() {
        return camera;
    }
}
