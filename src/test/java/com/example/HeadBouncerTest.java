/*
 * Head Bouncer lines are checked against a stone ceiling filled at y 67 above a floor at 64:
 * making one with G and two bottom-face clicks, drawing, per-world saving across a restart in a
 * new JVM, refusal of bad clicks, the bounce and its absence, and deletion with F10. Each test
 * joins a world named after its own method, so lines saved by one test are not loaded by another.
 * The shared config dir carries the saved lines into the restarted process.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.ModuleState;
import com.example.client.MovementController;
import com.example.client.MovementSettings;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/** Head Bouncer lines on a ceiling at y 67, made, drawn, kept, refused, ridden and deleted through the host. */
class HeadBouncerTest {
    /**
     * These are the expected chat lines for the wand being armed, the first point being taken, and
     * a click being refused.
     */
    private static final String WAND = "marceline | headbouncer wand";
    private static final String P1 = "marceline | headbouncer p1";
    private static final String REFUSED = "marceline | headbouncer ceiling";
    private static Host host;
    private String world;

    @BeforeAll
    static void start() {
        host = Game.boot();
    }

    /** Each test joins its own world, so lines saved by one are not loaded by another. */
    @BeforeEach
    void join(TestInfo info) {
        // The test method's name becomes the world name; the Optional is filled for a method
        // annotated with @Test.
        world = info.getTestMethod().orElseThrow().getName();
        host.run("connect integrated " + world);
        ModuleState.resetToDefaults();
        // A 7 by 7 stone layer at y 67, spanning -2 to 4 on x and z, covers both line ends at x 0
        // and x 3.
        host.run("fill -2 67 -2 4 67 4 stone");
    }

    private static List<String> makeLine() {
        // Both clicks hit the down face of ceiling blocks. The hit points at x 0.2 and 3.5 are 3.3
        // apart, enough to be accepted, unlike the 0.6 gap in otherFaceAndTooShortLineAreRefused.
        return Game.run(host, "press g", "use 0 67 0 down 0.2 67 0.5", "use 3 67 0 down 3.5 67 0.5");
    }

    /** Jumps from the floor at z with a little speed along x; returns the velocity after each tick. */
    private static List<class_243> jump(double z, int ticks) {
        List<class_243> velocities = new ArrayList<>();
        // Two ticks settle the player on the floor before a 0.1 x velocity is set, and holding
        // space jumps on the next tick.
        Game.run(host, "pos 0.5 64 " + z, "tick 2", "vel 0.1 0 0", "key down space");
        for (int t = 0; t < ticks; t++) {
            host.run("tick");
            velocities.add(host.client.field_1724.method_18798());
        }
        host.run("key up space");
        return velocities;
    }

    @Test
    void gThenTwoBottomFaceClicksMakeALineThatIsDrawn() {
        assertEquals(List.of(WAND, P1, "marceline | headbouncer set"), makeLine());
        ModuleState.setEnabled("Head Bouncer Lines", true);
        host.run("tick");
        // The drawn line yields 16 quad vertices.
        assertEquals(16, host.worldVertices.get("quads"));
    }

    @Test
    void lineIsKeptInItsWorldAcrossARestart() throws Exception {
        makeLine();
        ModuleState.setEnabled("Head Bouncer Lines", true);
        // Head Bouncer Lines is switched on before the restart so the new process draws the line.
        // Finding quads and a delete message there shows that the line loaded from the config dir
        // for this world.
        String sameWorld = Game.restart(Game.configDir(), "connect integrated " + world, "tick", "print", "press f10");
        assertTrue(sameWorld.contains("quads 4") && sameWorld.contains("headbouncer del"), sameWorld);
        // A different world name loads none of this world's lines, so F10 finds nothing.
        String otherWorld = Game.restart(Game.configDir(), "connect integrated elsewhere", "press f10");
        assertTrue(otherWorld.contains("no lines nearby"), otherWorld);
    }

    @Test
    void otherFaceAndTooShortLineAreRefused() {
        // The west-face click is refused without taking p1. The next click sets p1, and a second
        // click only 0.6 from it is refused.
        assertEquals(List.of(WAND, REFUSED, P1, REFUSED), Game.run(host, "press g", "use 0 67 0 west 0 67.5 0.5",
            "use 0 67 0 down 0.2 67 0.5", "use 0 67 0 down 0.8 67 0.5"));
        assertEquals(List.of("marceline | no lines nearby"), Game.run(host, "press f10"));
    }

    @Test
    void jumpingIntoTheLineBouncesDownWithSpeedKept() {
        makeLine();
        ModuleState.setEnabled("Movement Core", true);
        ModuleState.setEnabled("Head Bouncer Chat Message", true);
        // This is the baseline with Head Bouncer off: the velocity after the second tick, while
        // the player is still rising.
        class_243 rising = jump(0.5, 2).get(1);
        ModuleState.setEnabled("Head Bouncer", true);
        int before = host.client.chatLog.size();
        class_243 bounced = jump(0.5, 2).get(1);
        assertEquals(List.of("marceline | Head Bouncer"), host.client.chatLog.subList(before, host.client.chatLog.size()));
        assertTrue(rising.field_1351 > 0.1, rising.toString());
        // The bounce flips only the vertical component. x and z must match exactly, compared as
        // strings.
        assertEquals(new class_243(rising.field_1352, -rising.field_1351, rising.field_1350).toString(), bounced.toString());
    }

    @Test
    void withHeadBouncerOffThePlayerBumpsItsHead() {
        makeLine();
        ModuleState.setEnabled("Movement Core", true);
        ModuleState.setEnabled("Head Bouncer Chat Message", true);
        int before = host.client.chatLog.size();
        jump(0.5, 5);
        // With the module off, the value read here rests at 67.0, the ceiling's underside, and no
        // chat line appears.
        assertEquals(67.0, host.client.field_1724.method_5829().field_1325, 1.0E-9);
        assertEquals(before, host.client.chatLog.size());
    }

    /** The ceiling stops the rise within the jump's first tick; the line there still bounces it. */
    @Test
    void underATwoBlockCeilingTheJumpBouncesOnlyUnderTheLine() {
        // This lowers the ceiling to y 66, two blocks above the floor, and places the line on that
        // ceiling.
        Game.run(host, "fill -2 66 -2 4 66 4 stone", "press g", "use 0 66 0 down 0.2 66 0.5", "use 3 66 0 down 3.5 66 0.5");
        ModuleState.setEnabled("Movement Core", true);
        ModuleState.setEnabled("Head Bouncer Chat Message", true);
        int before = host.client.chatLog.size();
        // Each reading is the first-tick vertical speed: first with the module off, then beside
        // the line at z 2.5 with it on, then under the line.
        double bumped = jump(0.5, 1).get(0).field_1351;
        ModuleState.setEnabled("Head Bouncer", true);
        double beside = jump(2.5, 1).get(0).field_1351;
        double bounced = jump(0.5, 1).get(0).field_1351;
        assertEquals(List.of("marceline | Head Bouncer"), host.client.chatLog.subList(before, host.client.chatLog.size()));
        // A bump leaves only one tick of gravity as downward speed, and beside the line the module
        // changes nothing. Under the line, the vertical speed is the full jump speed, negated.
        assertEquals(-MovementSettings.gravity(), bumped, 1e-9);
        assertEquals(bumped, beside, 1e-9);
        assertEquals(-MovementController.jumpVelocity(host.client.field_1724), bounced, 1e-9);
    }

    @Test
    void f10BesideTheLineRemovesIt() {
        makeLine();
        // F10 deletes the nearby line once, and the second press finds nothing.
        assertEquals(List.of("marceline | headbouncer del"), Game.run(host, "press f10"));
        assertEquals(List.of("marceline | no lines nearby"), Game.run(host, "press f10"));
    }
}
