/*
 * The HUD overlay, the killfeed and HUD hiding are checked by driving one host and reading what it
 * drew. The readings are the last frame's text strings, the lists of vanilla HUD parts and
 * entities drawn, and exact pixel colours of the 640 by 360 frame image. Each test reconnects and
 * resets both modules and visual settings. List-type visual settings are chosen through pick,
 * which tries entries until a getter answers the wanted value, so no test depends on key or entry
 * order.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.CsgoKillfeedManager;
import com.example.client.CsgoKillfeedManager.Entry;
import com.example.client.ModuleState;
import com.example.client.MovementTelemetry;
import com.example.client.VisualSettings;
import com.example.client.VisualSettings.HudAutoHideMode;
import com.example.client.VisualSettings.WatermarkStyle;

import host.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The HUD overlay, the killfeed and HUD hiding, read from the host's frames. */
class HudTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = Game.boot();
    }

    @BeforeEach
    void join() {
        host.run("connect integrated hud");
        ModuleState.resetToDefaults();
        VisualSettings.resetToDefaults();
    }

    private static List<String> text(String... lines) {
        Game.run(host, lines);
        // This returns the host's frameText from the last frame drawn, not the chat produced.
        return host.frameText;
    }

    private static void on(String... modules) {
        for (String module : modules) {
            ModuleState.setEnabled(module, true);
        }
    }

    /** Picks the list entry of a visual setting that makes the getter answer the value. */
    private static <T> boolean pick(Supplier<T> getter, T value) {
        for (String key : VisualSettings.exportSettings().keySet()) {
            // Each index of each list key is tried until the getter matches the value. Once it
            // matches, the loop condition fails at once for every later key, so those keys are
            // left untouched.
            for (int i = 0; VisualSettings.isListKey(key) && i < VisualSettings.listCount(key) && getter.get() != value; i++) {
                VisualSettings.setListIndex(key, i);
            }
        }
        return getter.get() == value;
    }

    private static List<String> parts() {
        return host.client.field_1705.drawnParts;
    }

    private static void idle() {
        // This runs one tick fewer than the delay. A 3.0 s delay gives 60 ticks at 20 per second,
        // so 59 run and the next tick is the first one hidden, as instantAutoHideAndSlotChange
        // checks.
        host.run("tick " + (Math.round(VisualSettings.hudAutoHideDelaySeconds() * 20.0F) - 1));
    }

    private static int count(int argb) {
        // Every pixel is scanned row by row, with index i mapping to x = i % 640 and y = i / 640,
        // and only exact ARGB matches are counted.
        return (int) IntStream.range(0, 640 * 360).filter(i -> host.frame().getRGB(i % 640, i / 640) == argb).count();
    }

    @Test
    void watermarkStylesAndActiveModulesWidestFirst() {
        on("Watermark");
        // The array is indexed by ordinal, so its order must follow WatermarkStyle's declaration
        // order.
        String[] lines = {"marceline \u25CF 60 fps", "marceline | 60 fps", "marceline 60 fps", "[marceline]", "mrc 60fps", "MARCELINE", "marceline 60 fps"};
        for (WatermarkStyle style : WatermarkStyle.values()) {
            assertTrue(pick(VisualSettings::watermarkStyle, style));
            assertTrue(text("tick").contains(lines[style.ordinal()]));
        }

        on("Active Modules", "Active Modules Movement", "Auto Step", "Fullbright");
        List<String> rows = text("tick 6").stream().filter(s -> s.startsWith("\u203a ")).toList();
        assertTrue(rows.contains("\u203a Auto Step") && !rows.contains("\u203a Fullbright"));
        // Widest first means each row's string length is no shorter than the next row's.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).length() >= rows.get(i).length());
        }
        on("Active Modules Visual");
        assertTrue(text("tick 6").contains("\u203a Fullbright"));
        on("Active Modules Misc");
        // F6 saves a checkpoint, which brings Checkpoint Synced into the rows once Misc is on.
        assertTrue(text("press f6").contains("\u203a Checkpoint Synced"));
    }

    @Test
    void overlaysDrawTheTelemetry() {
        on("Key Overlay", "Movement Stats", "Speed Graph", "Movement Ribbon");
        Game.run(host, "tick");
        // Pixels in the soft accent colour are counted before any motion; the overlays must paint
        // more of them after the jump.
        int idle = count(VisualSettings.accentSoftColor());
        Game.run(host, "key down w", "tick 20", "key down space", "tick", "look 10");
        double x = host.client.field_1724.method_23317();
        double z = host.client.field_1724.method_23321();
        Game.run(host, "tick", "key up space", "key up w");
        // The speed shown is the distance moved in the last tick, 1158 ups to a block a tick.
        double speed = Math.hypot(host.client.field_1724.method_23317() - x, host.client.field_1724.method_23321() - z) * 1158;
        assertTrue(count(VisualSettings.accentSoftColor()) > idle);
        // Holding W for 20 ticks, then a jump with a 10-degree look on the airborne tick, yields
        // the airborne, air 2t, hops 1 and strafe +10.0 strings.
        assertTrue(host.frameText.containsAll(List.of("W", String.format("%.1f %s", VisualSettings.displaySpeed(speed), VisualSettings.speedUnitsLabel()),
            "airborne", "Speed Trace", String.format("%.1f", speed), String.format("peak %.1f", MovementTelemetry.topSpeed()), "air 2t  hops 1", "strafe +10.0")),
            host.frameText.toString());
    }

    @Test
    void csgoHudParts() {
        on("CSGO HUD");
        List<String> drawn = text("player Bob", "xp 7", "item wooden_sword", "tick");
        assertTrue(drawn.containsAll(List.of("$800", "1:55", "\u2764", "20", "#", "wooden sword")));
        // The 54-unit offset is scaled, so at scale 1 the pixel at (54, 54) must be the accent
        // colour.
        int center = Math.round(54 * VisualSettings.csgoHudScale());
        assertEquals(VisualSettings.csgoHudAccentColor(), host.frame().getRGB(center, center));
        // The strip draws each tab-list player's head in the skin's colour.
        assertTrue(count(0xFF000000 | "Bob".hashCode()) > 0);
        // With no item held, the item label reads hand.
        assertTrue(text("item none", "tick").contains("hand"));
    }

    @Test
    void killfeedRowsNewestFirstUntilTheirTime() {
        on("CSGO Killfeed");
        // The zombie dies first to a wooden sword, and 50 ticks later the pig dies to a hit with
        // no attacker named.
        Game.run(host, "mob Zombie 3 64 3", "mob Pig 4 64 4", "item wooden_sword", "hurt Zombie 30 Player", "tick 50", "hurt Pig 30");
        // Entries are newest first. The pig's entry has an empty killer and generic as its weapon.
        assertEquals(List.of(new Entry("", "generic", "Pig"), new Entry("Player", "Wooden Sword", "Zombie")), CsgoKillfeedManager.visibleEntries());
        assertTrue(text("tick").containsAll(List.of("Player", "Wooden Sword", "Zombie", "Pig")));
        // The zombie row is gone at age 101 ticks while the pig row shows at age 51. The next 50
        // ticks bring the pig to 101 and remove it too.
        assertTrue(text("tick 50").contains("Pig") && !host.frameText.contains("Zombie"));
        assertFalse(text("tick 50").contains("Pig"));
    }

    @Test
    void eachHudHideSwitchHidesItsPart() {
        // This maps each HUD Hide module suffix to the part name the host records.
        Map<String, String> parts = Map.of("Hunger", "food", "Health", "health", "XP", "xp", "Hotbar", "hotbar", "Crosshair", "crosshair",
            "Chat", "chat", "Tab", "tab", "Scoreboard", "scoreboard", "Item Name", "item name");
        // Modules stay on as the loop goes, so each check shows that only its own part vanished.
        // Map.of order is unspecified, and every pair is checked the same way.
        parts.forEach((module, part) -> {
            host.run("tick");
            assertTrue(parts().contains(part));
            on("HUD Hide " + module);
            host.run("tick");
            assertFalse(parts().contains(part), module);
        });
        // With all nine switches on, no vanilla HUD part is drawn.
        assertTrue(parts().isEmpty());

        Game.run(host, "player Bob", "mob Zombie 3 64 3", "tick");
        // Each entity is drawn and then its label. NameTags drops only labels, and Players drops
        // only the player.
        assertEquals(List.of("Bob", "label Bob", "Zombie", "label Zombie"), host.client.entityRenderDispatcher.drawn);
        on("HUD Hide NameTags");
        host.run("tick");
        assertEquals(List.of("Bob", "Zombie"), host.client.entityRenderDispatcher.drawn);
        on("HUD Hide Players");
        host.run("tick");
        assertEquals(List.of("Zombie"), host.client.entityRenderDispatcher.drawn);
    }

    @Test
    void instantAutoHideAndSlotChange() {
        assertTrue(pick(VisualSettings::hudAutoHideMode, HudAutoHideMode.INSTANT));
        on("HUD Auto Hider");
        idle();
        assertTrue(parts().contains("hotbar"));
        host.run("tick");
        assertFalse(parts().contains("hotbar"));
        Game.run(host, "scroll 1", "tick");
        assertTrue(parts().contains("hotbar"));
    }

    @Test
    void fadeAndSlideMoveTheHotbarStepByStep() {
        for (HudAutoHideMode mode : List.of(HudAutoHideMode.FADE, HudAutoHideMode.SLIDE)) {
            host.run("connect integrated hud");
            assertTrue(pick(VisualSettings::hudAutoHideMode, mode));
            on("HUD Auto Hider");
            idle();
            // FADE: a hotbar pixel's blue rises to the background's; SLIDE: fewer hotbar pixels show.
            int fill = host.frame().getRGB(234, 343);
            // Both probes must only grow. FADE reads the blue byte of one hotbar pixel, and SLIDE
            // reads the negated count of pixels in that hotbar colour.
            IntSupplier probe = mode == HudAutoHideMode.FADE ? () -> host.frame().getRGB(234, 343) & 0xFF : () -> -count(fill);
            List<Integer> seen = new ArrayList<>();
            // This takes ceil(1 / lerp) + 1 samples; a lerp of 0.25 gives 5 samples over 4 ticks.
            for (int i = 0; i <= Math.ceil(1.0F / VisualSettings.hudAutoHideSpeedLerp()); i++) {
                seen.add(probe.getAsInt());
                host.run("tick");
            }
            // A list equal to its sorted copy never decreases. More than two distinct values show
            // gradual steps, and the final value is 0x5A for FADE or no hotbar pixels for SLIDE.
            assertEquals(seen.stream().sorted().toList(), seen);
            assertTrue(seen.stream().distinct().count() > 2 && probe.getAsInt() == (mode == HudAutoHideMode.FADE ? 0x5A : 0));
        }
    }
}
