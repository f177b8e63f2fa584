package com.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.ModuleState;
import com.example.client.VisualSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;

import host.Host;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1294;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 4: visual settings, world visuals and the viewmodel through the host. */
class VisualJobsTest {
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
        for (int i = 0; i < VisualSettings.listCount(key); i++) {
            if (VisualSettings.listLabelAt(key, i).equals(label)) {
                VisualSettings.setListIndex(key, i);
            }
        }
        assertEquals(label, VisualSettings.sliderLabel(key));
    }

    private static List<String> hands(String... lines) {
        Game.run(host, lines);
        Game.run(host, "tick");
        return host.client.field_1773.field_4012.draws;
    }

    @Test
    void rainLocalTimeAndFullbright() {
        Game.run(host, "rain 0.3", "tick");
        ModuleState.setEnabled("Rain", true);
        VisualSettings.setSliderValue("Rain Amount", 0.6F);
        assertEquals(0.6F, host.client.field_1687.getRainLevel(1.0F), 1e-6);
        assertEquals(0.27F, host.client.field_1687.getThunderLevel(1.0F), 1e-6);
        ModuleState.setEnabled("Rain", false);
        assertEquals(0.3F, host.client.field_1687.getRainLevel(1.0F), 1e-6);
        assertEquals(0.0F, host.client.field_1687.getThunderLevel(1.0F));

        ModuleState.setEnabled("Local Time", true);
        VisualSettings.setSliderValue("Local Time Ticks", 0.75F);
        assertEquals("18000 ticks", VisualSettings.sliderLabel("Local Time Ticks"));
        assertEquals(18000L, host.client.field_1687.getDayTime());
        ModuleState.setEnabled("Fullbright", true);
        assertTrue(host.client.field_1724.hasEffect(class_1294.field_5925));
    }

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
    void skyParticlesOnlyWhileOn() {
        Game.run(host, "tick 3");
        assertEquals(0, host.client.field_1687.particles.size());
        ModuleState.setEnabled("Sky Particles", true);
        Game.run(host, "tick 3");
        assertEquals(9, host.client.field_1687.particles.size());
        assertTrue(host.client.field_1687.particles.get(0).startsWith("Named[name=white_ash]"));
    }

    @Test
    void handVisibleAndGlow() {
        assertEquals(List.of(ARM), hands());
        ModuleState.setEnabled("Hand Visible", false);
        assertEquals(List.of(), hands());
        ModuleState.setEnabled("Hand Visible", true);
        ModuleState.setEnabled("Hand Glow", true);
        pick("Hand Glow Color", "red");
        String tint = Arrays.toString(new float[] {1.0F, 0x5C / 255.0F, 0x5C / 255.0F, 1.0F});
        assertEquals(List.of(ARM.replace("[1.0, 1.0, 1.0, 1.0]", tint)), hands());
        assertArrayEquals(new float[] {1.0F, 1.0F, 1.0F, 1.0F}, RenderSystem.getShaderColor());
    }

    @Test
    void offsetsScaleAndRollsMoveTheArm() {
        VisualSettings.setSliderValue("Viewmodel Offset X", 0.75F);
        VisualSettings.setSliderValue("Viewmodel Offset Y", 0.25F);
        VisualSettings.setSliderValue("Viewmodel Scale", 1.0F);
        VisualSettings.setSliderValue("Viewmodel Roll Y", 0.75F);
        assertEquals(List.of("arm right at 0.50 -0.50 0.00 scale 2.00 xaxis 0.00 0.00 -1.00 color [1.0, 1.0, 1.0, 1.0]"), hands());
    }

    @Test
    void mainItemRollTurnsAHeldItemOnly() {
        VisualSettings.setSliderValue("Main Item Roll Y", 0.75F);
        assertEquals(List.of(ARM), hands());
        assertEquals(List.of("item Blaze Rod at 0.56 -0.52 0.28 scale 1.00 xaxis 0.00 0.00 -1.00 color [1.0, 1.0, 1.0, 1.0]"), hands("item blaze_rod"));
    }

    @Test
    void handMirrorDrawsTheOtherArm() {
        ModuleState.setEnabled("Hand Mirror", true);
        assertEquals(List.of(ARM, ARM.replace("right", "left")), hands());
    }

    @Test
    void everySettingIsListedSavedAndReset() throws Exception {
        Map<String, Float> defaults = VisualSettings.exportSettings();
        List<String> keys = new ArrayList<>(defaults.keySet());
        for (int i = 0; i < keys.size(); i++) {
            assertTrue(VisualSettings.isSliderKey(keys.get(i)));
            VisualSettings.setSliderValue(keys.get(i), (i * 7 % 11) / 10.0F);
        }
        Map<String, Float> changed = VisualSettings.exportSettings();
        JsonObject saved = new Gson().fromJson(Files.readString(Game.configDir().resolve("marceline.json")), JsonObject.class);
        assertEquals(changed.keySet(), saved.getAsJsonObject("visual").keySet());
        VisualSettings.resetToDefaults();
        assertEquals(defaults, VisualSettings.exportSettings());
        VisualSettings.applySettings(changed);
        assertEquals(changed, VisualSettings.exportSettings());
        keys.forEach(VisualSettings::resetSlider);
        assertEquals(defaults, VisualSettings.exportSettings());

        ModuleState.setEnabled("Sky Color", true);
        pick("Sky Tint", "black");
        String out = Game.restart(Game.configDir(), "connect integrated visual", "tick", "print");
        assertTrue(out.contains("sky #101418"), out);
    }

    @Test
    void listIndexAndSpeedUnitRules() {
        VisualSettings.setSliderValue("Accent Color", 0.34F);
        assertEquals(3, VisualSettings.listIndex("Accent Color"));
        assertEquals(0.3F, VisualSettings.sliderValue("Accent Color"), 1e-6);
        VisualSettings.setListIndex("Accent Color", 99);
        assertEquals(VisualSettings.listCount("Accent Color") - 1, VisualSettings.listIndex("Accent Color"));
        assertEquals(1158.0, VisualSettings.displaySpeed(1158.0), 1e-9);
        pick("Speed Units", "b/s");
        assertEquals(20.0, VisualSettings.displaySpeed(1158.0), 1e-9);
        pick("Speed Units", "km/h");
        assertEquals(72.0, VisualSettings.displaySpeed(1158.0), 1e-9);
    }
}
