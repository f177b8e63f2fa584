// Stand-in for the game's PlayerEntity (class_1657): inventory, hunger, experience level and walk animation.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1702 hunger = new class_1702();
    public int field_7520;
    public float field_53038;
    public float field_53039;

    public class_1657(class_1937 world, String name) {
        super(world, name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    @Override
    public class_1799 getMainHandItem() {
        return inventory.method_7391();
    }

    @Override
    public class_1799 method_6079() {
        return inventory.field_7544.get(0);
    }

    /**
     * Drops the message in this stub; in Minecraft the player is shown it.
     */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    @Override
    public void tick() {
        double x = method_23317();
        double z = method_23321();
        super.tick();
        field_53038 = field_53039;
        field_53039 += (float) Math.hypot(method_23317() - x, method_23321() - z) * 0.6F;
    }
}
