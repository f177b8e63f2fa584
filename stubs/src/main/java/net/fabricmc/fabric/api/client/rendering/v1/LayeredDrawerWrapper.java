// Stand-in for Fabric API's LayeredDrawerWrapper: HUD layers in drawing order, by id.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class LayeredDrawerWrapper {
    private final List<Map.Entry<class_2960, Layer>> layers = new ArrayList<>();

    /** Puts the layer right after the one with id {@code after} (at the end when that is null). */
    public LayeredDrawerWrapper attachLayerAfter(class_2960 after, class_2960 id, Layer layer) {
        int index = layers.size();
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getKey().equals(after)) {
                index = i + 1;
            }
        }
        layers.add(index, Map.entry(id, layer));
        return this;
    }

    public void render(class_332 context, class_9779 tickCounter) {
        layers.forEach(entry -> entry.getValue().render(context, tickCounter));
    }

    @FunctionalInterface
    public interface Layer {
        void render(class_332 context, class_9779 tickCounter);
    }
}
