/*
 * Opens the settings screens through the host and works them with key presses, clicks, drags and
 * wheel scrolls, checking module state, movement and visual values, the saved config files and
 * behaviour after returning to the game. Each test reconnects, resets modules and movement
 * settings, makes Insert the open key and selects the dashboard layout. Controls are found by
 * rebuilding the open screen and matching kind and id or shown text. show then scrolls until the
 * control fits above y 360 and returns it with its y in screen coordinates, and click hits its
 * middle, 6 pixels into the row. A control that no longer exists makes find return null.
 */
package com.example.client.gui;

import static com.example.client.gui.MarcelineScreenBase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.Game;
import com.example.client.MarcelineClient;
import com.example.client.MarcelineConfig;
import com.example.client.ModuleState;
import com.example.client.MovementSettings;
import com.example.client.PixelSurfManager;
import com.example.client.VisualSettings;

import host.Host;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The settings screens, opened and clicked through the host. */
class ScreensTest {
    private static final Host host = Game.boot();

    @BeforeEach
    void join() {
        host.run("connect integrated screens");
        ModuleState.resetToDefaults();
        MovementSettings.resetToDefaults();
        MarcelineClient.setOpenUiKey(GLFW.GLFW_KEY_INSERT);
        MarcelineConfig.setDashboardUi(true);
    }

    /**
     * Casts whatever screen is open, so it is only valid while one of the marceline screens is
     * showing.
     */
    private static MarcelineScreenBase screen() {
        return (MarcelineScreenBase) host.client.field_1755;
    }

    /** The first control of that kind whose id or text is name (any when null), its y scrolled. */
    private static Control find(int kind, String name) {
        // Rebuilt before every search so the controls reflect the current state, for example after
        // a toggle relabels them.
        screen().rebuild();
        for (Control c : screen().controls) {
            if (c.kind() == kind && (name == null || name.equals(c.id()) || name.equals(screen().text(c)))) {
                // A copy with the scroll subtracted from y, so the caller gets screen coordinates
                // to click at.
                return new Control(kind, c.id(), c.visual(), c.index(), c.x(), c.y() - screen().scroll, c.w());
            }
        }
        return null;
    }

    /** Scrolls the open screen from the top until the control is on screen. */
    private static Control show(int kind, String name) {
        // Scrolls 100 toward the top first, so the search always starts from the same place.
        host.run("scroll 100");
        Control c;
        // Moves down one step at a time until the control's row ends at or above y 360.
        while ((c = find(kind, name)).y() + ROW > 360) {
            host.run("scroll -1");
        }
        return c;
    }

    private static void click(int kind, String name) {
        Control c = show(kind, name);
        // Clicks the horizontal middle of the control, 6 pixels below its top, inside its row.
        host.run("click " + (c.x() + c.w() / 2) + " " + (c.y() + 6));
    }

    private static String shown(int kind, String name) {
        return screen().text(find(kind, name));
    }

    /**
     * Insert opens and closes the screen. The /ui command opens it and prints one line. Spaces and
     * upper case ("/ UI ") still open it, and the send hook returns false for " UI ", so the
     * command is kept from being sent on.
     */
    @Test
    void opensFromKeyCommandAndAliasAndItsKeyClosesIt() {
        host.run("press insert");
        assertInstanceOf(MarcelineScreen.class, host.client.field_1755);
        Game.run(host, "press insert", "tick 2");
        assertNull(host.client.field_1755);
        assertEquals(List.of("marceline | ui"), Game.run(host, "chat /ui"));
        assertInstanceOf(MarcelineScreen.class, host.client.field_1755);
        Game.run(host, "press escape", "chat / UI ");
        assertInstanceOf(MarcelineScreen.class, host.client.field_1755);
        assertFalse(ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(" UI "));
    }

    @Test
    void clickingAModuleTogglesAndSavesIt() throws Exception {
        host.run("press insert");
        click(TOGGLE, "Touch Hop");
        assertTrue(ModuleState.isToggled("Touch Hop"));
        // The flag is written to marceline.json at the click. (?s) lets the pattern run across the
        // file's line breaks and the whitespace after the brace.
        assertTrue(Files.readString(Game.configDir().resolve("marceline.json")).matches("(?s).*\"Touch Hop\": \\{\\s*\"toggled\": true.*"));

        click(TOGGLE, "Rain");
        click(TOGGLE, "Local Time");
        Control rain = show(SLIDER, "Rain Amount");
        // Clicking 2/5 along the Rain Amount slider sets rain to 0.40, and 3/4 along Local Time
        // gives 18000. The restarted client must print both, with thunder 0.18, which like 0.27 at
        // rain 0.6 in the visual tests is 0.45 of the rain.
        host.run("click " + (rain.x() + rain.w() * 2 / 5) + " " + (rain.y() + 6));
        Control time = show(SLIDER, "Local Time Ticks");
        host.run("click " + (time.x() + time.w() * 3 / 4) + " " + (time.y() + 6));
        String out = Game.restart(Game.configDir(), "connect integrated screens", "print");
        assertTrue(out.contains("world rain 0.40 thunder 0.18 dayTime 18000"), out);
    }

    /**
     * Clicking a bind and pressing O assigns O; clicking the Line Delete bind and scrolling up
     * assigns the wheel, shown as "MWHEEL+". Back in game, O enables Touch Hop and the wheel runs
     * Line Delete, which finds no lines.
     */
    @Test
    void keyAndWheelBindsShowTheirLabelsAndWorkInGame() {
        host.run("press insert");
        click(BIND, "Touch Hop");
        host.run("press o");
        click(BIND, "Line Delete");
        host.run("scroll 1");
        assertEquals(GLFW.GLFW_KEY_O, ModuleState.bindKey("Touch Hop"));
        assertEquals(ModuleState.bindLabel("Touch Hop"), shown(BIND, "Touch Hop"));
        assertEquals("MWHEEL+", shown(BIND, "Line Delete"));
        Game.run(host, "tick 3", "press escape", "press o");
        assertTrue(ModuleState.isEnabled("Touch Hop"));
        assertEquals(List.of("marceline | no lines nearby"), Game.run(host, "scroll 1", "tick 3"));
    }

    /**
     * One click changes PixelSurf's mode to hold, so the module is on only while z is held. A
     * second click brings it back to TOGGLE.
     */
    @Test
    void modeCyclesAndAHoldModuleFollowsItsKey() {
        ModuleState.setEnabled("PixelSurf", true);
        host.run("press insert");
        click(MODE, "PixelSurf");
        assertEquals("hold", shown(MODE, "PixelSurf"));
        Game.run(host, "press escape", "key down z", "tick");
        assertTrue(ModuleState.isEnabled("PixelSurf"));
        Game.run(host, "key up z", "tick");
        assertFalse(ModuleState.isEnabled("PixelSurf"));
        Game.run(host, "press insert");
        click(MODE, "PixelSurf");
        assertEquals(ModuleState.ActivationMode.TOGGLE, ModuleState.activationMode("PixelSurf"));
    }

    @Test
    void draggingASliderAndChoosingRushSetMovementValues() {
        host.run("press insert");
        Control c = show(SLIDER, "Max Speed");
        int y = c.y() + 6;
        // Dragging from the slider's left end to its right end sets Max Speed to its top, shown as
        // 1200 ups.
        Game.run(host, "mouse move " + c.x() + " " + y, "mouse down 0", "mouse move " + (c.x() + c.w()) + " " + y, "mouse up 0");
        assertEquals("1200 ups", shown(SLIDER, "Max Speed"));
        click(OPTION, "rush");
        // Choosing the rush preset must set all ten movement values at once, in this order.
        assertArrayEquals(new double[] {0.12, 50, 0.24, 2.58, 390, 42, 0.066, 0.42, 0.90, 1.82}, new double[] {
            MovementSettings.groundAccelerate(), MovementSettings.airAccelerate(), MovementSettings.friction(),
            MovementSettings.speedMultiplier(), MovementSettings.maxBhopSpeed(), MovementSettings.maxAirWishSpeed(),
            MovementSettings.gravity(), MovementSettings.jumpImpulse(), MovementSettings.jumpHeight(), MovementSettings.bhopSpeed()}, 1e-9);
    }

    @Test
    void aVisualSliderChangesWhatItDrives() throws Exception {
        // Uses the first exported key that is a slider but not a list, so one click changes a
        // continuous value.
        String key = VisualSettings.exportSettings().keySet().stream()
            .filter(k -> VisualSettings.isSliderKey(k) && !VisualSettings.isListKey(k)).findFirst().orElse(null);
        assertNotNull(key);
        Map<String, Object> before = driven();
        host.run("press insert");
        Control c = show(SLIDER, key);
        // Clicks the far end from the current value: the right end (x + w − 1, still inside the
        // slider) when below 0.5, otherwise the left edge.
        host.run("click " + (VisualSettings.sliderValue(key) < 0.5F ? c.x() + c.w() - 1 : c.x()) + " " + (c.y() + 6));
        assertNotEquals(before, driven());
    }

    /**
     * Snapshots every public static, parameterless, value-returning method of VisualSettings
     * except the export ones. The TreeMap keys them by name, so two snapshots compare equal only
     * if every getter returns the same value.
     */
    private static Map<String, Object> driven() throws Exception {
        Map<String, Object> values = new TreeMap<>();
        for (Method m : VisualSettings.class.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0 && m.getReturnType() != void.class && !m.getName().startsWith("export")) {
                values.put(m.getName(), m.invoke(null));
            }
        }
        return values;
    }

    @Test
    void aRemovedPixelSurfLineLeavesTheWorldAndItsScope() throws Exception {
        host.run("fill 3 64 -2 3 66 4 stone");
        // The two uses on the wall mark a single line: removing entry 0 leaves none.
        Game.run(host, "press f9", "use 3 64 0 west 3.0 64.5 0.2", "use 3 64 3 west 3.0 64.5 3.5", "press insert");
        ModuleState.setEnabled("PixelSurf Lines", true);
        click(REMOVE, PixelSurfManager.lineLabelAt(0));
        host.run("tick");
        assertEquals(0, PixelSurfManager.lineCount());
        assertEquals(0, host.worldVertices.getOrDefault("quads", 0));
        // The lines file must keep the key for this integrated world, "singleplayer:screens", with
        // an empty list, and the removed line must no longer draw any quads.
        assertTrue(Files.readString(Game.configDir().resolve("marceline-pixelsurf-lines.json")).contains("\"singleplayer:screens\": []"));
    }

    @Test
    void theOpenUiKeyRebindsAwayFromInsert() {
        host.run("press insert");
        // The first O after the click becomes the open key, and the second O closes the screen
        // with it. Insert then opens nothing, while O does.
        click(OPEN_KEY, null);
        Game.run(host, "press o", "press o");
        assertNull(host.client.field_1755);
        host.run("press insert");
        assertNull(host.client.field_1755);
        host.run("press o");
        assertInstanceOf(MarcelineScreen.class, host.client.field_1755);
    }

    /**
     * The layout control takes effect on the next opening, which gives the legacy screen. Its
     * reset must undo both a module toggle and a preset choice, leaving max speed at 260 and the
     * preset at minehop.
     */
    @Test
    void legacySwitchAndResetToDefaults() {
        host.run("press insert");
        click(LAYOUT, null);
        Game.run(host, "press escape", "press insert");
        assertInstanceOf(MarcelineScreenLegacy.class, host.client.field_1755);
        click(TOGGLE, "Touch Hop");
        click(OPTION, "rush");
        assertTrue(ModuleState.isToggled("Touch Hop") && MovementSettings.maxBhopSpeed() == 390);
        click(RESET, null);
        assertFalse(ModuleState.isToggled("Touch Hop"));
        assertEquals(260, MovementSettings.maxBhopSpeed(), 1e-9);
        assertEquals("minehop", MovementSettings.selectedPresetLabel());
    }
}
