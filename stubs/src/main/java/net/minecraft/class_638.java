// Stand-in for the game's ClientWorld (class_638): the client's world, the entities in it and its sky colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();

    public class_638(String dimension) {
        super(dimension);
    }

    public Iterable<class_1297> method_18112() {
        return entities;
    }

    public void method_53875(class_1297 entity) {
        entities.add(entity);
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    /** The plains sky colour (0xRRGGBB), dark at night: full from dawn to dusk by the day time. */
    public int getSkyColor(class_243 pos, float partialTick) {
        // Ignores the position, biome and weather, which the game's sky colour depends on.
        float light = class_3532.method_15363((float) Math.cos((getDayTime() / 24000.0 - 0.25) * Math.PI * 2.0) * 2.0F + 0.5F, 0.0F, 1.0F);
        return Math.round(0x78 * light) << 16 | Math.round(0xA7 * light) << 8 | Math.round(0xFF * light);
    }
}
