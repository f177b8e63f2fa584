package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class RouteRecorderManager {
    private RouteRecorderManager() {
    }

    public static void tick(class_310 client) {
    }

    public static void render(WorldRenderContext context) {
    }
}
