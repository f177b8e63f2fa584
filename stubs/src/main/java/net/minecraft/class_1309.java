// Stand-in for the game's LivingEntity (class_1309): health, effects, held items, walking, jumping, climbing and falling.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
    private float health = 20.0F;
    private boolean dead;
    private boolean sprinting;
    private boolean invulnerable;
    private int jumpCooldown;
    protected class_1799 mainHand = class_1799.field_8037;
    public boolean field_6282;
    public float field_6212;
    public float field_6250;

    public class_1309(class_1937 world, String name) {
        super(world, name);
    }

    public float method_6032() {
        return health;
    }

    /**
     * No clamping here, while the game's setter keeps health between 0 and the maximum.
     */
    public void method_6033(float health) {
        this.health = health;
    }

    /**
     * Only die sets this flag, so setting health to 0 alone leaves it false, while the game counts
     * an entity as dead once its health is 0 or less.
     */
    public boolean method_29504() {
        return dead;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean method_5655() {
        return invulnerable;
    }

    public void addEffect(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
    }

    public boolean hasEffect(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public class_1293 getEffect(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    public class_1799 getMainHandItem() {
        return mainHand;
    }

    public class_1799 method_6047() {
        return getMainHandItem();
    }

    public class_1799 method_6079() {
        return class_1799.field_8037;
    }

    public class_1306 method_6068() {
        return class_1306.field_6183;
    }

    /** Takes damage; an invulnerable entity takes none, and one whose health reaches 0 dies. */
    public boolean hurt(class_1282 source, float amount) {
        if (dead || invulnerable) {
            return false;
        }
        // Health drops by the raw amount, without the armour and hurt cooldown the game applies.
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    public void die(class_1282 source) {
        dead = true;
    }

    public boolean causeFallDamage(float fallDistance, float damageMultiplier, class_1282 source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) {
            return false;
        }
        hurt(source, damage);
        return true;
    }

    public boolean onClimbable() {
        // Only these three blocks count, while the game reads a block tag that holds more
        // climbable blocks.
        class_2248 block = world.method_8320(class_2338.method_49637(method_23317(), method_23318(), method_23321())).method_26204();
        return block == class_2246.field_9983 || block == class_2246.field_10597 || block == class_2246.field_28675;
    }

    public void jumpFromGround() {
        class_243 v = method_18798();
        double boostX = 0;
        double boostZ = 0;
        if (sprinting) {
            float yaw = (float) Math.toRadians(method_36454());
            boostX = -Math.sin(yaw) * 0.2;
            boostZ = Math.cos(yaw) * 0.2;
        }
        method_18800(v.field_1352 + boostX, 0.42, v.field_1350 + boostZ);
        field_6007 = true;
    }

    /** One movement tick: jump when asked on the ground, then travel with the movement input. */
    public void aiStep() {
        if (jumpCooldown > 0) {
            jumpCooldown--;
        }
        if (field_6282 && method_24828() && jumpCooldown == 0) {
            jumpFromGround();
            jumpCooldown = 10;
        } else if (!field_6282) {
            jumpCooldown = 0;
        }
        travel(new class_243(field_6212, 0.0, field_6250));
    }

    public void travel(class_243 input) {
        boolean climbing = onClimbable();
        boolean ground = method_24828();
        // Slipperiness is fixed at 0.6 for any ground, while the game reads it from the block
        // underfoot.
        float friction = ground ? 0.6F * 0.91F : 0.91F;
        float speed = ground ? (sprinting ? 0.13F : 0.1F) : (sprinting ? 0.026F : 0.02F);
        class_243 v = method_18798().method_1019(inputToVelocity(input, speed, method_36454()));
        if (climbing) {
            v = new class_243(class_3532.method_15350(v.field_1352, -0.15, 0.15), Math.max(v.field_1351, -0.15),
                    class_3532.method_15350(v.field_1350, -0.15, 0.15));
            field_6017 = 0;
        }
        method_18799(v);
        method_5784(class_1313.field_6308, v);
        v = method_18798();
        if ((field_5976 || field_6282) && climbing) {
            v = new class_243(v.field_1352, 0.2, v.field_1350);
        }
        method_18800(v.field_1352 * friction, (v.field_1351 - 0.08) * 0.98, v.field_1350 * friction);
    }

    /** Turns (sideways, up, forward) input into a velocity change along the look yaw. */
    public static class_243 inputToVelocity(class_243 input, float speed, float yaw) {
        double len = input.method_1027();
        if (len < 1.0E-7) {
            return class_243.field_1353;
        }
        class_243 scaled = (len > 1.0 ? input.method_1029() : input).method_1021(speed);
        double sin = Math.sin(Math.toRadians(yaw));
        double cos = Math.cos(Math.toRadians(yaw));
        return new class_243(scaled.field_1352 * cos - scaled.field_1350 * sin, scaled.field_1351,
                scaled.field_1350 * cos + scaled.field_1352 * sin);
    }

    @Override
    public void tick() {
        aiStep();
    }
}
