package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_746;

/**
 * The Climbable and No Collision switches of ladders, vines and glow berry vines.
 */
@Environment(EnvType.CLIENT)
public final class ClimbableSettings {
    private ClimbableSettings() {
    }

    /**
     * Answers for the block at the player's feet, the one the game climbs; other blocks are left to
     * the game.
     */
    public static boolean canClimbCurrentBlocks(class_746 player) {
        // World block state at the feet, then its block
        class_2248 block = player.method_37908().method_8320(class_2338.method_49637(player.method_23317(), player.method_23318(), player.method_23321())).method_26204();
        // Blocks other than the three stay climbable, so the game's own climb check decides for
        // them.
        return switchOn(block, "Ladder Climbable", "Vines Climbable", "Glow Berry Vines Climbable", true);
    }

    /**
     * True when the block's No Collision switch is on, so it should not block the controller's
     * movement.
     */
    static boolean hasNoCollision(class_2248 block) {
        // Blocks other than the three never lose their collision here.
        return switchOn(block, "Ladder No Collision", "Vines No Collision", "Glow Berry Vines No Collision", false);
    }

    /**
     * Each of the three blocks answers with its own switch; every other block gets otherBlocks.
     */
    private static boolean switchOn(class_2248 block, String ladder, String vines, String glowBerries, boolean otherBlocks) {
        if (block == class_2246.field_9983) {
            return ModuleState.isEnabled(ladder);
        }
        if (block == class_2246.field_10597) {
            return ModuleState.isEnabled(vines);
        }
        if (block == class_2246.field_28675) {
            return ModuleState.isEnabled(glowBerries);
        }
        return otherBlocks;
    }
}
