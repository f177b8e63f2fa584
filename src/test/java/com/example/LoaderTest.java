/*
 * Startup wiring is checked through the host: Fullbright's effect, the server handshake, key binds
 * in toggle, hold, action and scroll forms, module state kept in marceline.json across a restart
 * in a new JVM, a broken config file, and a PixelSurf line made, drawn, kept per world and
 * deleted. Every test reconnects to the integrated world loader and resets modules. Restarts run
 * as fresh processes that share the config dir.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.MarcelineServerCompat;
import com.example.client.ModuleState;

import host.Host;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1294;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Start, handshake, module keys, config and PixelSurf lines through the host. */
class LoaderTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = Game.boot();
    }

    @BeforeEach
    void join() {
        host.run("connect integrated loader");
        ModuleState.resetToDefaults();
    }

    @Test
    void fullbrightGivesNightVisionThroughTheMixins() {
        // Fullbright is off after the reset, so the player starts without the effect.
        assertFalse(host.client.field_1724.hasEffect(class_1294.field_5925));
        ModuleState.setEnabled("Fullbright", true);
        assertTrue(host.client.field_1724.hasEffect(class_1294.field_5925));
        // The effect is present right after enabling, with no tick run, and its duration reads
        // 220.
        assertEquals(220, host.client.field_1724.getEffect(class_1294.field_5925).method_5584());
    }

    @Test
    void handshakeMarksOnlyModdedServers() {
        // In an integrated world client-authoritative movement is allowed. A server that answers
        // the handshake is marked as supporting it, and a vanilla server clears both flags.
        assertTrue(MarcelineServerCompat.shouldUseClientAuthoritativeMovement());
        host.run("connect server play.example");
        assertTrue(MarcelineServerCompat.serverSupportsMarceline());
        host.run("connect vanilla other.example");
        assertFalse(MarcelineServerCompat.serverSupportsMarceline());
        assertFalse(MarcelineServerCompat.shouldUseClientAuthoritativeMovement());
    }

    @Test
    void toggleFlipsOncePerPressAndNotWhileAScreenIsOpen() {
        // Holding Z for five ticks toggles PixelSurf once, not once per tick. While /ui has a
        // screen open, another press leaves it on.
        Game.run(host, "key down z", "tick 5");
        assertTrue(ModuleState.isEnabled("PixelSurf"));
        Game.run(host, "key up z", "tick", "chat /ui", "key down z", "tick", "key up z");
        assertTrue(ModuleState.isEnabled("PixelSurf"));
    }

    @Test
    void holdFollowsItsKeyAndActionsFireOnce() {
        // Airstuck starts on, yet releasing B turns it off, so this bind follows the key's state
        // rather than flipping.
        ModuleState.setEnabled("Airstuck", true);
        Game.run(host, "key down b", "tick");
        assertTrue(ModuleState.isEnabled("Airstuck"));
        Game.run(host, "key up b", "tick");
        assertFalse(ModuleState.isEnabled("Airstuck"));
        // Holding F10 for three ticks fires Line Delete once, giving a single chat line.
        assertEquals(List.of("marceline | no lines nearby"), Game.run(host, "key down f10", "tick 3", "key up f10", "tick"));
    }

    @Test
    void wheelBindFiresFromOneScroll() {
        // With SCROLL_UP as its bind, one wheel notch fires the action.
        ModuleState.bindKey("Line Delete", ModuleState.SCROLL_UP);
        assertEquals(List.of("marceline | no lines nearby"), Game.run(host, "scroll 1", "tick 3"));
    }

    @Test
    void moduleStateSurvivesARestartAndABrokenFileStartsWithDefaults() throws Exception {
        Game.run(host, "press z");
        // Pressed again after the restart, a loaded "on" turns off; had the load failed it would turn on.
        Game.restart(Game.configDir(), "connect integrated loader", "press z");
        // The (?s) flag lets .* span newlines. The file must show PixelSurf toggled false after
        // the on-then-off presses in two processes.
        assertTrue(Files.readString(Game.configDir().resolve("marceline.json")).matches(
            "(?s).*\"PixelSurf\": \\{\\s*\"toggled\": false.*"));

        java.nio.file.Path broken = Files.createTempDirectory("broken");
        Files.writeString(broken.resolve("marceline.json"), "{ not json");
        // A file that is not JSON still lets the process start with defaults; Insert then opens
        // MarcelineScreen.
        String out = Game.restart(broken, "connect integrated loader", "press insert", "print");
        assertTrue(out.contains("screen MarcelineScreen"), out);
    }

    @Test
    void pixelSurfLineIsMadeDrawnKeptPerWorldAndDeleted() throws Exception {
        // This builds a stone wall at x 3, from y 64 to 66, along z -2 to 4.
        host.run("fill 3 64 -2 3 66 4 stone");
        // Two west-face clicks at z 0.2 and 3.5 on the wall make the line.
        List<String> chat = Game.run(host, "press f9", "use 3 64 0 west 3.0 64.5 0.2", "use 3 64 3 west 3.0 64.5 3.5");
        assertEquals(List.of("marceline | pixelsurf wand", "marceline | pixelsurf p1", "marceline | pixelsurf set"), chat);
        ModuleState.setEnabled("PixelSurf Lines", true);
        host.run("tick");
        assertEquals(16, host.worldVertices.get("quads"));

        String sameWorld = Game.restart(Game.configDir(), "connect integrated loader", "press f10");
        assertTrue(sameWorld.contains("pixelsurf del"), sameWorld);
        String otherWorld = Game.restart(Game.configDir(), "connect integrated elsewhere", "press f10");
        assertTrue(otherWorld.contains("no lines nearby"), otherWorld);

        // This JVM still holds the line in memory, so F10 deletes it here too.
        assertEquals(List.of("marceline | pixelsurf del"), Game.run(host, "press f10"));
        assertEquals(List.of("marceline | no lines nearby"), Game.run(host, "press f10"));
        // A second click on an up face is refused with the wall message.
        assertEquals(List.of("marceline | pixelsurf wand", "marceline | pixelsurf p1", "marceline | pixelsurf wall"),
            Game.run(host, "press f9", "use 3 64 0 west 3.0 64.5 0.2", "use 3 66 0 up 3.5 67 0.5"));
    }
}
