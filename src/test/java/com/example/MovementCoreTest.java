/*
 * Drives the movement module end to end by typing commands into a booted host (keys, ticks,
 * teleports, block fills) and then comparing the player's own position and velocity with what
 * MovementController and MovementTelemetry report. The host is booted once and shared by every
 * test. Before each test the client reconnects to an integrated world, resets module and movement
 * settings, and switches Movement Core on over those defaults. Afterwards the held keys are
 * released so that none leaks into the next test.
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

import net.minecraft.class_243;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Movement Core, typed into the host. */
class MovementCoreTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = Game.boot();
    }

    @BeforeEach
    void join() {
        // Connects first, then resets settings, then enables Core last, so a test always starts
        // from defaults plus Core regardless of what the previous test toggled.
        host.run("connect integrated core");
        ModuleState.resetToDefaults();
        MovementSettings.resetToDefaults();
        ModuleState.setEnabled("Movement Core", true);
    }

    @AfterEach
    void releaseKeys() {
        // w, d and space are the only keys any test here holds with "key down".
        Game.run(host, "key up w", "key up d", "key up space");
    }

    /**
     * Looked up on every call rather than stored, so it follows the player of whatever connection
     * is current.
     */
    private static class_746 player() {
        return host.client.field_1724;
    }

    private static double y() {
        return player().method_23318();
    }

    /**
     * With Core off, travel returns false. After joining a vanilla server, enabling Core still
     * leaves travel false and z unchanged over 20 ticks with w held. The last part checks
     * telemetry while the game moves the player itself.
     */
    @Test
    void withoutAuthorityTheGameMoves() {
        ModuleState.setEnabled("Movement Core", false);
        Game.run(host, "key down w", "tick 20");
        double z = player().method_23321();
        assertFalse(MovementController.travel(player(), class_243.field_1353));
        Game.run(host, "connect vanilla other.example");
        ModuleState.setEnabled("Movement Core", true);
        Game.run(host, "tick 20");
        // z must match to 1e-9 even though w is still held from the first run.
        assertEquals(z, player().method_23321(), 1e-9);
        assertFalse(MovementController.travel(player(), class_243.field_1353));

        // With Core off, telemetry reads the distance walked, and the game's jump counts with its prespeed.
        ModuleState.setEnabled("Movement Core", false);
        z = player().method_23321();
        host.run("tick");
        // One tick of z change scaled by 1158, the factor the telemetry speeds are compared in;
        // walked > 250 means more than about 0.216 blocks that tick.
        double walked = (player().method_23321() - z) * 1158;
        assertEquals(walked, MovementTelemetry.horizontalSpeed(), 1e-6);
        assertTrue(walked > 250);
        // The jump happens on the tick after the measured one, so prespeed must equal the speed of
        // that last grounded tick.
        Game.run(host, "key down space", "tick");
        assertEquals(1, MovementTelemetry.jumpCount());
        assertEquals(walked, MovementTelemetry.prespeed(), 1e-6);
    }

    /**
     * After 40 ticks of walking the speed must stay within 0.01 over the next 40 ticks, must lie
     * between 100 and maxBhopSpeed, and must drop to exactly 0 within 5 ticks of releasing w.
     */
    @Test
    void walkingLevelsOffAndFrictionStops() {
        Game.run(host, "key down w", "tick 40");
        double ground = MovementTelemetry.horizontalSpeed();
        host.run("tick 40");
        assertEquals(ground, MovementTelemetry.horizontalSpeed(), 0.01);
        assertTrue(ground > 100 && ground < MovementSettings.maxBhopSpeed());
        Game.run(host, "key up w", "tick 5");
        assertEquals(0.0, MovementTelemetry.horizontalSpeed());
    }

    /**
     * With jump and d held, the look value climbs by 7 each tick, from 7 to 700. Top speed must
     * end within 0.01 of maxBhopSpeed, neither short of it nor beyond it.
     */
    @Test
    void airStrafingGainsUpToMaxSpeed() {
        Game.run(host, "key down space", "key down d");
        for (int i = 1; i <= 100; i++) {
            Game.run(host, "look " + i * 7, "tick");
        }
        assertEquals(MovementSettings.maxBhopSpeed(), MovementTelemetry.topSpeed(), 0.01);
    }

    @Test
    void gravityAndPresetsSetJumpHeight() {
        // The default jump height is the baseline. A gravity slider at 1.0 must lower it, and the
        // two presets must order as the comment below states.
        double plain = jumpPeak();
        MovementSettings.setSliderValue(MovementSettings.GRAVITY, 1.0F);
        assertTrue(jumpPeak() < plain);
        // Preset 7 is "lowgrav", 4 "precision".
        MovementSettings.setListIndex(MovementSettings.MOVEMENT_PRESET, 7);
        double lowgrav = jumpPeak();
        MovementSettings.setListIndex(MovementSettings.MOVEMENT_PRESET, 4);
        assertTrue(lowgrav > jumpPeak());
    }

    /**
     * Rebuilds the telemetry by hand over 50 ticks of running hops and checks each counter against
     * it.
     */
    @Test
    void telemetryMatchesTheHops() {
        Game.run(host, "key down w", "tick 30", "key down space");
        int jumps = 0;
        int air = 0;
        double top = 0;
        double last = 0;
        double takeOff = 0;
        for (int t = 0; t < 50; t++) {
            // Read before the tick, so a take-off is a tick that begins grounded and ends
            // airborne.
            boolean grounded = player().method_24828();
            host.run("tick");
            double speed = player().method_18798().method_37267() * 1158;
            if (grounded && !player().method_24828()) {
                jumps++;
                // last still holds the previous tick's speed here, so prespeed is the speed just
                // before leaving the ground.
                takeOff = last;
                // Reset at each take-off, then the line below counts the take-off tick itself as
                // 1, so air ends as the airborne ticks since the latest take-off.
                air = 0;
            }
            air += player().method_24828() ? 0 : 1;
            top = Math.max(top, speed);
            last = speed;
        }
        // At least three hops in 50 ticks, so the jump count and prespeed are checked across
        // repeated take-offs, not a single one.
        assertTrue(jumps >= 3);
        assertEquals(jumps, MovementTelemetry.jumpCount());
        assertEquals(takeOff, MovementTelemetry.prespeed(), 1e-6);
        assertEquals(top, MovementTelemetry.topSpeed(), 1e-6);
        assertEquals(last, MovementTelemetry.horizontalSpeed(), 1e-6);
        assertEquals(air, MovementTelemetry.airTicks());
    }

    /**
     * The fill makes a one-block-high row of stone from z 3 to z 9. Ending exactly at y 65.0 past
     * z 4 means the player stepped onto it while walking. The first assertion covers Auto Sprint.
     */
    @Test
    void autoSprintAndAutoStep() {
        ModuleState.setEnabled("Auto Sprint", true);
        ModuleState.setEnabled("Auto Step", true);
        Game.run(host, "fill 0 64 3 0 64 9 stone", "key down w", "tick 30");
        assertTrue(player().method_5624());
        assertEquals(65.0, y());
        assertTrue(player().method_23321() > 4);
    }

    /**
     * The ladder column sits at x 0, z 2. After two settling ticks, each of the next five ticks
     * must rise by exactly ladderClimbSpeed; with ladders made unclimbable, 30 ticks bring the
     * player back to 64.
     */
    @Test
    void climbingFollowsTheSwitches() {
        ModuleState.setEnabled("Ladder Climb", true);
        Game.run(host, "fill 0 64 2 0 75 2 ladder", "pos 0.5 64 2.5", "key down w", "tick 2");
        double y = y();
        host.run("tick 5");
        assertEquals(y + 5 * MovementSettings.ladderClimbSpeed(), y(), 1e-9);
        ModuleState.setEnabled("Ladder Climbable", false);
        host.run("tick 30");
        assertEquals(64.0, y());

        // w is still held from the ladder part. The vine at z 2 is backed by stone at z 3, and 10
        // ticks must lift the player above 66 until vines are switched off.
        Game.run(host, "fill 3 64 2 3 75 2 vine", "fill 3 64 3 3 75 3 stone", "pos 3.5 64 2.5", "tick 10");
        assertTrue(y() > 66);
        ModuleState.setEnabled("Vines Climbable", false);
        Game.run(host, "pos 3.5 64 2.5", "tick 10");
        assertEquals(64.0, y());
    }

    /** The feet's peak above the floor in a standing jump. */
    private static double jumpPeak() {
        // Two ticks let the player settle at 64, and space is held for a single tick so exactly
        // one jump starts.
        Game.run(host, "pos 0.5 64 0.5", "tick 2", "key down space", "tick", "key up space");
        // Starts at 0, so a jump that never rises above 64 yields 0.
        double peak = 0;
        for (int t = 0; t < 30; t++) {
            host.run("tick");
            peak = Math.max(peak, y() - 64);
        }
        return peak;
    }
}
