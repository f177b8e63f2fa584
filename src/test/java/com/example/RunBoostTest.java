/*
 * Tests the Run Boost bot through the host: placing and cancelling it by key, riding it for speed,
 * its head tracking, name label and immortality options, and returning or deleting it. It also
 * covers the multiplayer consent exchange. Each test reconnects, resets modules, binds O to
 * spawning the bot and P to returning it, and enables Movement Core. Results are read from the
 * chat lines Game.run returns, from entities looked up by name in the client world, and from the
 * label draws the renderer records. Speeds are compared as the raw velocity length divided by
 * 1158.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.ModuleState;

import host.Host;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_745;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The Run Boost bot, its options and multiplayer consent, through the host. */
class RunBoostTest {
    /**
     * The chat line for a bot placed on the block at 2 63 0, centred on its top at 2.5 64.0 0.5.
     */
    private static final String PLACED = "marceline | runboost bot 2.5 64.0 0.5";
    private static Host host;

    @BeforeAll
    static void start() {
        host = Game.boot();
    }

    @BeforeEach
    void join() {
        host.run("connect integrated runboost");
        ModuleState.resetToDefaults();
        ModuleState.bindKey("Run Boost Bot Spawn", GLFW.GLFW_KEY_O);
        ModuleState.bindKey("Run Boost Bot Return", GLFW.GLFW_KEY_P);
        ModuleState.setEnabled("Movement Core", true);
    }

    /**
     * Returns the first entity in the client world with that exact name, or null when there is
     * none; tests use null to show the bot is gone.
     */
    private static class_745 entity(String name) {
        for (class_1297 e : host.client.field_1687.method_18112()) {
            if (e.name().equals(name)) {
                return (class_745) e;
            }
        }
        return null;
    }

    /**
     * Keeps only the renderer's recorded draws that start with "label", in draw order.
     */
    private static List<String> labels() {
        return host.client.entityRenderDispatcher.drawn.stream().filter(d -> d.startsWith("label")).toList();
    }

    /**
     * The raw velocity length, not scaled by 1158, so assertions divide their expected values by
     * 1158.
     */
    private static double speed() {
        return host.client.field_1724.method_18798().method_37267();
    }

    /**
     * Five commands give four lines. The first o arms placement and the second cancels it, so the
     * use at 5 63 0 places nothing and sends no line. The third o arms placement again and the use
     * at 2 63 0 places the bot.
     */
    @Test
    void spawnKeyThenUsePlacesABotAndASecondPressCancels() {
        assertEquals(List.of("marceline | runboost place", "marceline | runboost cancel", "marceline | runboost place", PLACED),
            Game.run(host, "press o", "press o", "use 5 63 0 up", "press o", "use 2 63 0 up"));
        assertEquals(64.0, entity("RunBoostBot").method_23318());
        assertEquals(2.5, entity("RunBoostBot").method_23317());
    }

    /**
     * The bot stands at 64 with the rider placed at 65.8. Without Run Boost the rider sinks below
     * 65.8 and barely moves. With it the rider stays exactly at 65.8 at (120 + 55) / 1158 ≈
     * 0.1511, while the bot itself moves at 120 / 1158, so the rider gets the bot's speed plus 55.
     */
    @Test
    void ridingTheBotGivesItsSpeedPlusTheGainOnlyWithRunBoost() {
        ModuleState.setEnabled("Run Boost Bot Move With Player", true);
        Game.run(host, "press o", "use 2 63 0 up", "pos 2.5 65.8 0.5", "tick 3");
        assertTrue(speed() < 0.01 && host.client.field_1724.method_23318() < 65.8);
        ModuleState.setEnabled("Run Boost", true);
        Game.run(host, "pos 2.5 65.8 0.5", "tick 3");
        assertEquals((120 + 55) / 1158.0, speed(), 1e-6);
        assertEquals(65.8, host.client.field_1724.method_23318(), 1e-9);
        assertEquals(120 / 1158.0, entity("RunBoostBot").method_18798().method_37267(), 1e-6);
    }

    /**
     * With head tracking, the bot's yaw must be 0 after the first pos, 5 blocks along +z from it,
     * and -90 after the second, 5 blocks along +x. Immortal keeps it alive after 100 damage. Hide
     * Name decides whether its label is drawn; turning Immortal off lets the same damage remove
     * it.
     */
    @Test
    void headTrackHideNameAndImmortalShow() {
        Game.run(host, "press o", "use 2 63 0 up", "player Bob", "pos 2.5 64 5.5");
        ModuleState.setEnabled("Run Boost Bot Head Track", true);
        ModuleState.setEnabled("Run Boost Bot Hide Name", false);
        Game.run(host, "tick", "hurt RunBoostBot 100");
        class_745 bot = entity("RunBoostBot");
        assertEquals(0.0F, bot.method_36454(), 1e-4);
        assertTrue(bot.method_5807() && !bot.method_29504());
        assertTrue(labels().contains("label RunBoostBot"));
        ModuleState.setEnabled("Run Boost Bot Immortal", false);
        ModuleState.setEnabled("Run Boost Bot Hide Name", true);
        Game.run(host, "pos 7.5 64 0.5", "tick");
        assertEquals(-90.0F, bot.method_36454(), 1e-4);
        assertFalse(bot.method_5807());
        assertEquals(List.of("label Bob"), labels());
        Game.run(host, "hurt RunBoostBot 100", "tick");
        assertTrue(bot.method_29504() && entity("RunBoostBot") == null);
    }

    /**
     * Five ticks of riding carry the bot past z 0.8 from 0.5. Pressing P sends the return line and
     * puts it back at exactly z 0.5.
     */
    @Test
    void returnKeyBringsTheBotBackToItsOrigin() {
        ModuleState.setEnabled("Run Boost", true);
        ModuleState.setEnabled("Run Boost Bot Move With Player", true);
        Game.run(host, "press o", "use 2 63 0 up", "pos 2.5 65.8 0.5", "tick 5");
        assertTrue(entity("RunBoostBot").method_23321() > 0.8);
        assertEquals(List.of("marceline | runboost return"), Game.run(host, "press p"));
        assertEquals(0.5, entity("RunBoostBot").method_23321());
    }

    /**
     * F10 deletes the nearby bot. Pressing it again finds nothing and reports that instead.
     */
    @Test
    void lineDeleteRemovesTheBot() {
        Game.run(host, "press o", "use 2 63 0 up");
        assertEquals(List.of("marceline | runboost del"), Game.run(host, "press f10"));
        assertEquals(null, entity("RunBoostBot"));
        assertEquals(List.of("marceline | no lines nearby"), Game.run(host, "press f10"));
    }

    /**
     * On a server, each change of the consent switch sends its on or off line on the next tick.
     */
    @Test
    void consentReachesTheServerAndComesBackForThisPlayer() {
        host.run("connect server play.example");
        ModuleState.setEnabled("Run Boost Multiplayer Player", true);
        assertEquals(List.of("marceline | runboost multiplayer on"), Game.run(host, "tick"));
        ModuleState.setEnabled("Run Boost Multiplayer Player", false);
        assertEquals(List.of("marceline | runboost multiplayer off"), Game.run(host, "tick"));
    }

    /**
     * Bob standing in the bot's spot does not carry the rider until he consents. Bob never moves,
     * so the gain alone, 55 / 1158, is the rider's speed. After a reconnect, a new Bob with the
     * old UUID has no consent and the rider sinks again.
     */
    @Test
    void aConsentingPlayerIsABoosterUntilLeaving() {
        ModuleState.setEnabled("Run Boost", true);
        Game.run(host, "connect server play.example", "player Bob", "pos 2.5 65.8 0.5", "tick 2");
        assertTrue(host.client.field_1724.method_23318() < 65.8);
        Game.run(host, "consent Bob on", "pos 2.5 65.8 0.5", "tick 2");
        assertEquals(55 / 1158.0, speed(), 1e-6);
        java.util.UUID bob = entity("Bob").method_5667();
        Game.run(host, "connect server play.example", "player Bob");
        entity("Bob").setUuid(bob);
        Game.run(host, "pos 2.5 65.8 0.5", "tick 2");
        assertTrue(host.client.field_1724.method_23318() < 65.8);
    }
}
