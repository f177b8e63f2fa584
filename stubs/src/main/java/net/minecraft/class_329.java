// Stand-in for the game's InGameHud (class_329): draws the vanilla HUD parts, then the layers mods attach.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.IdentifiedLayer;
import net.fabricmc.fabric.api.client.rendering.v1.LayeredDrawerWrapper;

public class class_329 {
    private final class_310 client;
    private final class_327 textRenderer = new class_327();
    private LayeredDrawerWrapper layers;
    /** The vanilla parts drawn in the last frame. */
    public final List<String> drawnParts = new ArrayList<>();

    public class_329(class_310 client) {
        this.client = client;
    }

    public class_327 method_1756() {
        return textRenderer;
    }

    public void render(class_332 context, class_9779 tickCounter) {
        if (layers == null) {
            layers = new LayeredDrawerWrapper();
            layers.attachLayerAfter(null, IdentifiedLayer.HOTBAR_AND_BARS, this::renderHotbarAndBars);
            layers.attachLayerAfter(IdentifiedLayer.HOTBAR_AND_BARS, IdentifiedLayer.SUBTITLES, (c, t) -> { });
            HudLayerRegistrationCallback.EVENT.invoker().register(layers);
        }
        drawnParts.clear();
        if (client.field_1724 != null && !client.field_1690.field_1842) {
            layers.render(context, tickCounter);
        }
    }

    private void renderHotbarAndBars(class_332 context, class_9779 tickCounter) {
        renderCrosshair(context, tickCounter);
        renderHotbar(context, tickCounter);
        renderHealth(context);
        renderFood(context);
        renderExperienceLevel(context, tickCounter);
        renderHeldItemTooltip(context);
        renderScoreboardSidebar(context);
        renderChat(context);
        renderPlayerList(context);
    }

    /**
     * Draws a 9-pixel white line at the screen centre, unlike the game, which draws its crosshair
     * texture.
     */
    private void renderCrosshair(class_332 context, class_9779 tickCounter) {
        drawnParts.add("crosshair");
        context.method_25294(context.method_51421() / 2 - 4, context.method_51443() / 2, context.method_51421() / 2 + 5, context.method_51443() / 2 + 1, 0xFFFFFFFF);
    }

    private void renderHotbar(class_332 context, class_9779 tickCounter) {
        drawnParts.add("hotbar");
        int left = context.method_51421() / 2 - 91;
        int top = context.method_51443() - 22;
        context.method_25294(left, top, left + 182, top + 22, 0xC0303030);
        int slot = client.field_1724.method_31548().field_7545;
        context.method_49601(left + slot * 20, top, 22, 22, 0xFFFFFFFF);
    }

    private void renderHealth(class_332 context) {
        drawnParts.add("health");
        int left = context.method_51421() / 2 - 91;
        context.method_51433(textRenderer, "hp " + (int) client.field_1724.method_6032(), left, context.method_51443() - 40, 0xFFFF5555, true);
    }

    private void renderFood(class_332 context) {
        drawnParts.add("food");
        int right = context.method_51421() / 2 + 91;
        String text = "food " + client.field_1724.method_7344().method_7586();
        context.method_51433(textRenderer, text, right - textRenderer.method_1727(text), context.method_51443() - 40, 0xFFC08040, true);
    }

    private void renderExperienceLevel(class_332 context, class_9779 tickCounter) {
        drawnParts.add("xp");
        context.method_51433(textRenderer, String.valueOf(client.field_1724.field_7520), context.method_51421() / 2 - 3, context.method_51443() - 31, 0xFF80FF20, true);
    }

    private void renderHeldItemTooltip(class_332 context) {
        drawnParts.add("item name");
        class_1799 held = client.field_1724.method_6047();
        if (!held.method_7960()) {
            String name = held.method_7964().getString();
            context.method_51433(textRenderer, name, (context.method_51421() - textRenderer.method_1727(name)) / 2, context.method_51443() - 59, 0xFFFFFFFF, true);
        }
    }

    private void renderScoreboardSidebar(class_332 context) {
        // Records the part but draws nothing, unlike the game, which draws the sidebar objective
        // and its scores when one is shown.
        drawnParts.add("scoreboard");
    }

    private void renderChat(class_332 context) {
        drawnParts.add("chat");
        int y = context.method_51443() - 70;
        for (int i = client.chatLog.size() - 1; i >= 0 && i >= client.chatLog.size() - 5; i--) {
            context.method_51433(textRenderer, client.chatLog.get(i), 4, y, 0xFFFFFFFF, true);
            y -= 10;
        }
    }

    private void renderPlayerList(class_332 context) {
        // Records the part but draws nothing, unlike the game, which draws the player list while
        // its key is held.
        drawnParts.add("tab");
    }
}
