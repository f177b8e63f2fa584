/*
 * Keeps one client-side checkpoint in static fields and acts on it from tick, which runs each
 * client tick. The three action presses are consumed in a fixed order (set, use, delete), so
 * presses of all three in one tick store the spot, return to it and then forget it. hasCheckpoint
 * lets other code ask whether one is held.
 */
package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * One checkpoint per session: F6 stores position, look and dimension, F7 returns there at rest,
 * F8 forgets it.
 */
@Environment(EnvType.CLIENT)
public final class CheckpointManager {
    /**
     * Action names handed to ModuleState.consumeActionPress; each press is taken once, so a press
     * is acted on in a single tick.
     */
    private static final String CHECKPOINT_SET = "Checkpoint Set";
    private static final String CHECKPOINT_USE = "Checkpoint Use";
    private static final String CHECKPOINT_DELETE = "Checkpoint Delete";

    /**
     * Null means no checkpoint; yaw, pitch and dimension are written together with it and read
     * only while it is non-null, so clearing it alone forgets all four.
     */
    private static class_243 position;
    private static float yaw;
    private static float pitch;
    private static String dimension;

    private CheckpointManager() {
    }

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        // Leaving the world forgets the checkpoint.
        if (player == null || client.field_1687 == null) {
            position = null;
            return;
        }

        // The dimension's registry key as text, compared by equals against the stored one.
        String currentDimension = player.method_37908().method_27983().toString();
        if (ModuleState.consumeActionPress(CHECKPOINT_SET)) {
            position = player.method_19538();
            yaw = player.method_36454();
            pitch = player.method_36455();
            dimension = currentDimension;
            MarcelineMessages.send(player, "checkpoint set");
        }

        if (ModuleState.consumeActionPress(CHECKPOINT_USE)) {
            // A checkpoint from another dimension counts as none here.
            if (position == null || !dimension.equals(currentDimension)) {
                MarcelineMessages.send(player, "no checkpoint");
            } else if (!MovementController.canUseClientMovementAuthority(player)) {
                MarcelineMessages.send(player, "checkpoint needs client movement");
            } else {
                player.method_5814(position.field_1352, position.field_1351, position.field_1350);
                player.method_36456(yaw);
                player.method_36457(pitch);
                // Zero velocity so the player arrives at rest instead of keeping the speed it had
                // before the return.
                player.method_18800(0.0, 0.0, 0.0);
                // Fall distance, so a return from mid-fall lands without damage.
                player.field_6017 = 0.0F;
                MarcelineMessages.send(player, "checkpoint used");
            }
        }

        if (ModuleState.consumeActionPress(CHECKPOINT_DELETE)) {
            // The message is chosen before clearing, so deleting with no checkpoint reports "no
            // checkpoint".
            MarcelineMessages.send(player, position == null ? "no checkpoint" : "checkpoint deleted");
            position = null;
        }
    }

    public static boolean hasCheckpoint() {
        return position != null;
    }
}
