/*
 * Checks the visual settings by reading what the host records after ticks: world rain, thunder and
 * time, fog and sky colours, particles, world vertex counts per kind, and the text draw records of
 * the hand renderer. Each test reconnects and resets modules and visual settings only. List
 * settings are chosen by label through pick, the same way the screen does it. Some modules are
 * switched on with load instead: it writes a config file and loads it as at start-up, so that path
 * is tested as well as direct toggling. Hand draws are compared as whole strings that carry
 * position, scale, x axis and RGBA colour.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.MarcelineConfig;
import com.example.client.ModuleState;
import com.example.client.VisualSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;

import host.Host;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1294;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Visual settings, world visuals and the viewmodel through the host. */
class VisualTest {
    /**
     * The default draw of the right arm: no offset, scale 1, x axis along +x, opaque white. Other
     * tests derive their expected strings from it with replace.
     */
    private static final String ARM = "arm right at 0.00 0.00 0.00 scale 1.00 xaxis 1.00 0.00 0.00 color [1.0, 1.0, 1.0, 1.0]";
    private static Host host;

    @BeforeAll
    static void start() {
        host = Game.boot();
    }

    @BeforeEach
    void join() {
        host.run("connect integrated visual");
        ModuleState.resetToDefaults();
        VisualSettings.resetToDefaults();
    }

    /** Chooses a list item by its label, as the screen does. */
    private static void pick(String key, String label) {
        // Sets every index whose label matches. If no label matches, nothing changes and the
        // assertion below fails, because sliderLabel must then read back the label asked for.
        for (int i = 0; i < VisualSettings.listCount(key); i++) {
            if (VisualSettings.listLabelAt(key, i).equals(label)) {
                VisualSettings.setListIndex(key, i);
            }
        }
        assertEquals(label, VisualSettings.sliderLabel(key));
    }

    /** Switches modules on as a saved config does: written to the file, then loaded as at start-up. */
    private static void load(String... modules) throws Exception {
        // A LinkedHashMap keeps the modules in the order given. Each is written as toggled, in
        // TOGGLE mode, with -1 and 0 for its other two fields.
        Map<String, ModuleState.StateSnapshot> states = new LinkedHashMap<>();
        for (String module : modules) {
            states.put(module, new ModuleState.StateSnapshot(true, "TOGGLE", -1, 0));
        }
        JsonObject root = new JsonObject();
        root.add("modules", new Gson().toJsonTree(states));
        // Overwrites the whole marceline.json with just a "modules" object before loading it.
        Files.writeString(Game.configDir().resolve("marceline.json"), root.toString());
        MarcelineConfig.load();
    }

    /**
     * Runs the given commands, then one more tick so the hand is drawn, and returns the hand
     * renderer's draws as that tick left them.
     */
    private static List<String> hands(String... lines) {
        Game.run(host, lines);
        Game.run(host, "tick");
        return host.client.field_1773.field_4012.draws;
    }

    @Test
    void rainLocalTimeAndFullbright() throws Exception {
        // The world rains at 0.3. With the Rain module its slider sets the rain to 0.6 and thunder
        // to 0.27; switching the module off restores 0.3 and no thunder.
        Game.run(host, "rain 0.3", "tick");
        load("Rain", "Local Time");
        VisualSettings.setSliderValue("Rain Amount", 0.6F);
        assertEquals(0.6F, host.client.field_1687.getRainLevel(1.0F), 1e-6);
        assertEquals(0.27F, host.client.field_1687.getThunderLevel(1.0F), 1e-6);
        ModuleState.setEnabled("Rain", false);
        assertEquals(0.3F, host.client.field_1687.getRainLevel(1.0F), 1e-6);
        assertEquals(0.0F, host.client.field_1687.getThunderLevel(1.0F));

        // A Local Time slider at 0.75 gives 18000 ticks, which is 0.75 of 24000, and the world's
        // day time follows it.
        VisualSettings.setSliderValue("Local Time Ticks", 0.75F);
        assertEquals("18000 ticks", VisualSettings.sliderLabel("Local Time Ticks"));
        assertEquals(18000L, host.client.field_1687.getDayTime());
        ModuleState.setEnabled("Fullbright", true);
        assertTrue(host.client.field_1724.hasEffect(class_1294.field_5925));
    }

    /**
     * By default the fog ends at 192 with sky 0x78A7FF. Fog removal pushes the fog end to
     * Float.MAX_VALUE, and the chosen tints give 0xFF5C5C for red and 0xB18CFF for purple.
     */
    @Test
    void fogRemovedAndFogAndSkyTakeTheChosenColour() {
        Game.run(host, "tick");
        assertEquals(192.0F, host.fogEnd);
        assertEquals(0x78A7FF, host.skyColor);
        ModuleState.setEnabled("Fog", true);
        ModuleState.setEnabled("Fog Color", true);
        ModuleState.setEnabled("Sky Color", true);
        pick("Fog Tint", "red");
        pick("Sky Tint", "purple");
        Game.run(host, "tick");
        assertEquals(Float.MAX_VALUE, host.fogEnd);
        assertEquals(0xFF5C5C, host.fogColor);
        assertEquals(0xB18CFF, host.skyColor);
    }

    @Test
    void skyParticlesAndMovementTrailOnlyWhileOn() throws Exception {
        // No sky particles while off. With the module on, three ticks give 9, the first of them
        // white ash.
        Game.run(host, "tick 3");
        assertEquals(0, host.client.field_1687.particles.size());
        ModuleState.setEnabled("Sky Particles", true);
        Game.run(host, "tick 3");
        assertEquals(9, host.client.field_1687.particles.size());
        assertTrue(host.client.field_1687.particles.get(0).startsWith("Named[name=white_ash]"));

        Game.run(host, "key down w", "tick 5");
        // The line vertex count while walking without the trail, taken before the trail is loaded
        // from the config.
        int lines = host.worldVertices.getOrDefault("lines", 0);
        load("Movement Trail");
        Game.run(host, "tick");
        // One tick with the trail adds exactly 4 line vertices. After it is switched off and
        // another tick runs, the count is back at the earlier value.
        assertEquals(lines + 4, host.worldVertices.get("lines"));
        ModuleState.setEnabled("Movement Trail", false);
        Game.run(host, "tick", "key up w");
        assertEquals(lines, host.worldVertices.getOrDefault("lines", 0));
    }

    /**
     * Hand Visible off draws nothing. Hand Glow in red tints the arm to 0x5C / 255 ≈ 0.361 on
     * green and blue, and the shared shader colour must be back at white after drawing.
     */
    @Test
    void handVisibleGlowAndPulse() throws Exception {
        assertEquals(List.of(ARM), hands());
        ModuleState.setEnabled("Hand Visible", false);
        assertEquals(List.of(), hands());
        ModuleState.setEnabled("Hand Visible", true);
        ModuleState.setEnabled("Hand Glow", true);
        pick("Hand Glow Color", "red");
        String tint = Arrays.toString(new float[] {1.0F, 0x5C / 255.0F, 0x5C / 255.0F, 1.0F});
        assertEquals(List.of(ARM.replace("[1.0, 1.0, 1.0, 1.0]", tint)), hands());
        assertArrayEquals(new float[] {1.0F, 1.0F, 1.0F, 1.0F}, RenderSystem.getShaderColor());

        // Strength 0.2 keeps the alpha between 0.8 and 1; at 5 cycles a second, 450 ms of ticks
        // pass both ends of the pulse, which 1 cycle a second could not.
        load("Viewmodel Pulse");
        VisualSettings.setSliderValue("Viewmodel Pulse Strength", 0.2F);
        VisualSettings.setSliderValue("Viewmodel Pulse Speed", 1.0F);
        List<Float> alphas = new ArrayList<>();
        // Samples roughly every 10 ms plus one tick's work for 450 ms.
        for (long start = System.nanoTime(); System.nanoTime() - start < 450_000_000L; ) {
            Thread.sleep(10);
            String draw = hands().get(0);
            // The alpha is the last number in the draw string, between the final ", " and the
            // closing bracket.
            alphas.add(Float.parseFloat(draw.substring(draw.lastIndexOf(", ") + 2, draw.length() - 1)));
        }
        // The lower bound is 0.7999 rather than 0.8 so float rounding at the bottom of the pulse
        // does not fail it.
        assertTrue(alphas.stream().allMatch(a -> a > 0.7999F && a <= 1.0F), alphas.toString());
        assertTrue(alphas.stream().anyMatch(a -> a < 0.815F) && alphas.stream().anyMatch(a -> a > 0.985F), alphas.toString());
    }

    /**
     * Offset sliders at 0.75 and 0.25 give 0.50 and -0.50, both fitting 2 × value − 1. A scale
     * slider at 1.0 doubles the arm, and a Y roll slider at 0.75 turns the x axis from (1, 0, 0)
     * to (0, 0, -1).
     */
    @Test
    void offsetsScaleAndRollsMoveTheArm() {
        VisualSettings.setSliderValue("Viewmodel Offset X", 0.75F);
        VisualSettings.setSliderValue("Viewmodel Offset Y", 0.25F);
        VisualSettings.setSliderValue("Viewmodel Scale", 1.0F);
        VisualSettings.setSliderValue("Viewmodel Roll Y", 0.75F);
        assertEquals(List.of("arm right at 0.50 -0.50 0.00 scale 2.00 xaxis 0.00 0.00 -1.00 color [1.0, 1.0, 1.0, 1.0]"), hands());
    }

    /**
     * The main item roll leaves the bare arm untouched but turns a held blaze rod's x axis to (0,
     * 0, -1).
     */
    @Test
    void mainItemRollTurnsAHeldItemOnly() {
        VisualSettings.setSliderValue("Main Item Roll Y", 0.75F);
        assertEquals(List.of(ARM), hands());
        assertEquals(List.of("item Blaze Rod at 0.56 -0.52 0.28 scale 1.00 xaxis 0.00 0.00 -1.00 color [1.0, 1.0, 1.0, 1.0]"), hands("item blaze_rod"));
    }

    @Test
    void handMirrorDrawsTheOtherArm() {
        ModuleState.setEnabled("Hand Mirror", true);
        // The mirrored left arm is drawn after the right one and otherwise matches it.
        assertEquals(List.of(ARM, ARM.replace("right", "left")), hands());
    }

    /**
     * Every exported key must be a slider key. Each gets (i × 7 % 11) / 10, giving 0, 0.7, 0.3,
     * 1.0 and 0.6 for i from 0 to 4, so most settings differ from one another.
     */
    @Test
    void everySettingIsListedSavedAndReset() throws Exception {
        Map<String, Float> defaults = VisualSettings.exportSettings();
        List<String> keys = new ArrayList<>(defaults.keySet());
        for (int i = 0; i < keys.size(); i++) {
            assertTrue(VisualSettings.isSliderKey(keys.get(i)));
            VisualSettings.setSliderValue(keys.get(i), (i * 7 % 11) / 10.0F);
        }
        Map<String, Float> changed = VisualSettings.exportSettings();
        // No explicit save is called; the file must already hold a "visual" object with the same
        // keys, written as the sliders were set.
        JsonObject saved = new Gson().fromJson(Files.readString(Game.configDir().resolve("marceline.json")), JsonObject.class);
        assertEquals(changed.keySet(), saved.getAsJsonObject("visual").keySet());
        // Three ways back are checked in turn: resetting all, applying the changed map, and
        // resetting each slider on its own.
        VisualSettings.resetToDefaults();
        assertEquals(defaults, VisualSettings.exportSettings());
        VisualSettings.applySettings(changed);
        assertEquals(changed, VisualSettings.exportSettings());
        keys.forEach(VisualSettings::resetSlider);
        assertEquals(defaults, VisualSettings.exportSettings());

        ModuleState.setEnabled("Sky Color", true);
        pick("Sky Tint", "black");
        // After a restart on the same config directory, a black sky tint must still be applied and
        // print as #101418.
        String out = Game.restart(Game.configDir(), "connect integrated visual", "tick", "print");
        assertTrue(out.contains("sky #101418"), out);
    }

    @Test
    void listIndexAndSpeedUnitRules() {
        // A slider value of 0.34 on a list setting picks index 3, and the value reads back as 0.3,
        // snapped to that index.
        VisualSettings.setSliderValue("Accent Color", 0.34F);
        assertEquals(3, VisualSettings.listIndex("Accent Color"));
        assertEquals(0.3F, VisualSettings.sliderValue("Accent Color"), 1e-6);
        // An index past the end, 99, is clamped to the last item.
        VisualSettings.setListIndex("Accent Color", 99);
        assertEquals(VisualSettings.listCount("Accent Color") - 1, VisualSettings.listIndex("Accent Color"));
        // By default a speed of 1158 is shown unchanged. In b/s it shows as 20, and in km/h as 72,
        // which is 20 × 3.6.
        assertEquals(1158.0, VisualSettings.displaySpeed(1158.0), 1e-9);
        pick("Speed Units", "b/s");
        assertEquals(20.0, VisualSettings.displaySpeed(1158.0), 1e-9);
        pick("Speed Units", "km/h");
        assertEquals(72.0, VisualSettings.displaySpeed(1158.0), 1e-9);
    }
}
