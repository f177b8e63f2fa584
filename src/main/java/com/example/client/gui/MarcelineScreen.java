/*
 * Lays out the shared settings sections as a two-column dashboard and draws a dark frame with
 * shadowed, outlined cards. The base class calls layout on every rebuild and calls the two draw
 * methods while rendering.
 */
package com.example.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/** The dashboard: sections as cards in two columns, each section going to the shorter column. */
@Environment(EnvType.CLIENT)
public class MarcelineScreen extends MarcelineScreenBase {
    @Override
    void layout() {
        // Both columns get 6-pixel margins at each side and between them, so 6 + w + 6 + w + 6
        // equals the width; a width of 400 gives w = 191.
        int w = (field_22789 - 18) / 2;
        int[] bottoms = {TOP, TOP};
        for (String section : SECTIONS) {
            // On a tie the left column wins, so the first section always lands on the left.
            int column = bottoms[0] <= bottoms[1] ? 0 : 1;
            // place returns the section's bottom, and the extra 6 leaves a gap before the next
            // card in that column; the right column starts at 6 + w + 6.
            bottoms[column] = place(section, 6 + column * (w + 6), bottoms[column], w) + 6;
        }
    }

    @Override
    void drawFrame(class_332 context, boolean light) {
        context.method_25294(0, 0, field_22789, field_22790, light ? 0x90000000 : 0xC0080A10);
        context.method_51433(field_22793, "marceline", 8, 7, TEXT, false);
        context.method_51433(field_22793, "dashboard", 68, 7, MUTED, false);
        context.method_25294(6, TOP - 4, field_22789 - 6, TOP - 3, 0xFF2A3140);
    }

    @Override
    void drawCard(class_332 context, int x1, int y1, int x2, int y2, boolean light) {
        // In light mode only the translucent backdrop is drawn and cards get no fill, shadow or
        // outline.
        if (!light) {
            context.method_25294(x1 + 2, y1 + 2, x2 + 2, y2 + 2, 0x60000000);
            context.method_25294(x1, y1, x2, y2, 0xD20E1219);
            context.method_49601(x1, y1, x2 - x1, y2 - y1, 0xFF2A3140);
        }
    }
}
