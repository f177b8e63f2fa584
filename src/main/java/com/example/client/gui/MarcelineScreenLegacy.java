/*
 * Stacks every section in one centred list at most 420 wide, over a translucent backdrop, with
 * flat cards topped by a grey line. The base class calls layout on each rebuild.
 */
package com.example.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/** The legacy screen: every section in one centred list. */
@Environment(EnvType.CLIENT)
public class MarcelineScreenLegacy extends MarcelineScreenBase {
    @Override
    void layout() {
        // Narrow screens keep 10-pixel margins: a width of 300 gives w = 280 at x = 10.
        int w = Math.min(420, field_22789 - 20);
        int y = TOP;
        for (String section : SECTIONS) {
            // Each section starts at the previous one's returned bottom, so the cards touch with
            // no gap.
            y = place(section, (field_22789 - w) / 2, y, w);
        }
    }

    @Override
    void drawFrame(class_332 context, boolean light) {
        context.method_25294(0, 0, field_22789, field_22790, 0xA0000000);
        context.method_51433(field_22793, "marceline", (field_22789 - 54) / 2, 7, TEXT, false);
    }

    @Override
    void drawCard(class_332 context, int x1, int y1, int x2, int y2, boolean light) {
        // In light mode the cards get no fill and no top line.
        if (!light) {
            context.method_25294(x1, y1, x2, y2, 0xE02F3236);
            context.method_25294(x1, y1, x2, y1 + 1, 0xFF8A8F96);
        }
    }
}
