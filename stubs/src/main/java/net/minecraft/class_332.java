// Stand-in for the game's DrawContext (class_332): paints fills, borders and text into an image with Java2D.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    /** The strings drawn so far, in drawing order. */
    public final List<String> drawnText = new ArrayList<>();

    public class_332(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    public class_4587 method_51448() {
        return matrices;
    }

    /**
     * Only the two corners pass through the pose and an axis-aligned box is filled between them,
     * so a rotated pose does not give the rotated quad the game draws.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = matrices.method_23760().method_23761().transformPosition(new Vector3f(Math.min(x1, x2), Math.min(y1, y2), 0));
        Vector3f b = matrices.method_23760().method_23761().transformPosition(new Vector3f(Math.max(x1, x2), Math.max(y1, y2), 0));
        graphics.setColor(tinted(color));
        graphics.fillRect(Math.round(a.x), Math.round(a.y), Math.round(b.x) - Math.round(a.x), Math.round(b.y) - Math.round(a.y));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * The shadow flag is ignored and each code point takes a fixed 6-pixel cell, unlike the game,
     * which draws a shadow when it is true and spaces glyphs by their own widths.
     */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        drawnText.add(text);
        Vector3f origin = matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0));
        float scale = matrices.method_23760().method_23761().getScale(new Vector3f()).x;
        graphics.setFont(FONT.deriveFont(9.0F * scale));
        graphics.setColor(tinted(color));
        int i = 0;
        for (int cp : text.codePoints().toArray()) {
            graphics.drawString(new String(Character.toChars(cp)), origin.x + i * 6 * scale, origin.y + 8 * scale);
            i++;
        }
        return x + textRenderer.method_1727(text);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51433(textRenderer, text.getString(), x, y, color, true);
    }

    private static Color tinted(int argb) {
        float[] shader = RenderSystem.getShaderColor();
        int a = Math.round(((argb >>> 24) & 0xFF) * shader[3]);
        int r = Math.round(((argb >> 16) & 0xFF) * shader[0]);
        int g = Math.round(((argb >> 8) & 0xFF) * shader[1]);
        int b = Math.round((argb & 0xFF) * shader[2]);
        return new Color(r, g, b, a);
    }
}
