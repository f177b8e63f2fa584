package com.example.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

@Environment(EnvType.CLIENT)
public final class CsgoKillfeedManager {
    private CsgoKillfeedManager() {
    }

    public static void onEntityDied(class_1309 entity, class_1282 source) {
    }

    public static List<Entry> visibleEntries() {
        return List.of();
    }

    @Environment(EnvType.CLIENT)
    public record Entry(String killer, String weapon, String victim) {
    }
}
