/*
 * Boots the client side of the mod. At client start it defines a fixed list of named module
 * entries in ModuleState, loads the saved configuration, registers the open-UI key binding, and
 * hooks end-of-tick, command, chat and render events. Module names are plain strings, so the
 * constants below are the shared keys through which this class and ModuleState refer to the same
 * entry. Each client tick drives the feature managers in a set order, turns one-shot action
 * presses into manager calls, and opens the menu screen on a queued key press. The static
 * openUiKey binding is shared with the public helpers at the end, which let other code test,
 * drain, rebind and label it.
 */
package com.example.client;

import com.example.client.gui.MarcelineScreen;
import com.example.client.gui.MarcelineScreenLegacy;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.IdentifiedLayer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Fabric calls onInitializeClient once through the ClientModInitializer contract. All state here
 * is static, so the public helpers below need no instance.
 */
@Environment(EnvType.CLIENT)
public class MarcelineClient implements ClientModInitializer {
	/**
	 * Translation key used as the name of the open-UI binding; registerOpenUiKey files the binding
	 * under the misc category.
	 */
	private static final String KEY_OPEN_UI = "key.marceline.open_ui";
	/**
	 * Each module name is a lookup key: ModuleState.define registers an entry under this exact
	 * text and consumeActionPress looks it up by the same text. Changing a constant's value
	 * therefore changes which entry every use of it addresses.
	 */
	private static final String AUTO_SPRINT = "Auto Sprint";
	private static final String AUTO_STEP = "Auto Step";
	private static final String LADDER_CLIMB = "Ladder Climb";
	private static final String LADDER_FREE_MOVE = "Ladder Free Move";
	private static final String LADDER_FAST_DESCEND = "Ladder Fast Descend";
	private static final String TOUCH_HOP = "Touch Hop";
	private static final String PIXEL_HOP = "PixelHop";
	private static final String AIRSTUCK = "Airstuck";
	private static final String MOVEMENT_CORE = "Movement Core";
	private static final String BLOCK_CATCH = "BlockCatch";
	private static final String MINI_JUMP = "MiniJump";
	private static final String LONG_JUMP = "LongJump";
	private static final String JUMP_BUG = "JumpBug";
	private static final String EDGE_BUG = "EdgeBug";
	private static final String EDGE_BUG_CHAT_MESSAGE = "EdgeBug Chat Message";
	private static final String WATERMARK = "Watermark";
	private static final String ACTIVE_MODULES = "Active Modules";
	private static final String ACTIVE_MODULES_MOVEMENT = "Active Modules Movement";
	private static final String ACTIVE_MODULES_VISUAL = "Active Modules Visual";
	private static final String ACTIVE_MODULES_MISC = "Active Modules Misc";
	private static final String KEY_OVERLAY = "Key Overlay";
	private static final String MOVEMENT_SHORTCUTS = "Movement Shortcuts";
	private static final String MOVEMENT_RIBBON = "Movement Ribbon";
	private static final String MOVEMENT_STATS = "Movement Stats";
	private static final String SPEED_GRAPH = "Speed Graph";
	private static final String CSGO_HUD = "CSGO HUD";
	private static final String CSGO_KILLFEED = "CSGO Killfeed";
	private static final String CSGO_HUD_RADAR = "CSGO HUD Radar";
	private static final String CSGO_HUD_MONEY = "CSGO HUD Money";
	private static final String CSGO_HUD_STRIP = "CSGO HUD Strip";
	private static final String CSGO_HUD_HEALTH_ARMOR = "CSGO HUD HealthArmor";
	private static final String CSGO_HUD_WEAPON = "CSGO HUD Weapon";
	private static final String FULLBRIGHT = "Fullbright";
	private static final String FOG = "Fog";
	private static final String RAIN = "Rain";
	private static final String LOCAL_TIME = "Local Time";
	private static final String FOG_COLOR = "Fog Color";
	private static final String SKY_COLOR = "Sky Color";
	private static final String SKY_PARTICLES = "Sky Particles";
	private static final String MOVEMENT_TRAIL = "Movement Trail";
	private static final String EDGE_BUG_FX = "EdgeBug FX";
	private static final String PIXEL_SURF = "PixelSurf";
	private static final String PIXEL_SURF_CHAT_MESSAGE = "PixelSurf Chat Message";
	private static final String PIXEL_SURF_STICK = "PixelSurf Stick";
	private static final String PIXEL_SURF_FX = "PixelSurf FX";
	private static final String PIXEL_SURF_LINES = "PixelSurf Lines";
	private static final String HEAD_BOUNCER = "Head Bouncer";
	private static final String HEAD_BOUNCER_CHAT_MESSAGE = "Head Bouncer Chat Message";
	private static final String RUN_BOOST = "Run Boost";
	private static final String RUN_BOOST_BOT_IMMORTAL = "Run Boost Bot Immortal";
	private static final String RUN_BOOST_BOT_SPAWN = "Run Boost Bot Spawn";
	private static final String RUN_BOOST_BOT_RETURN = "Run Boost Bot Return";
	private static final String RUN_BOOST_BOT_HIDE_NAME = "Run Boost Bot Hide Name";
	private static final String RUN_BOOST_BOT_HEAD_TRACK = "Run Boost Bot Head Track";
	private static final String RUN_BOOST_BOT_MOVE_WITH_PLAYER = "Run Boost Bot Move With Player";
	private static final String RUN_BOOST_MULTIPLAYER_PLAYER = "Run Boost Multiplayer Player";
	private static final String HEAD_BOUNCER_LINES = "Head Bouncer Lines";
	private static final String CHECKPOINT_SET = "Checkpoint Set";
	private static final String CHECKPOINT_USE = "Checkpoint Use";
	private static final String CHECKPOINT_DELETE = "Checkpoint Delete";
	private static final String PIXEL_SURF_SET = "PixelSurf Set";
	private static final String LINE_DELETE = "Line Delete";
	private static final String HEAD_BOUNCER_SET = "Head Bouncer Set";
	private static final String ROUTE_RECORD_STOP = "Route Record Stop";
	private static final String ROUTE_PLAY = "Route Play";
	private static final String ROUTE_START_SNAP = "Route Start Snap";
	private static final String ROUTE_SHOW_START = "Route Show Start";
	private static final String ROUTE_SHOW_PATH = "Route Show Path";
	private static final String ROUTE_LINES = "Route Lines";
	private static final String HAND_VISIBLE = "Hand Visible";
	private static final String HAND_GLOW = "Hand Glow";
	private static final String HAND_HIGHLIGHT = "Hand Highlight";
	private static final String HAND_AFFECT_ITEM = "Hand Affects Item";
	private static final String HAND_VIEW_BOBBING = "Hand ViewBobbing";
	private static final String HAND_MIRROR = "Hand Mirror";
	private static final String HAND_MIRROR_VIEWMODEL = "Hand Mirror Use Viewmodel";
	private static final String VIEWMODEL_SCALE_ITEM = "Viewmodel Scale Item";
	private static final String VIEWMODEL_PULSE = "Viewmodel Pulse";
	private static final String HUD_HIDE_HUNGER = "HUD Hide Hunger";
	private static final String HUD_HIDE_HEALTH = "HUD Hide Health";
	private static final String HUD_HIDE_XP = "HUD Hide XP";
	private static final String HUD_HIDE_HOTBAR = "HUD Hide Hotbar";
	private static final String HUD_HIDE_CROSSHAIR = "HUD Hide Crosshair";
	private static final String HUD_HIDE_CHAT = "HUD Hide Chat";
	private static final String HUD_HIDE_TAB = "HUD Hide Tab";
	private static final String HUD_HIDE_SCOREBOARD = "HUD Hide Scoreboard";
	private static final String HUD_HIDE_ITEM_NAME = "HUD Hide Item Name";
	private static final String HUD_HIDE_NAMETAGS = "HUD Hide NameTags";
	private static final String HUD_HIDE_PLAYERS = "HUD Hide Players";
	private static final String HUD_AUTO_HIDER = "HUD Auto Hider";
	private static final String ULTRA_LIGHT_UI = "Ultra Light UI";
	/**
	 * Identifier made from namespace "marceline" and path "hud_overlay"; registerRenderCallbacks
	 * attaches the HUD layer under it.
	 */
	private static final class_2960 HUD_LAYER_ID = class_2960.method_60655("marceline", "hud_overlay");

	/**
	 * Null until registerOpenUiKey runs inside onInitializeClient. The public helpers check for
	 * null so that calling them earlier returns quietly instead of failing.
	 */
	private static class_304 openUiKey;

	@Override
	public void onInitializeClient() {
		MarcelineServerCompat.initialize();
		// Modules are defined before MarcelineConfig.load() runs, so every entry already exists
		// when the configuration is read.
		registerModules();
		MarcelineConfig.load();
		// Must come after load(): the binding's initial key code is read from
		// MarcelineConfig.uiOpenKey().
		registerOpenUiKey();
		registerClientTick();
		registerUiCommand();
		registerUiChatAlias();
		registerRenderCallbacks();
	}

	/**
	 * Each call passes a name, a default on/off state, whether the key works as TOGGLE or HOLD, a
	 * default GLFW key (GLFW_KEY_UNKNOWN where none is bound), and the value 1. Some calls add
	 * four flags, in two patterns: true,false,false,false, and false,true,false,true. The three
	 * entries that handleActionInputs consumes all use the second pattern.
	 */
	private static void registerModules() {
		ModuleState.define(AUTO_SPRINT, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define(AUTO_STEP, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define(LADDER_CLIMB, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define(LADDER_FREE_MOVE, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define(LADDER_FAST_DESCEND, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		// These collision and climbability entries have no constant, so any lookup elsewhere must
		// repeat the literal text exactly. The Climbable entries start enabled and the No
		// Collision entries start disabled.
		ModuleState.define("Ladder No Collision", false,
			ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define("Ladder Climbable", true,
			ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define("Vines No Collision", false,
			ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define("Vines Climbable", true,
			ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define("Glow Berry Vines No Collision", false,
			ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define("Glow Berry Vines Climbable", true,
			ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define(TOUCH_HOP, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		// PixelHop, Airstuck, BlockCatch and the jump and edge entries use HOLD, unlike the TOGGLE
		// entries around them. Several of them ship with keys: B, Left Shift, N, C, V and X.
		ModuleState.define(PIXEL_HOP, false, ModuleState.ActivationMode.HOLD, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define(AIRSTUCK, false, ModuleState.ActivationMode.HOLD, GLFW.GLFW_KEY_B, 1);
		ModuleState.define(MOVEMENT_CORE, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(BLOCK_CATCH, false, ModuleState.ActivationMode.HOLD, GLFW.GLFW_KEY_LEFT_SHIFT, 1);
		ModuleState.define(MINI_JUMP, false, ModuleState.ActivationMode.HOLD, GLFW.GLFW_KEY_N, 1);
		ModuleState.define(LONG_JUMP, false, ModuleState.ActivationMode.HOLD, GLFW.GLFW_KEY_C, 1);
		ModuleState.define(JUMP_BUG, false, ModuleState.ActivationMode.HOLD, GLFW.GLFW_KEY_V, 1);
		ModuleState.define(EDGE_BUG, false, ModuleState.ActivationMode.HOLD, GLFW.GLFW_KEY_X, 1);
		ModuleState.define(EDGE_BUG_CHAT_MESSAGE, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		// PixelSurf is a TOGGLE with default key Z. Its sub-options below have no key and start
		// off.
		ModuleState.define(PIXEL_SURF, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_Z, 1);
		ModuleState.define(PIXEL_SURF_CHAT_MESSAGE, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(PIXEL_SURF_STICK, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define(PIXEL_SURF_LINES, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(HEAD_BOUNCER, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		ModuleState.define(HEAD_BOUNCER_CHAT_MESSAGE, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(HEAD_BOUNCER_LINES, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(RUN_BOOST, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1);
		// Bot immortality and name hiding start enabled; the other Run Boost options start
		// disabled.
		ModuleState.define(RUN_BOOST_BOT_IMMORTAL, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(RUN_BOOST_BOT_HIDE_NAME, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(RUN_BOOST_BOT_HEAD_TRACK, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(RUN_BOOST_BOT_MOVE_WITH_PLAYER, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(RUN_BOOST_MULTIPLAYER_PLAYER, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		// Spawn and Return have no default key and use the action flag pattern. handleActionInputs
		// consumes their presses each tick and calls RunBoostManager.
		ModuleState.define(RUN_BOOST_BOT_SPAWN, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			false, true, false, true);
		ModuleState.define(RUN_BOOST_BOT_RETURN, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			false, true, false, true);

		ModuleState.define(WATERMARK, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(ACTIVE_MODULES, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(ACTIVE_MODULES_MOVEMENT, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(ACTIVE_MODULES_VISUAL, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(ACTIVE_MODULES_MISC, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(KEY_OVERLAY, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(MOVEMENT_SHORTCUTS, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(MOVEMENT_RIBBON, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(MOVEMENT_STATS, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(SPEED_GRAPH, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(CSGO_HUD, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(CSGO_KILLFEED, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		// Unlike CSGO HUD itself, its radar, money, strip, health/armor and weapon parts start
		// enabled.
		ModuleState.define(CSGO_HUD_RADAR, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(CSGO_HUD_MONEY, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(CSGO_HUD_STRIP, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(CSGO_HUD_HEALTH_ARMOR, true, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(CSGO_HUD_WEAPON, true, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(FULLBRIGHT, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(FOG, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(RAIN, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(LOCAL_TIME, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(FOG_COLOR, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(SKY_COLOR, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(SKY_PARTICLES, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(MOVEMENT_TRAIL, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(EDGE_BUG_FX, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(PIXEL_SURF_FX, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);

		// The checkpoint, line and route actions ship bound to F6 through F10, G, J, K and H, and
		// use the action flag pattern. Of these, only LINE_DELETE is consumed in this class.
		ModuleState.define(CHECKPOINT_SET, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_F6, 1,
			false, true, false, true);
		ModuleState.define(CHECKPOINT_USE, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_F7, 1,
			false, true, false, true);
		ModuleState.define(CHECKPOINT_DELETE, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_F8, 1,
			false, true, false, true);
		ModuleState.define(PIXEL_SURF_SET, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_F9, 1,
			false, true, false, true);
		ModuleState.define(LINE_DELETE, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_F10, 1,
			false, true, false, true);
		ModuleState.define(HEAD_BOUNCER_SET, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_G, 1,
			false, true, false, true);
		ModuleState.define(ROUTE_RECORD_STOP, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_J, 1,
			false, true, false, true);
		ModuleState.define(ROUTE_PLAY, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_K, 1,
			false, true, false, true);
		ModuleState.define(ROUTE_START_SNAP, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_H, 1,
			false, true, false, true);
		// All three route display options start enabled.
		ModuleState.define(ROUTE_SHOW_START, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(ROUTE_SHOW_PATH, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(ROUTE_LINES, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		// Hand Visible starts enabled, as does Hand Mirror Use Viewmodel further down; the other
		// hand and viewmodel options start off.
		ModuleState.define(HAND_VISIBLE, true, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(HAND_GLOW, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(HAND_HIGHLIGHT, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(HAND_AFFECT_ITEM, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HAND_VIEW_BOBBING, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HAND_MIRROR, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(HAND_MIRROR_VIEWMODEL, true, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(VIEWMODEL_SCALE_ITEM, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(VIEWMODEL_PULSE, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		// Every HUD hide option, the auto hider and Ultra Light UI start disabled with no key.
		ModuleState.define(HUD_HIDE_HUNGER, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_HIDE_HEALTH, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_HIDE_XP, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_HIDE_HOTBAR, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_HIDE_CROSSHAIR, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_HIDE_CHAT, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(HUD_HIDE_TAB, false, ModuleState.ActivationMode.TOGGLE, GLFW.GLFW_KEY_UNKNOWN, 1,
			true, false, false, false);
		ModuleState.define(HUD_HIDE_SCOREBOARD, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_HIDE_ITEM_NAME, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_HIDE_NAMETAGS, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_HIDE_PLAYERS, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(HUD_AUTO_HIDER, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
		ModuleState.define(ULTRA_LIGHT_UI, false, ModuleState.ActivationMode.TOGGLE,
			GLFW.GLFW_KEY_UNKNOWN, 1, true, false, false, false);
	}

	/**
	 * Builds the binding from the key code stored in MarcelineConfig rather than from a fixed
	 * default. KeyBindingHelper registers the binding with the game and returns it, and the
	 * returned object is what openUiKey keeps and the later helpers operate on.
	 */
	private static void registerOpenUiKey() {
		int initialOpenUiKey = MarcelineConfig.uiOpenKey();
		openUiKey = KeyBindingHelper.registerKeyBinding(new class_304(
			KEY_OPEN_UI,
			class_3675.class_307.field_1668,
			initialOpenUiKey,
			"key.categories.misc"
		));
	}

	/**
	 * Runs at the end of every client tick. ModuleState ticks first, then the feature managers,
	 * then handleActionInputs, VisualSettings and the HUD auto hider, so this list fixes the order
	 * in which their effects apply within one tick.
	 */
	private static void registerClientTick() {
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			ModuleState.tick(client);
			CheckpointManager.tick(client);
			PixelSurfManager.tick(client);
			HeadBouncerManager.tick(client);
			RunBoostManager.tick(client);
			RouteRecorderManager.tick(client);
			// Runs after the managers have ticked, so calls made here reach them after this tick's
			// update; their own tick logic sees the change on the next tick.
			handleActionInputs(client);
			VisualSettings.tick(client);
			HudAutoHiderManager.tick(client);
			// Drains every queued press of the open-UI key. A screen opens only when neither menu
			// screen is current, so presses made while the menu is already showing are consumed
			// and dropped instead of reopening it.
			while (openUiKey.method_1436()) {
				if (!(client.field_1755 instanceof MarcelineScreen)
					&& !(client.field_1755 instanceof MarcelineScreenLegacy)) {
					openScreen(client);
				}
			}
		});
	}

	/**
	 * Turns one-shot action presses into manager calls. It does nothing unless both a player and a
	 * world exist, because every call here takes the player.
	 */
	private static void handleActionInputs(class_310 client) {
		if (client.field_1724 == null || client.field_1687 == null) {
			return;
		}

		if (ModuleState.consumeActionPress(RUN_BOOST_BOT_SPAWN)) {
			RunBoostManager.togglePlacementSelection(client.field_1724);
		}
		if (ModuleState.consumeActionPress(RUN_BOOST_BOT_RETURN)) {
			RunBoostManager.returnBotToOrigin(client.field_1724, true);
		}

		// One press runs all three deleteNearest calls, because each result is stored before any
		// is tested, so a single press can delete in each manager at once. The "no lines nearby"
		// note is sent only when all three return false.
		if (ModuleState.consumeActionPress(LINE_DELETE)) {
			boolean deletedSurf = PixelSurfManager.deleteNearest(client.field_1724, false);
			boolean deletedBounce = HeadBouncerManager.deleteNearest(client.field_1724, false);
			boolean deletedBot = RunBoostManager.deleteNearest(client.field_1724, false);
			if (!deletedSurf && !deletedBounce && !deletedBot) {
				MarcelineMessages.send(client.field_1724, "no lines nearby");
			}
		}
	}

	/**
	 * Registers a client-side "ui" command that opens the menu, confirms with a chat message when
	 * a player exists, and returns 1 as the command's success result.
	 */
	private static void registerUiCommand() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
			ClientCommandManager.literal("ui").executes(context -> {
				// The player can still be null here even though the client exists, hence the check
				// before sending the message.
				class_310 client = ((FabricClientCommandSource) context.getSource()).getClient();
				openScreen(client);
				if (client.field_1724 != null) {
					MarcelineMessages.send(client.field_1724, "ui");
				}
				return 1;
			})
		));
	}

	/**
	 * Intercepts commands about to be sent. Any command whose trimmed text equals ui ignoring
	 * case, such as " UI ", opens the menu, and returning false stops it from being sent. This
	 * covers spellings that the case-sensitive Brigadier literal in registerUiCommand does not
	 * match. Unlike that path, no chat confirmation is sent. Every other command returns true and
	 * passes through unchanged.
	 */
	private static void registerUiChatAlias() {
		ClientSendMessageEvents.ALLOW_COMMAND.register(command -> {
			if ("ui".equalsIgnoreCase(command.trim())) {
				openScreen(class_310.method_1551());
				return false;
			}
			return true;
		});
	}

	/**
	 * Attaches the HUD overlay as a layer drawn right after the subtitles layer, under
	 * HUD_LAYER_ID. It then adds four world renderers to WorldRenderEvents.LAST. Listeners on one
	 * Fabric event run in registration order, so reordering these lines changes which overlay is
	 * drawn on top.
	 */
	private static void registerRenderCallbacks() {
		HudLayerRegistrationCallback.EVENT.register(layeredDrawer -> layeredDrawer.attachLayerAfter(
			IdentifiedLayer.SUBTITLES,
			HUD_LAYER_ID,
			HudOverlayRenderer::render
		));
		WorldRenderEvents.LAST.register(PixelSurfManager::render);
		WorldRenderEvents.LAST.register(HeadBouncerManager::render);
		WorldRenderEvents.LAST.register(MotionTrailRenderer::render);
		WorldRenderEvents.LAST.register(RouteRecorderManager::render);
	}

	/**
	 * Reads MarcelineConfig.isDashboardUi() on every call, so a changed setting applies the next
	 * time the menu opens. A fresh screen object is built each time.
	 */
	private static void openScreen(class_310 client) {
		client.method_1507(MarcelineConfig.isDashboardUi()
			? new MarcelineScreen()
			: new MarcelineScreenLegacy());
	}

	/**
	 * Compares a raw key code against the configured open-UI key, read from the config rather than
	 * from the binding. A stored code above zero must match exactly; otherwise Insert is the
	 * fallback. Example: after setOpenUiKey(0) stores GLFW_KEY_UNKNOWN (-1), configured is -1, so
	 * only GLFW_KEY_INSERT returns true.
	 */
	public static boolean isOpenUiKey(int keyCode) {
		int configured = MarcelineConfig.uiOpenKey();
		if (configured > 0) {
			return keyCode == configured;
		}
		return keyCode == GLFW.GLFW_KEY_INSERT;
	}

	/** Consumes all pending open-UI key presses. */
	public static void swallowOpenUiClicks() {
		// Before registerOpenUiKey has run there is no binding to drain.
		if (openUiKey == null) {
			return;
		}
		while (openUiKey.method_1436()) {
			// intentionally empty: drains pending presses
		}
	}

	public static void setOpenUiKey(int keyCode) {
		// Without a registered binding the method returns early, and nothing is written to the
		// config either.
		if (openUiKey == null) {
			return;
		}
		// Codes of zero or below collapse to GLFW_KEY_UNKNOWN. For example, both 0 and -5 become
		// -1, which isOpenUiKey then treats as "use Insert".
		int resolved = keyCode <= 0 ? GLFW.GLFW_KEY_UNKNOWN : keyCode;
		openUiKey.method_1422(class_3675.class_307.field_1668.method_1447(resolved));
		// Called only after the bound key has been replaced. The config is written last, so the
		// saved value always matches the binding just set.
		class_304.method_1426();
		MarcelineConfig.setUiOpenKey(resolved);
	}

	/**
	 * Returns the binding's display text in lower case, using Locale.ROOT so the result does not
	 * depend on the user's locale. Before registration it reports "insert", matching the fallback
	 * key in isOpenUiKey.
	 */
	public static String openUiKeyLabel() {
		if (openUiKey == null) {
			return "insert";
		}
		return openUiKey.method_16007().getString()
			.toLowerCase(Locale.ROOT);
	}
}
