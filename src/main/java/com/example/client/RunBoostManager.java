package com.example.client;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class RunBoostManager {
    private RunBoostManager() {
    }

    public static void tick(class_310 client) {
    }

    public static void togglePlacementSelection(class_746 player) {
    }

    public static void returnBotToOrigin(class_746 player, boolean notify) {
    }

    public static boolean deleteNearest(class_746 player, boolean notifyIfNone) {
        return false;
    }

    public static boolean handleBlockSelection(class_746 player, class_3965 hitResult) {
        return false;
    }

    public static boolean isSelectingPlacement() {
        return false;
    }

    public static void updateRemoteMultiplayerConsent(UUID playerId, boolean enabled) {
    }

    public static void clearRemoteMultiplayerConsents() {
    }
}
