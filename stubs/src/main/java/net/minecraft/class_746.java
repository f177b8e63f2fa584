// Stand-in for the game's ClientPlayerEntity (class_746): the local player, moved by the movement keys.
package net.minecraft;

public class class_746 extends class_742 {
    private final class_310 client;

    public class_746(class_310 client, class_638 world) {
        super(world, "Player");
        this.client = client;
    }

    public void aiStep() {
        class_315 keys = client.field_1690;
        float forward = (keys.field_1894.method_1434() ? 1 : 0) - (keys.field_1881.method_1434() ? 1 : 0);
        float sideways = (keys.field_1913.method_1434() ? 1 : 0) - (keys.field_1849.method_1434() ? 1 : 0);
        float factor = keys.field_1832.method_1434() ? 0.3F : 1.0F;
        field_6250 = forward * factor;
        field_6212 = sideways * factor;
        field_6282 = keys.field_1903.method_1434();
        // Sprint starts whenever the key is held while moving forward, unlike the game, which also
        // checks food and other conditions.
        if (keys.field_1867.method_1434() && forward > 0) {
            method_5728(true);
        }
        if (forward <= 0 || field_5976) {
            method_5728(false);
        }
        super.aiStep();
    }

    public boolean canSpawnSprintParticle() {
        return method_5624() && method_24828();
    }

    @Override
    public void tick() {
        super.tick();
        if (canSpawnSprintParticle()) {
            world.method_8406(class_2398.field_11204, method_23317(), method_23318() + 0.1, method_23321(), 0, 0, 0);
        }
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        client.chat(message);
    }
}
