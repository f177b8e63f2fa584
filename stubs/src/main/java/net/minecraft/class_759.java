// Stand-in for the game's HeldItemRenderer (class_759): "draws" the hands and held items by recording each draw with its pose and shader colour.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joml.Vector3f;

public class class_759 {
    public final List<String> draws = new ArrayList<>();

    public void renderHandsWithItems(float tickDelta, class_4587 matrices, class_4597 consumers, class_746 player, int light) {
        renderArmWithItem(player, tickDelta, player.method_36455(), class_1268.field_5808, 0.0F, player.method_6047(), 0.0F, matrices, consumers, light);
        if (!player.method_6079().method_7960()) {
            renderArmWithItem(player, tickDelta, player.method_36455(), class_1268.field_5810, 0.0F, player.method_6079(), 0.0F, matrices, consumers, light);
        }
    }

    /**
     * Pitch, swing and equip progress are ignored, and an item gets one fixed offset per arm
     * instead of the game's animated transforms.
     */
    public void renderArmWithItem(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 stack, float equipProgress, class_4587 matrices, class_4597 consumers, int light) {
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        matrices.method_22903();
        if (stack.method_7960()) {
            if (hand == class_1268.field_5808) {
                renderPlayerArm(matrices, consumers, light, equipProgress, swingProgress, arm);
            }
        } else {
            matrices.method_46416(arm == class_1306.field_6183 ? 0.56F : -0.56F, -0.52F, -0.72F);
            renderItem(player, stack, arm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321, arm == class_1306.field_6182, matrices, consumers, light);
        }
        matrices.method_22909();
    }

    private void renderItem(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHand, class_4587 matrices, class_4597 consumers, int light) {
        record("item " + stack.method_7964().getString(), matrices);
    }

    private void renderPlayerArm(class_4587 matrices, class_4597 consumers, int light, float equipProgress, float swingProgress, class_1306 arm) {
        record("arm " + (arm == class_1306.field_6183 ? "right" : "left"), matrices);
    }

    /**
     * Nothing is drawn: each call adds a line with the pose's origin, x scale, x-axis direction
     * and the current shader colour.
     */
    private void record(String what, class_4587 matrices) {
        Vector3f origin = matrices.method_23760().method_23761().transformPosition(new Vector3f());
        Vector3f scale = matrices.method_23760().method_23761().getScale(new Vector3f());
        Vector3f xAxis = matrices.method_23760().method_23761().transformDirection(new Vector3f(1, 0, 0)).normalize();
        draws.add(String.format(java.util.Locale.ROOT, "%s at %.2f %.2f %.2f scale %.2f xaxis %.2f %.2f %.2f color %s",
                what, origin.x, origin.y, origin.z, scale.x, xAxis.x, xAxis.y, xAxis.z, Arrays.toString(RenderSystem.getShaderColor())));
    }
}
