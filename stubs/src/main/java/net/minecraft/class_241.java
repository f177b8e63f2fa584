// Stand-in for the game's Vec2f (class_241).
package net.minecraft;

public class class_241 {
    public final float field_1343;
    public final float field_1342;

    public class_241(float x, float y) {
        this.field_1343 = x;
        this.field_1342 = y;
    }

    public float method_35584() {
        return (float) Math.sqrt(field_1343 * field_1343 + field_1342 * field_1342);
    }

    public class_241 method_35581() {
        float len = method_35584();
        return len < 1.0E-4F ? new class_241(0, 0) : new class_241(field_1343 / len, field_1342 / len);
    }
}
