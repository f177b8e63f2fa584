package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class ClimbableSettings {
    private ClimbableSettings() {
    }

    public static boolean canClimbCurrentBlocks(class_746 player) {
        return true;
    }
}
