// Stand-in for the game's World (class_1937): a plain grid of blocks with weather, time and particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final class_5321 dimension;
    public float rain;
    public float thunder;
    public long dayTime = 1000L;
    public long time;
    public final List<String> particles = new ArrayList<>();

    public class_1937(String dimension) {
        this.dimension = new class_5321(class_2960.method_60655("minecraft", dimension));
    }

    /**
     * Ignores the partial tick, while the game blends the previous and current rain strength by
     * it.
     */
    public float getRainLevel(float partialTick) {
        return rain;
    }

    public float getThunderLevel(float partialTick) {
        return thunder * getRainLevel(partialTick);
    }

    public long getDayTime() {
        return dayTime;
    }

    public class_5321 method_27983() {
        return dimension;
    }

    public long method_8510() {
        return time;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        if (block == class_2246.field_10124) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, block.method_9564());
        }
    }

    /**
     * Records text instead of spawning a particle, and drops the velocity.
     */
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(particle + String.format(java.util.Locale.ROOT, " %.2f %.2f %.2f", x, y, z));
    }

    /** Collision boxes of the blocks that overlap the area, in world space. */
    public List<class_238> collisions(class_238 area) {
        List<class_238> boxes = new ArrayList<>();
        for (int x = (int) Math.floor(area.field_1323); x < Math.ceil(area.field_1320); x++) {
            for (int y = (int) Math.floor(area.field_1322) - 1; y < Math.ceil(area.field_1325); y++) {
                for (int z = (int) Math.floor(area.field_1321); z < Math.ceil(area.field_1324); z++) {
                    class_238 local = method_8320(new class_2338(x, y, z)).method_26204().collision();
                    if (local != null && local.method_989(x, y, z).method_994(area)) {
                        boxes.add(local.method_989(x, y, z));
                    }
                }
            }
        }
        return boxes;
    }
}
