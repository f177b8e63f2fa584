// Stand-in for the game's DamageSource (class_1282): a damage type and the entity behind it.
package net.minecraft;

public class class_1282 {
    private final String type;
    private final class_1297 attacker;

    public class_1282(String type, class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public String method_5525() {
        return type;
    }

    public class_1297 method_5529() {
        return attacker;
    }
}
