package com.example.client;

import com.example.network.RunBoostConsentC2SPayload;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_746;

/**
 * Run Boost: client-side bots placed on a block, and other players who consented, carry a player
 * standing on their head and add the gain to that player's speed.
 */
@Environment(EnvType.CLIENT)
public final class RunBoostManager {
    private static final String RUN_BOOST = "Run Boost";
    private static final String IMMORTAL = "Run Boost Bot Immortal";
    private static final String HIDE_NAME = "Run Boost Bot Hide Name";
    private static final String HEAD_TRACK = "Run Boost Bot Head Track";
    private static final String MOVE_WITH_PLAYER = "Run Boost Bot Move With Player";
    private static final String MULTIPLAYER_PLAYER = "Run Boost Multiplayer Player";
    private static final String BOT_NAME = "RunBoostBot";
    /** Speeds are set in ups; 1158 ups is one block a tick. */
    private static final double UPS_PER_BLOCK_TICK = 1158.0D;
    private static final double DELETE_RANGE = 3.0D;
    /** How far below and above a head the feet may be and still be stood on. */
    private static final double HEAD_BELOW = 0.5D;
    private static final double HEAD_ABOVE = 0.25D;

    /** Each bot with its origin, the spot it was placed on. */
    private static final Map<class_745, class_243> BOTS = new LinkedHashMap<>();
    /** Players whose consent arrived, the local one included. */
    private static final Set<UUID> CONSENTS = new HashSet<>();
    private static boolean selecting;
    /** The consent last sent to this server; reset on join and leave, when the server forgets it. */
    private static boolean sentConsent;

    private RunBoostManager() {
    }

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        // Leaving the world takes the bots with it.
        if (player == null || client.field_1687 == null) {
            BOTS.clear();
            selecting = false;
            return;
        }

        boolean consent = ModuleState.isEnabled(MULTIPLAYER_PLAYER);
        if (consent != sentConsent && MarcelineServerCompat.serverSupportsMarceline()) {
            ClientPlayNetworking.send(new RunBoostConsentC2SPayload(consent));
            sentConsent = consent;
        }

        // A bot that died (Immortal off) is taken out of the world.
        BOTS.keySet().removeIf(bot -> {
            boolean dead = bot.method_29504();
            if (dead) {
                bot.method_31472(); // discard
            }
            return dead;
        });
        for (class_745 bot : BOTS.keySet()) {
            updateBot(bot, player);
        }
    }

    /** Applies the bot options; with Move With Player the bot walks where its rider looks. */
    private static void updateBot(class_745 bot, class_746 player) {
        bot.method_5684(ModuleState.isEnabled(IMMORTAL)); // setInvulnerable
        bot.method_5880(!ModuleState.isEnabled(HIDE_NAME)); // setCustomNameVisible
        if (ModuleState.isEnabled(HEAD_TRACK)) {
            double dx = player.method_23317() - bot.method_23317();
            double dz = player.method_23321() - bot.method_23321();
            // Both eyes sit at the same height above the feet, so the feet give the height
            // difference. Yaw 0 faces +z, positive pitch looks down.
            double dy = player.method_23318() - bot.method_23318();
            bot.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
            bot.method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        }
        if (ModuleState.isEnabled(RUN_BOOST) && ModuleState.isEnabled(MOVE_WITH_PLAYER) && standsOn(player, bot)) {
            double speed = MovementSettings.runBoostBotMoveSpeedPerTick();
            double yaw = Math.toRadians(player.method_36454());
            bot.method_18800(-Math.sin(yaw) * speed, bot.method_18798().field_1351, Math.cos(yaw) * speed);
        }
    }

    public static void togglePlacementSelection(class_746 player) {
        selecting = !selecting;
        MarcelineMessages.send(player, selecting ? "runboost place" : "runboost cancel");
    }

    public static void returnBotToOrigin(class_746 player, boolean notify) {
        if (BOTS.isEmpty()) {
            if (notify) {
                MarcelineMessages.send(player, "runboost none");
            }
            return;
        }
        for (Map.Entry<class_745, class_243> entry : BOTS.entrySet()) {
            class_243 origin = entry.getValue();
            entry.getKey().method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
            entry.getKey().method_18799(class_243.field_1353);
        }
        if (notify) {
            MarcelineMessages.send(player, "runboost return");
        }
    }

    /** Removes the bot nearest the player, if one is within DELETE_RANGE. */
    public static boolean deleteNearest(class_746 player, boolean notifyIfNone) {
        class_745 nearest = null;
        double nearestDistance = DELETE_RANGE;
        for (class_745 bot : BOTS.keySet()) {
            double distance = bot.method_19538().method_1022(player.method_19538());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = bot;
            }
        }
        if (nearest == null) {
            if (notifyIfNone) {
                MarcelineMessages.send(player, "runboost none");
            }
            return false;
        }
        BOTS.remove(nearest);
        nearest.method_31472(); // discard
        MarcelineMessages.send(player, "runboost del");
        return true;
    }

    /** While placing, a use on a block puts a bot on top of it and ends the placement. */
    public static boolean handleBlockSelection(class_746 player, class_3965 hitResult) {
        if (!selecting) {
            return false;
        }
        selecting = false;
        class_2338 block = hitResult.method_17777();
        class_243 origin = new class_243(block.method_10263() + 0.5D, block.method_10264() + 1.0D, block.method_10260() + 0.5D);
        class_638 world = class_310.method_1551().field_1687;
        // Another player as the client sees one, living only in this client's world.
        class_745 bot = new class_745(world, BOT_NAME);
        bot.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
        bot.method_24830(true);
        BOTS.put(bot, origin);
        updateBot(bot, player);
        world.method_53875(bot); // add entity
        MarcelineMessages.send(player, String.format(Locale.ROOT, "runboost bot %.1f %.1f %.1f",
                origin.field_1352, origin.field_1351, origin.field_1350));
        return true;
    }

    public static boolean isBot(class_1297 entity) {
        return BOTS.containsKey(entity);
    }

    public static boolean isSelectingPlacement() {
        return selecting;
    }

    public static void updateRemoteMultiplayerConsent(UUID playerId, boolean enabled) {
        if (enabled) {
            CONSENTS.add(playerId);
        } else {
            CONSENTS.remove(playerId);
        }
        // The server relays this player's own consent back: that confirms it arrived.
        class_746 player = class_310.method_1551().field_1724;
        if (player.method_5667().equals(playerId)) {
            MarcelineMessages.send(player, "runboost multiplayer " + (enabled ? "on" : "off"));
        }
    }

    public static void clearRemoteMultiplayerConsents() {
        CONSENTS.clear();
        sentConsent = false;
    }

    /**
     * Called after the player's movement step: while it stands on a booster (a bot, or another
     * player who consented), it rides on that booster's head with the booster's horizontal speed
     * plus the gain along its look.
     */
    static void applyBoost(class_746 player) {
        if (!ModuleState.isEnabled(RUN_BOOST)) {
            return;
        }
        for (class_1297 entity : class_310.method_1551().field_1687.method_18112()) {
            boolean booster = BOTS.containsKey(entity)
                    || entity instanceof class_1657 && entity != player && CONSENTS.contains(entity.method_5667());
            if (booster && standsOn(player, entity)) {
                class_243 carried = entity.method_18798();
                double gain = MovementSettings.runBoostGain() / UPS_PER_BLOCK_TICK;
                double yaw = Math.toRadians(player.method_36454());
                player.method_5814(player.method_23317(), entity.method_5829().field_1325, player.method_23321());
                player.method_18800(carried.field_1352 - Math.sin(yaw) * gain, 0.0D, carried.field_1350 + Math.cos(yaw) * gain);
                player.method_24830(true); // on ground
                player.field_6017 = 0.0F; // fall distance
                return;
            }
        }
    }

    /** Feet near the top of the entity's box, the boxes overlapping across, and not going up. */
    private static boolean standsOn(class_746 player, class_1297 entity) {
        class_238 head = entity.method_5829();
        class_238 feet = player.method_5829();
        double y = player.method_23318();
        return y >= head.field_1325 - HEAD_BELOW && y <= head.field_1325 + HEAD_ABOVE
                && player.method_18798().field_1351 <= 0.0D
                && feet.field_1323 < head.field_1320 && feet.field_1320 > head.field_1323
                && feet.field_1321 < head.field_1324 && feet.field_1324 > head.field_1321;
    }
}
