/*
 * One booted host is driven through scripted keys and ticks to check checkpoint save, use and
 * delete, route recording, playback and start snap, the per-switch route drawing, and clearing on
 * disconnect. Positions are read from the client player and compared within 1e-9. Chat outcomes
 * are compared as the exact lines a command sequence produced.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.CheckpointManager;
import com.example.client.ModuleState;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Checkpoints (F6 / F7 / F8) and routes (J / K / H and the route drawing) through the host. */
class CheckpointRouteTest {
    /**
     * A single host serves the whole class; isolation between tests comes from the reconnect and
     * reset in join.
     */
    private static Host host;

    @BeforeAll
    static void start() {
        host = Game.boot();
    }

    @BeforeEach
    void join() {
        // The order is connect, then reset modules, then enable Movement Core, which checkpoint
        // use needs; useSaysSoWithoutClientMovementOrAfterDelete shows it refused without it.
        host.run("connect integrated routes");
        ModuleState.resetToDefaults();
        ModuleState.setEnabled("Movement Core", true);
    }

    private static class_243 pos() {
        return host.client.field_1724.method_19538();
    }

    private static void assertAt(class_243 expected) {
        // The distance to the expected point must be zero within 1e-9. The message supplier builds
        // the position string only when the check fails.
        assertEquals(0, pos().method_1022(expected), 1.0E-9, () -> "at " + pos());
    }

    /** J, walk nine ticks east, J: returns the player's position after each recorded tick. */
    private static List<class_243> record() {
        // The list holds nine points: the start, taken after the J tick and before any walking
        // tick, then one after each of eight walking ticks. Facing yaw -90 makes the walk move
        // along +x, which playReplaysTheRoutePointByPointToItsEnd checks.
        List<class_243> points = new ArrayList<>();
        Game.run(host, "look -90", "key down j", "tick", "key up j", "key down w");
        points.add(pos());
        for (int i = 0; i < 8; i++) {
            host.run("tick");
            points.add(pos());
        }
        Game.run(host, "key up w", "key down j", "tick", "key up j");
        return points;
    }

    @Test
    void useReturnsToTheCheckpointAtRestAndItIsListed() {
        Game.run(host, "look 30 10", "press f6", "look 120 0", "key down w", "tick 15", "key up w");
        // Fifteen walking ticks take the player more than one block away, so the later assertAt
        // proves that the checkpoint moved them back.
        assertTrue(pos().method_1022(new class_243(0.5, 64, 0.5)) > 1);
        assertEquals(List.of("marceline | checkpoint used"), Game.run(host, "key down f7", "tick", "key up f7"));
        assertAt(new class_243(0.5, 64, 0.5));
        // Velocity is zeroed, and the saved yaw 30 and pitch 10 come back, not the 120 and 0 used
        // while walking.
        assertEquals(0, host.client.field_1724.method_18798().method_1027());
        assertEquals(30, host.client.field_1724.method_36454());
        assertEquals(10, host.client.field_1724.method_36455());
        assertTrue(CheckpointManager.hasCheckpoint());
    }

    @Test
    void useSaysSoWithoutClientMovementOrAfterDelete() {
        ModuleState.setEnabled("Movement Core", false);
        // With Movement Core off, F6 still saves the checkpoint; only using it is refused, and the
        // player stays where pos put them.
        Game.run(host, "press f6", "pos 5 64 5");
        assertEquals(List.of("marceline | checkpoint needs client movement"), Game.run(host, "press f7"));
        assertTrue(pos().method_1022(new class_243(5, 64, 5)) < 0.1);
        // Delete works once. After it, both use and a second delete answer that there is no
        // checkpoint.
        assertEquals(List.of("marceline | checkpoint deleted", "marceline | no checkpoint", "marceline | no checkpoint"),
                Game.run(host, "press f8", "press f7", "press f8"));
        assertFalse(CheckpointManager.hasCheckpoint());
    }

    @Test
    void recordStopKeepsTheWalkedPath() {
        List<String> chat = new ArrayList<>(Game.run(host, "press k"));
        record();
        // The last two chat lines are the start and save messages that record() produced.
        chat.addAll(host.client.chatLog.subList(host.client.chatLog.size() - 2, host.client.chatLog.size()));
        // The 9 points are the start point plus eight walking ticks.
        assertEquals(List.of("marceline | no route", "marceline | route recording", "marceline | route saved 9 points"), chat);
    }

    @Test
    void playReplaysTheRoutePointByPointToItsEnd() {
        List<class_243> points = record();
        assertTrue(points.get(8).field_1352 > points.get(0).field_1352 + 0.5);
        // Pressing K away from the route snaps the player to point 0, and each further tick
        // advances exactly one recorded point.
        Game.run(host, "pos 0.5 64 -5", "key down k", "tick", "key up k");
        assertAt(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            host.run("tick");
            assertAt(points.get(i));
        }
        // Past the last point playback has ended, so a later pos move is not pulled back onto the
        // route.
        Game.run(host, "pos 0.5 64 -5", "tick");
        assertTrue(pos().method_1022(new class_243(0.5, 64, -5)) < 0.1);
    }

    @Test
    void startSnapPutsThePlayerAtTheFirstPoint() {
        List<class_243> points = record();
        Game.run(host, "key down h", "tick", "key up h");
        assertAt(points.get(0));
    }

    @Test
    void eachSwitchDrawsItsPart() {
        record();
        host.run("tick");
        // Start cross: 3 lines; path: 8 ground quads; lines: 8 segments.
        assertEquals(22, host.worldVertices.get("lines"));
        assertEquals(32, host.worldVertices.get("quads"));
        ModuleState.setEnabled("Route Show Start", false);
        ModuleState.setEnabled("Route Show Path", false);
        host.run("tick");
        // The 16 lines are 8 segments of 2 vertices, since the start cross's 6 vertices are gone.
        // With Route Show Path off, the quads key is absent rather than zero.
        assertEquals(16, host.worldVertices.get("lines"));
        assertFalse(host.worldVertices.containsKey("quads"));
        ModuleState.setEnabled("Route Lines", false);
        host.run("tick");
        assertTrue(host.worldVertices.isEmpty());
    }

    @Test
    void leavingTheWorldClearsBoth() {
        record();
        // F6 saves a checkpoint just before the disconnect, so both the checkpoint and the route
        // are shown to be dropped on rejoin.
        Game.run(host, "press f6", "disconnect", "connect integrated routes", "tick");
        assertFalse(CheckpointManager.hasCheckpoint());
        assertTrue(host.worldVertices.isEmpty());
        assertEquals(List.of("marceline | no route"), Game.run(host, "press h"));
    }
}
