/*
 * Draws two lines in the world while the Movement Trail module is active, both starting 1.02 above
 * the player's position. One follows the current velocity from MovementTelemetry; the other points
 * along its optimal yaw. render shifts the matrix stack by the negated camera position, so world
 * coordinates can be passed straight to the vertex consumer, and pops the stack afterwards.
 * addLine writes each segment as two vertices that share one direction normal.
 */
package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class MotionTrailRenderer {
    private static final String MOVEMENT_TRAIL = "Movement Trail";
    /**
     * Horizontal velocity is scaled by this, while vertical velocity uses 0.45. For example, an X
     * velocity of 300 gives 6.6 blocks, while a Y velocity of 10 gives 4.5.
     */
    private static final double LINE_SCALE = 0.022;
    /**
     * Fixed length of the yaw guide, independent of speed.
     */
    private static final double GUIDE_LENGTH = 1.35;

    private MotionTrailRenderer() {
    }

    public static void render(WorldRenderContext context) {
        if (!ModuleState.isEnabled(MOVEMENT_TRAIL)) {
            return;
        }

        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Drawing needs both a matrix stack and a consumer provider from the context, so rendering
        // is skipped when either is absent.
        if (player == null || context.matrixStack() == null || context.consumers() == null) {
            return;
        }

        class_243 cameraPos = client.field_1773.method_19418().method_19326();
        class_4587 matrices = context.matrixStack();
        // The push and the matching pop at the end keep the camera translation from leaking into
        // later rendering.
        matrices.method_22903();
        matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);

        class_243 origin = player.method_19538().method_1031(0.0, 1.02, 0.0);
        class_4588 consumer = context.consumers().getBuffer(class_1921.method_23594());

        class_243 velocityEnd = origin.method_1031(
                MovementTelemetry.velocityX() * LINE_SCALE,
                MovementTelemetry.velocityY() * 0.45,
                MovementTelemetry.velocityZ() * LINE_SCALE
        );
        addLine(consumer, matrices, origin, velocityEnd, 242, 39, 94, 255);

        // -sin and cos turn the yaw into a direction: yaw 0 gives (0, 0, 1.35) and yaw 90 gives
        // (-1.35, 0, 0).
        double yawRadians = Math.toRadians(MovementTelemetry.optimalYaw());
        class_243 optimalEnd = origin.method_1031(
                -Math.sin(yawRadians) * GUIDE_LENGTH,
                0.0,
                Math.cos(yawRadians) * GUIDE_LENGTH
        );
        addLine(consumer, matrices, origin, optimalEnd, 80, 214, 174, 255);

        matrices.method_22909();
    }

    static void addLine(class_4588 consumer, class_4587 matrices, class_243 from, class_243 to, int r, int g, int b, int a) {
        // Both vertices carry the same normal, the normalized direction from start to end.
        class_243 normal = to.method_1020(from).method_1029();

        consumer.method_56824(matrices.method_23760(), (float) from.field_1352, (float) from.field_1351, (float) from.field_1350)
                .method_1336(r, g, b, a)
                .method_60831(matrices.method_23760(), (float) normal.field_1352, (float) normal.field_1351, (float) normal.field_1350);
        consumer.method_56824(matrices.method_23760(), (float) to.field_1352, (float) to.field_1351, (float) to.field_1350)
                .method_1336(r, g, b, a)
                .method_60831(matrices.method_23760(), (float) normal.field_1352, (float) normal.field_1351, (float) normal.field_1350);
    }
}
