package com.example.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_310;

/**
 * Keeps the last few deaths, newest first. Each row stays for SHOW_TICKS of the world's time and
 * only in the world it happened in.
 */
@Environment(EnvType.CLIENT)
public final class CsgoKillfeedManager {
    private static final int MAX_ROWS = 5;
    // 100 ticks at 20 ticks per second is five seconds.
    private static final long SHOW_TICKS = 100L;
    private static final Deque<Row> ROWS = new ArrayDeque<>();

    private CsgoKillfeedManager() {
    }

    public static void onEntityDied(class_1309 entity, class_1282 source) {
        // method_5529 is the entity behind the damage; null when nothing killed the victim.
        class_1297 killer = source.method_5529();
        // The weapon is the killer's main-hand item, else the damage type (method_5525).
        String weapon = killer instanceof class_1309 living && !living.method_6047().method_7960()
            ? living.method_6047().method_7964().getString()
            : source.method_5525();
        // With no entity behind the death the killer name is empty, and the row still shows the
        // weapon and the victim.
        String killerName = killer == null ? "" : killer.method_5477().getString();
        class_1937 world = entity.method_37908();
        // Stamped with the world's clock, the same one visibleEntries compares against.
        ROWS.addFirst(new Row(new Entry(killerName, weapon, entity.method_5477().getString()), world, world.method_8510()));
        // Never more than MAX_ROWS: a sixth death drops the oldest row, even one still inside
        // SHOW_TICKS.
        if (ROWS.size() > MAX_ROWS) {
            ROWS.removeLast();
        }
    }

    public static List<Entry> visibleEntries() {
        class_1937 world = class_310.method_1551().field_1687;
        // Rows are pruned on read. With no world, every row differs from null and goes, so
        // method_8510 is never called on null. A row stamped at 1000 shows through 1099 and is
        // gone at 1100.
        ROWS.removeIf(row -> row.world() != world || world.method_8510() - row.time() >= SHOW_TICKS);
        // The caller gets a copy, newest first, that later deaths do not change.
        List<Entry> entries = new ArrayList<>();
        ROWS.forEach(row -> entries.add(row.entry()));
        return entries;
    }

    @Environment(EnvType.CLIENT)
    public record Entry(String killer, String weapon, String victim) {
    }

    @Environment(EnvType.CLIENT)
    private record Row(Entry entry, class_1937 world, long time) {
    }
}
