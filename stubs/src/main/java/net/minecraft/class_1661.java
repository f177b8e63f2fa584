// Stand-in for the game's PlayerInventory (class_1661): 36 main slots, one off-hand slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public int field_7545;
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public final List<class_1799> field_7544 = new ArrayList<>(Collections.nCopies(1, class_1799.field_8037));

    /**
     * Slot is unchecked here; Minecraft gives empty outside 0-8.
     */
    public class_1799 method_7391() {
        return field_7547.get(field_7545);
    }
}
