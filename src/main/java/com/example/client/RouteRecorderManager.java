package com.example.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_746;

/**
 * Records the player's position every tick into one route, replays it one point a tick and draws
 * it: the start marker (a cross of lines), the path (a flat ribbon of quads on the ground) and the
 * lines (segments joining the points).
 */
@Environment(EnvType.CLIENT)
public final class RouteRecorderManager {
    private static final String ROUTE_RECORD_STOP = "Route Record Stop";
    private static final String ROUTE_PLAY = "Route Play";
    private static final String ROUTE_START_SNAP = "Route Start Snap";
    private static final String ROUTE_SHOW_START = "Route Show Start";
    private static final String ROUTE_SHOW_PATH = "Route Show Path";
    private static final String ROUTE_LINES = "Route Lines";
    private static final double MARKER_SIZE = 0.3;
    private static final double PATH_HALF_WIDTH = 0.15;

    private static final List<class_243> POINTS = new ArrayList<>();
    private static boolean recording;
    // Index of the next point to play; -1 while not playing.
    private static int playIndex = -1;

    private RouteRecorderManager() {
    }

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        // Leaving the world drops the route and ends recording and playback.
        if (player == null || client.field_1687 == null) {
            POINTS.clear();
            recording = false;
            playIndex = -1;
            return;
        }

        if (ModuleState.consumeActionPress(ROUTE_RECORD_STOP)) {
            recording = !recording;
            if (recording) {
                POINTS.clear();
                playIndex = -1;
            }
            MarcelineMessages.send(player, recording ? "route recording" : "route saved " + POINTS.size() + " points");
        }

        boolean mayMove = MovementController.canUseClientMovementAuthority(player);
        if (ModuleState.consumeActionPress(ROUTE_PLAY)) {
            playIndex = startMove(player, mayMove) ? 0 : -1;
        }

        if (ModuleState.consumeActionPress(ROUTE_START_SNAP) && startMove(player, mayMove)) {
            moveTo(player, POINTS.get(0));
        }

        if (recording) {
            POINTS.add(player.method_19538());
        } else if (playIndex >= 0) {
            moveTo(player, POINTS.get(playIndex++));
            if (playIndex == POINTS.size()) {
                playIndex = -1;
            }
        }
    }

    // Play and Start Snap move the player, so they need a kept route and client movement.
    private static boolean startMove(class_746 player, boolean mayMove) {
        if (recording || POINTS.isEmpty()) {
            MarcelineMessages.send(player, "no route");
            return false;
        }
        if (!mayMove) {
            MarcelineMessages.send(player, "route needs client movement");
        }
        return mayMove;
    }

    private static void moveTo(class_746 player, class_243 point) {
        player.method_5814(point.field_1352, point.field_1351, point.field_1350);
        player.method_18800(0.0, 0.0, 0.0);
    }

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || POINTS.isEmpty()) {
            return;
        }

        class_243 camera = client.field_1773.method_19418().method_19326();
        class_4587 matrices = context.matrixStack();
        matrices.method_22903();
        // Vertices are given in world coordinates, so the stack is shifted by the camera position.
        matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);

        if (ModuleState.isEnabled(ROUTE_SHOW_START)) {
            class_4588 lines = context.consumers().getBuffer(class_1921.method_23594());
            class_243 start = POINTS.get(0).method_1031(0.0, MARKER_SIZE, 0.0);
            MotionTrailRenderer.addLine(lines, matrices, start.method_1031(-MARKER_SIZE, 0.0, 0.0), start.method_1031(MARKER_SIZE, 0.0, 0.0), 80, 214, 174, 160);
            MotionTrailRenderer.addLine(lines, matrices, start.method_1031(0.0, -MARKER_SIZE, 0.0), start.method_1031(0.0, MARKER_SIZE, 0.0), 80, 214, 174, 160);
            MotionTrailRenderer.addLine(lines, matrices, start.method_1031(0.0, 0.0, -MARKER_SIZE), start.method_1031(0.0, 0.0, MARKER_SIZE), 80, 214, 174, 160);
        }

        if (ModuleState.isEnabled(ROUTE_SHOW_PATH)) {
            class_4588 quads = context.consumers().getBuffer(class_1921.method_49042());
            for (int i = 1; i < POINTS.size(); i++) {
                class_243 from = POINTS.get(i - 1).method_1031(0.0, 0.01, 0.0);
                class_243 to = POINTS.get(i).method_1031(0.0, 0.01, 0.0);
                // Flat across the walking direction; a still segment gives an empty quad.
                class_243 dir = to.method_1020(from).method_1029();
                class_243 side = new class_243(-dir.field_1350 * PATH_HALF_WIDTH, 0.0, dir.field_1352 * PATH_HALF_WIDTH);
                quad(quads, matrices, from.method_1019(side), to.method_1019(side), to.method_1020(side), from.method_1020(side));
            }
        }

        if (ModuleState.isEnabled(ROUTE_LINES)) {
            class_4588 lines = context.consumers().getBuffer(class_1921.method_23594());
            for (int i = 1; i < POINTS.size(); i++) {
                MotionTrailRenderer.addLine(lines, matrices, POINTS.get(i - 1).method_1031(0.0, 0.05, 0.0), POINTS.get(i).method_1031(0.0, 0.05, 0.0), 242, 39, 94, 160);
            }
        }

        matrices.method_22909();
    }

    private static void quad(class_4588 consumer, class_4587 matrices, class_243... corners) {
        for (class_243 corner : corners) {
            consumer.method_56824(matrices.method_23760(), (float) corner.field_1352, (float) corner.field_1351, (float) corner.field_1350)
                    .method_1336(242, 39, 94, 160)
                    .method_60831(matrices.method_23760(), 0.0F, 1.0F, 0.0F);
        }
    }
}
