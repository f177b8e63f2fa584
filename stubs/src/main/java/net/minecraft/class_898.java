// Stand-in for the game's EntityRenderDispatcher (class_898): draws an entity, then its name label; recorded, not drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_898 {
    /** The entities and name labels drawn in the last frame. */
    public final List<String> drawn = new ArrayList<>();

    public void render(class_1297 entity, class_4587 matrices) {
        drawn.add(entity.name());
        // Always adds a label; the game draws one only when the entity should show its name.
        renderLabelIfPresent(entity, entity.method_5477(), matrices);
    }

    public void renderLabelIfPresent(class_1297 entity, class_2561 text, class_4587 matrices) {
        drawn.add("label " + text.getString());
    }
}
