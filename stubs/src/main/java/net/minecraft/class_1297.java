// Stand-in for the game's Entity (class_1297): position, velocity, box, look and collision with the block grid.
package net.minecraft;

import java.util.List;
import java.util.UUID;

public class class_1297 {
    private double x;
    private double y;
    private double z;
    private class_243 velocity = class_243.field_1353;
    private boolean onGround;
    private float yaw;
    private float pitch;
    private UUID uuid = UUID.randomUUID();
    private boolean customNameVisible;
    protected class_1937 world;
    protected final String name;
    public boolean field_6007;
    public boolean field_5976;
    public boolean field_5992;
    public float field_6017;

    public class_1297(class_1937 world, String name) {
        this.world = world;
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** The name the game shows for the entity (getName). */
    public class_2561 method_5477() {
        // This is always the constructor's name as literal text, whereas the game's getName gives
        // a custom name when one is set and otherwise the entity type's name.
        return class_2561.method_43470(name);
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public class_238 method_5829() {
        // The box is always 0.6 wide and 1.8 tall from the feet up, whatever the entity, whereas
        // the game sizes it from the entity type.
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    /** Moves by the given amount, stopped by block collision boxes (y first, then x, then z). */
    public void method_5784(class_1313 type, class_243 movement) {
        // The movement type is ignored, and nothing steps up onto low blocks as the game's move
        // does with its step height.
        class_238 box = method_5829();
        List<class_238> boxes = world.collisions(box.expand(movement));
        double dy = movement.field_1351;
        for (class_238 b : boxes) {
            dy = clip(dy, box.field_1322, box.field_1325, b.field_1322, b.field_1325,
                    overlaps(box.field_1323, box.field_1320, b.field_1323, b.field_1320)
                            && overlaps(box.field_1321, box.field_1324, b.field_1321, b.field_1324));
        }
        box = box.method_989(0, dy, 0);
        double dx = movement.field_1352;
        for (class_238 b : boxes) {
            dx = clip(dx, box.field_1323, box.field_1320, b.field_1323, b.field_1320,
                    overlaps(box.field_1322, box.field_1325, b.field_1322, b.field_1325)
                            && overlaps(box.field_1321, box.field_1324, b.field_1321, b.field_1324));
        }
        box = box.method_989(dx, 0, 0);
        double dz = movement.field_1350;
        for (class_238 b : boxes) {
            dz = clip(dz, box.field_1321, box.field_1324, b.field_1321, b.field_1324,
                    overlaps(box.field_1323, box.field_1320, b.field_1323, b.field_1320)
                            && overlaps(box.field_1322, box.field_1325, b.field_1322, b.field_1325));
        }
        method_5814(x + dx, y + dy, z + dz);
        boolean hitX = dx != movement.field_1352;
        boolean hitZ = dz != movement.field_1350;
        field_5976 = hitX || hitZ;
        field_5992 = dy != movement.field_1351;
        onGround = field_5992 && movement.field_1351 < 0;
        velocity = new class_243(hitX ? 0 : velocity.field_1352, field_5992 ? 0 : velocity.field_1351, hitZ ? 0 : velocity.field_1350);
        if (onGround) {
            if (field_6017 > 0 && this instanceof class_1309 living) {
                // The multiplier here is always 1.0, whereas in the game the block landed on picks
                // it, so hay bales soften falls.
                living.causeFallDamage(field_6017, 1.0F, new class_1282("fall", null));
            }
            field_6017 = 0;
        } else if (dy < 0) {
            field_6017 -= (float) dy;
        }
    }

    private static boolean overlaps(double min, double max, double otherMin, double otherMax) {
        return min < otherMax - 1.0E-7 && max > otherMin + 1.0E-7;
    }

    private static double clip(double delta, double min, double max, double otherMin, double otherMax, boolean across) {
        if (!across) {
            return delta;
        }
        if (delta > 0 && max <= otherMin + 1.0E-7) {
            return Math.min(delta, otherMin - max);
        }
        if (delta < 0 && min >= otherMax - 1.0E-7) {
            return Math.max(delta, otherMax - min);
        }
        return delta;
    }

    public boolean method_5807() {
        return customNameVisible;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    /** Discard: takes the entity out of its client world. */
    public void method_31472() {
        if (world instanceof class_638 clientWorld) {
            clientWorld.removeEntity(this);
        }
    }

    public void tick() {
    }
}
