/*
 * Checks each movement trick by staging a short scene through the host's commands and comparing
 * the outcome with the trick off and on. As in the core tests, one booted host is shared; each
 * test reconnects to an integrated world, resets modules and movement settings, and then enables
 * Movement Core. Several tricks act only while a key is held. The tests therefore hold keys with
 * "key down" and read the result after ticks, and the tear-down releases every key used. Game.run
 * returns the chat lines produced by the commands it ran, and several assertions compare those
 * lines exactly.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.ModuleState;
import com.example.client.MovementController;
import com.example.client.MovementSettings;
import com.example.client.MovementTelemetry;

import host.Host;

import java.util.List;

import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The movement tricks, typed into the host. */
class MovementTricksTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = Game.boot();
    }

    @BeforeEach
    void join() {
        host.run("connect integrated tricks");
        ModuleState.resetToDefaults();
        MovementSettings.resetToDefaults();
        ModuleState.setEnabled("Movement Core", true);
    }

    @AfterEach
    void releaseKeys() {
        // Covers every key any test in this class holds with "key down"; keys sent with "press"
        // need no release.
        for (String key : "w space p b left_shift n c v x".split(" ")) {
            host.run("key up " + key);
        }
    }

    private static class_746 player() {
        return host.client.field_1724;
    }

    private static double y() {
        return player().method_23318();
    }

    /**
     * One press of jump gives exactly one jump in 60 ticks. With Touch Hop the same single press
     * must keep hopping, reaching at least 6 jumps.
     */
    @Test
    void touchHopKeepsHopping() {
        Game.run(host, "press space", "tick 60");
        assertEquals(1, MovementTelemetry.jumpCount());
        ModuleState.setEnabled("Touch Hop", true);
        Game.run(host, "press space", "tick 60");
        assertTrue(MovementTelemetry.jumpCount() >= 6);
    }

    /**
     * The stone column at x 2 runs from y 64 to 69, so its top is at 70. A jump held 0.03 above
     * that top must not rise until PixelHop is bound to P, enabled and its key held.
     */
    @Test
    void pixelHopJumpsOffABlockEdge() {
        host.run("fill 2 64 0 2 69 0 stone");
        assertFalse(jumpsAtTheEdge());
        ModuleState.bindKey("PixelHop", GLFW.GLFW_KEY_P);
        ModuleState.setEnabled("PixelHop", true);
        Game.run(host, "key down p", "tick");
        assertTrue(jumpsAtTheEdge());
    }

    /** In the air, feet just over the block's top, jump held: does it rise? */
    private static boolean jumpsAtTheEdge() {
        // The tick at 80 makes the player airborne. The second teleport puts the feet 0.03 above
        // the column's top at 70, beside it at x 1.5, and one tick with jump held follows.
        Game.run(host, "pos 1.5 80 0.5", "tick", "key down space", "pos 1.5 70.03 0.5", "tick");
        return player().method_18798().field_1351 > 0;
    }

    /**
     * After three falling ticks from 80, holding b must freeze the height exactly for 10 ticks,
     * and releasing it must resume the fall. With Core off, the same key does not stop the fall.
     */
    @Test
    void airstuckHoldsOnlyWithAuthority() {
        ModuleState.setEnabled("Airstuck", true);
        Game.run(host, "pos 0.5 80 0.5", "tick 3", "key down b", "tick");
        double held = y();
        host.run("tick 10");
        assertEquals(held, y());
        Game.run(host, "key up b", "tick 2");
        assertTrue(y() < held);
        ModuleState.setEnabled("Movement Core", false);
        held = y();
        Game.run(host, "key down b", "tick 5");
        assertTrue(y() < held);
    }

    @Test
    void blockCatchLandsOnAPassedTop() {
        ModuleState.setEnabled("BlockCatch", true);
        // A single stone at 2 70 0 has its top at 71. Falling from 80 beside it lands on the floor
        // at 64 unless sneak is held, when the player is caught on the top just passed.
        Game.run(host, "block 2 70 0 stone", "pos 1.5 80 0.5", "tick 40");
        assertEquals(64.0, y());
        Game.run(host, "key down left_shift", "pos 1.5 80 0.5", "tick 40");
        assertEquals(71.0, y());
    }

    /**
     * MiniJump, held on n, must lower the peak by more than 0.2. LongJump, held on c, must add
     * longJumpDistance to the plain distance within 0.1.
     */
    @Test
    void miniJumpIsLowerAndLongJumpLonger() {
        double[] plain = runningJump();
        ModuleState.setEnabled("MiniJump", true);
        ModuleState.setEnabled("LongJump", true);
        host.run("key down n");
        assertTrue(runningJump()[0] < plain[0] - 0.2);
        Game.run(host, "key up n", "key down c");
        assertEquals(plain[1] + MovementSettings.longJumpDistance(), runningJump()[1], 0.1);
    }

    /** {peak, distance} of a running jump. */
    private static double[] runningJump() {
        // Two settling ticks, a 20-tick run-up along z, then jump held for one tick. The start z
        // is taken at that point, after the take-off tick.
        Game.run(host, "pos 0.5 64 0.5", "tick 2", "key down w", "tick 20", "key down space", "tick", "key up space");
        double start = player().method_23321();
        double peak = 0;
        // Stops on landing or after 40 ticks. If the player is already grounded here, the loop
        // never runs and the peak stays 0.
        for (int t = 0; t < 40 && !player().method_24828(); t++) {
            host.run("tick");
            peak = Math.max(peak, y() - 64);
        }
        host.run("key up w");
        return new double[] {peak, player().method_23321() - start};
    }

    /**
     * Holding v and dropping from 74 onto the floor at 64 must turn the landing into a jump of
     * jumpBugHeight within 0.02, with the value checked against 20.0 unchanged. Without the key,
     * the same drop lowers that value.
     */
    @Test
    void jumpBugJumpsOnLandingUnhurt() {
        ModuleState.setEnabled("JumpBug", true);
        Game.run(host, "key down v", "pos 0.5 74 0.5");
        double rise = 0;
        boolean landed = false;
        for (int t = 0; t < 40; t++) {
            host.run("tick");
            // The |= makes landing sticky, and it needs y to be exactly 64.0. Until then rise is
            // forced to 0, so only height gained after touching the floor counts.
            landed |= y() == 64.0;
            rise = landed ? Math.max(rise, y() - 64) : 0;
        }
        assertEquals(MovementSettings.jumpBugHeight(), rise, 0.02);
        assertEquals(20.0F, player().method_6032());
        Game.run(host, "key up v", "pos 0.5 74 0.5", "tick 40");
        assertTrue(player().method_6032() < 20.0F);
    }

    /**
     * The column top is at 70 and the drop starts at 90 beside it. Holding x must produce exactly
     * one chat line and leave the value at 20.0. Without the key there is no line and the value
     * drops.
     */
    @Test
    void edgeBugNegatesAFallPastAnEdge() {
        ModuleState.setEnabled("EdgeBug", true);
        ModuleState.setEnabled("EdgeBug Chat Message", true);
        host.run("fill 2 64 0 2 69 0 stone");
        assertEquals(List.of("marceline | EdgeBug"), Game.run(host, "key down x", "pos 1.5 90 0.5", "tick 60"));
        assertEquals(20.0F, player().method_6032());
        assertEquals(List.of(), Game.run(host, "key up x", "pos 1.5 90 0.5", "tick 60"));
        assertTrue(player().method_6032() < 20.0F);
    }

    @Test
    void pixelSurfLineCatchesANearJumpOnly() {
        ModuleState.setEnabled("PixelSurf Chat Message", true);
        // The wall is stone at x 3 from z -2 to 6. F9 and two uses on its west face at y 64.5, z
        // 0.2 and z 3.5 mark a line. z is PixelSurf's key, the one the screens test switches it
        // with.
        Game.run(host, "fill 3 64 -2 3 66 6 stone", "press f9", "use 3 64 0 west 3.0 64.5 0.2", "use 3 64 3 west 3.0 64.5 3.5", "press z");
        // A start at x 1.9 is 1.1 from the wall face at x 3.0 and gets no message. A start at 2.6,
        // 0.4 away, is caught: y holds at exactly 64.5 and PixelSurf reports active.
        assertEquals(List.of(), jumpAlongTheWall(1.9));
        assertEquals(List.of("marceline | PixelSurf"), jumpAlongTheWall(2.6));
        assertEquals(64.5, y());
        assertTrue(MovementController.isPixelSurfActive());
    }

    private static List<String> jumpAlongTheWall(double x) {
        // Runs from z -1.5 along the wall: 8 ticks of run-up, a one-tick jump, then 10 ticks. It
        // returns the chat lines from all of these.
        return Game.run(host, "pos " + x + " 64 -1.5", "tick 2", "key down w", "tick 8", "key down space", "tick", "key up space", "tick 10");
    }

    /**
     * The shortcut flag must be on at the tick after v goes down and off at the tick after it
     * comes up.
     */
    @Test
    void shortcutFlagLightsWhileHeld() {
        ModuleState.setEnabled("JumpBug", true);
        Game.run(host, "key down v", "tick");
        assertTrue(MovementController.isJumpBugActive());
        Game.run(host, "key up v", "tick");
        assertFalse(MovementController.isJumpBugActive());
    }
}
