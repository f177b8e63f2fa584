package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class CheckpointManager {
    private CheckpointManager() {
    }

    public static void tick(class_310 client) {
    }

    public static boolean hasCheckpoint() {
        return false;
    }
}
