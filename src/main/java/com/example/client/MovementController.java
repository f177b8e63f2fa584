package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class MovementController {
    private static final String MOVEMENT_CORE = "Movement Core";

    private MovementController() {
    }

    public static void beforeAiStep(class_746 player) {
    }

    public static void afterAiStep(class_746 player) {
        HeadBouncerManager.applyBounce(player);
        if (canUseClientMovementAuthority(player)) RunBoostManager.applyBoost(player);
    }

    public static boolean shouldSuppressGroundParticle() {
        return false;
    }

    public static boolean canUseClientMovementAuthority(class_746 player) {
        return ModuleState.isEnabled(MOVEMENT_CORE) && MarcelineServerCompat.shouldUseClientAuthoritativeMovement();
    }

    public static boolean travel(class_746 player, class_243 movementInput) {
        return false;
    }

    public static double jumpVelocity(class_746 player) {
        return 0.42D;
    }

    public static class_243 applyJumpBoost(class_243 velocity) {
        return velocity;
    }

    public static boolean consumeEdgeBugFallDamageNegation(class_746 player) {
        return false;
    }

    public static String currentModeLabel() {
        return MovementMode.GO.shortName();
    }

    public static boolean isJumpBugActive() {
        return false;
    }

    public static boolean isMiniJumpActive() {
        return false;
    }

    public static boolean isPixelSurfActive() {
        return false;
    }

    public static boolean isLongJumpActive() {
        return false;
    }

    public static boolean isEdgeBugActive() {
        return false;
    }
}
