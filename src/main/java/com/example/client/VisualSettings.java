package com.example.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Client-only holder of the HUD, world and viewmodel look. Each setting keeps its real value, but
 * the UI and saved config exchange it as a 0..1 fraction of its range. A list setting (styles,
 * colours, speed unit) is a slider over its item indexes.
 */
@Environment(EnvType.CLIENT)
public final class VisualSettings {
	private static final String ACCENT_COLOR = "Accent Color";
	private static final String WATERMARK_STYLE = "Watermark Style";
	private static final String WATERMARK_SCALE = "Watermark Scale";
	private static final String ACTIVE_MODULES_SCALE = "Active Modules Scale";
	private static final String ACTIVE_MODULES_PADDING = "Active Modules Padding";
	private static final String ACTIVE_MODULES_MOVEMENT_COLOR = "Active Modules Movement Color";
	private static final String ACTIVE_MODULES_VISUAL_COLOR = "Active Modules Visual Color";
	private static final String ACTIVE_MODULES_MISC_COLOR = "Active Modules Misc Color";
	private static final String MOVEMENT_STATS_STYLE = "Movement Stats Style";
	private static final String SPEED_UNITS = "Speed Units";
	private static final String CSGO_HUD_SCALE = "CSGO HUD Scale";
	private static final String CSGO_HUD_ACCENT_COLOR = "CSGO HUD Accent Color";
	private static final String CSGO_HUD_STRIP_POSITION = "CSGO HUD Strip Position";
	private static final String HUD_AUTO_HIDE_MODE = "HUD Auto Hide Mode";
	private static final String HUD_AUTO_HIDE_DELAY = "HUD Auto Hide Delay";
	private static final String HUD_AUTO_HIDE_SPEED = "HUD Auto Hide Speed";
	private static final String PIXEL_SURF_LINE_COLOR = "PixelSurf Line Color";
	private static final String RAIN_AMOUNT = "Rain Amount";
	private static final String LOCAL_TIME_TICKS = "Local Time Ticks";
	private static final String FOG_TINT = "Fog Tint";
	private static final String SKY_TINT = "Sky Tint";
	private static final String HAND_GLOW_COLOR = "Hand Glow Color";
	private static final String VIEWMODEL_ALPHA = "Viewmodel Alpha";
	private static final String VIEWMODEL_PULSE_SPEED = "Viewmodel Pulse Speed";
	private static final String VIEWMODEL_PULSE_STRENGTH = "Viewmodel Pulse Strength";
	private static final String VIEWMODEL_OFFSET_X = "Viewmodel Offset X";
	private static final String VIEWMODEL_OFFSET_Y = "Viewmodel Offset Y";
	private static final String VIEWMODEL_OFFSET_Z = "Viewmodel Offset Z";
	private static final String VIEWMODEL_SCALE = "Viewmodel Scale";
	private static final String VIEWMODEL_ROLL_X = "Viewmodel Roll X";
	private static final String VIEWMODEL_ROLL_Y = "Viewmodel Roll Y";
	private static final String VIEWMODEL_ROLL_Z = "Viewmodel Roll Z";
	private static final String MAIN_ITEM_ROLL_X = "Main Item Roll X";
	private static final String MAIN_ITEM_ROLL_Y = "Main Item Roll Y";
	private static final String MAIN_ITEM_ROLL_Z = "Main Item Roll Z";
	private static final String HAND_BOB_AMOUNT = "Hand Bob Amount";
	private static final String HAND_BOB_SENSITIVITY = "Hand Bob Sensitivity";
	private static final String HAND_BOB_DIRECTION_X = "Hand Bob Direction X";
	private static final String HAND_BOB_DIRECTION_Y = "Hand Bob Direction Y";
	private static final String HAND_BOB_DIRECTION_Z = "Hand Bob Direction Z";
	private static final String HAND_BOB_ROLL = "Hand Bob Roll";

	private static final String SKY_PARTICLES = "Sky Particles";

	/**
	 * Colour lists index both arrays; keep them the same length. Index 1 is the accent default.
	 */
	private static final String[] COLOR_NAMES = {"white", "blue", "cyan", "green", "yellow", "orange", "red", "pink", "purple", "gray", "black"};
	private static final int[] COLORS = {0xFFFFFF, 0x7C9CFF, 0x4FD6E8, 0x6EDB8F, 0xFFD866, 0xFFA04D, 0xFF5C5C, 0xFF7AC8, 0xB18CFF, 0x8E949C, 0x101418};

	/**
	 * Speeds are kept in ups, where 1158 ups is one block a tick, so 20 blocks a second.
	 */
	private static final String[] SPEED_UNIT_NAMES = {"ups", "b/s", "km/h"};
	private static final double[] SPEED_UNIT_FACTORS = {1.0D, 20.0D / 1158.0D, 20.0D * 3.6D / 1158.0D};

	/**
	 * This order sets the order of BY_KEY and of exportSettings, which the settings screen lists.
	 * Defaults leave the game as it looks without the mod: scale 1, offsets and rolls 0, alpha 1,
	 * white where a colour tints.
	 */
	private static final SliderSetting[] SETTINGS = new SliderSetting[] {
		list(ACCENT_COLOR, COLOR_NAMES, 1),
		list(WATERMARK_STYLE, names(WatermarkStyle.values()), 0),
		new SliderSetting(WATERMARK_SCALE, 0.5D, 2.0D, 1.0D, true, "x", null),
		new SliderSetting(ACTIVE_MODULES_SCALE, 0.5D, 2.0D, 1.0D, true, "x", null),
		new SliderSetting(ACTIVE_MODULES_PADDING, 0.0D, 4.0D, 1.0D, true, "", null),
		list(ACTIVE_MODULES_MOVEMENT_COLOR, COLOR_NAMES, 0),
		list(ACTIVE_MODULES_VISUAL_COLOR, COLOR_NAMES, 0),
		list(ACTIVE_MODULES_MISC_COLOR, COLOR_NAMES, 0),
		list(MOVEMENT_STATS_STYLE, names(MovementStatsStyle.values()), 0),
		list(SPEED_UNITS, SPEED_UNIT_NAMES, 0),
		new SliderSetting(CSGO_HUD_SCALE, 0.5D, 2.0D, 1.0D, true, "x", null),
		list(CSGO_HUD_ACCENT_COLOR, COLOR_NAMES, 1),
		list(CSGO_HUD_STRIP_POSITION, new String[] {"top", "bottom"}, 0),
		list(HUD_AUTO_HIDE_MODE, names(HudAutoHideMode.values()), 0),
		new SliderSetting(HUD_AUTO_HIDE_DELAY, 0.5D, 10.0D, 3.0D, true, "s", null),
		new SliderSetting(HUD_AUTO_HIDE_SPEED, 0.02D, 1.0D, 0.1D, true, "", null),
		list(PIXEL_SURF_LINE_COLOR, COLOR_NAMES, 1),
		new SliderSetting(RAIN_AMOUNT, 0.0D, 1.0D, 1.0D, true, "", null),
		new SliderSetting(LOCAL_TIME_TICKS, 0.0D, 24000.0D, 6000.0D, false, " ticks", null),
		list(FOG_TINT, COLOR_NAMES, 0),
		list(SKY_TINT, COLOR_NAMES, 0),
		list(HAND_GLOW_COLOR, COLOR_NAMES, 0),
		new SliderSetting(VIEWMODEL_ALPHA, 0.0D, 1.0D, 1.0D, true, "", null),
		new SliderSetting(VIEWMODEL_PULSE_SPEED, 0.1D, 5.0D, 1.0D, true, " Hz", null),
		new SliderSetting(VIEWMODEL_PULSE_STRENGTH, 0.0D, 1.0D, 0.5D, true, "", null),
		new SliderSetting(VIEWMODEL_OFFSET_X, -1.0D, 1.0D, 0.0D, true, "", null),
		new SliderSetting(VIEWMODEL_OFFSET_Y, -1.0D, 1.0D, 0.0D, true, "", null),
		new SliderSetting(VIEWMODEL_OFFSET_Z, -1.0D, 1.0D, 0.0D, true, "", null),
		new SliderSetting(VIEWMODEL_SCALE, 0.25D, 2.0D, 1.0D, true, "x", null),
		new SliderSetting(VIEWMODEL_ROLL_X, -180.0D, 180.0D, 0.0D, false, " deg", null),
		new SliderSetting(VIEWMODEL_ROLL_Y, -180.0D, 180.0D, 0.0D, false, " deg", null),
		new SliderSetting(VIEWMODEL_ROLL_Z, -180.0D, 180.0D, 0.0D, false, " deg", null),
		new SliderSetting(MAIN_ITEM_ROLL_X, -180.0D, 180.0D, 0.0D, false, " deg", null),
		new SliderSetting(MAIN_ITEM_ROLL_Y, -180.0D, 180.0D, 0.0D, false, " deg", null),
		new SliderSetting(MAIN_ITEM_ROLL_Z, -180.0D, 180.0D, 0.0D, false, " deg", null),
		new SliderSetting(HAND_BOB_AMOUNT, 0.0D, 1.0D, 0.1D, true, "", null),
		new SliderSetting(HAND_BOB_SENSITIVITY, 0.1D, 3.0D, 1.0D, true, "x", null),
		new SliderSetting(HAND_BOB_DIRECTION_X, -1.0D, 1.0D, 1.0D, true, "", null),
		new SliderSetting(HAND_BOB_DIRECTION_Y, -1.0D, 1.0D, 1.0D, true, "", null),
		new SliderSetting(HAND_BOB_DIRECTION_Z, -1.0D, 1.0D, 0.0D, true, "", null),
		new SliderSetting(HAND_BOB_ROLL, 0.0D, 1.0D, 0.0D, true, "", null)
	};

	private static final Map<String, SliderSetting> BY_KEY = new LinkedHashMap<>();

	static {
		for (SliderSetting setting : SETTINGS) {
			BY_KEY.put(setting.key, setting);
		}
	}

	private VisualSettings() {
	}

	/**
	 * While Sky Particles is on, three white ash particles appear each tick somewhere up to 12
	 * blocks around and 2 to 10 blocks above the player.
	 */
	public static void tick(class_310 client) {
		if (!ModuleState.isEnabled(SKY_PARTICLES) || client.field_1724 == null || client.field_1687 == null) {
			return;
		}

		class_243 pos = client.field_1724.method_19538();
		ThreadLocalRandom random = ThreadLocalRandom.current();
		for (int i = 0; i < 3; i++) {
			client.field_1687.method_8406(class_2398.field_11204, pos.field_1352 + random.nextDouble(-12.0D, 12.0D),
				pos.field_1351 + random.nextDouble(2.0D, 10.0D), pos.field_1350 + random.nextDouble(-12.0D, 12.0D), 0.0D, 0.0D, 0.0D);
		}
	}

	/**
	 * Every key counts as a slider; list keys are sliders over their indexes as well.
	 */
	public static boolean isSliderKey(String key) {
		return BY_KEY.containsKey(key);
	}

	public static boolean isListKey(String key) {
		SliderSetting setting = BY_KEY.get(key);
		return setting != null && setting.labels != null;
	}

	public static int listCount(String key) {
		return isListKey(key) ? BY_KEY.get(key).labels.length : 0;
	}

	public static String listLabelAt(String key, int index) {
		if (!isListKey(key)) {
			return "";
		}

		String[] labels = BY_KEY.get(key).labels;
		return labels[class_3532.method_15340(index, 0, labels.length - 1)];
	}

	public static int listIndex(String key) {
		return isListKey(key) ? index(key) : 0;
	}

	public static void setListIndex(String key, int index) {
		if (!isListKey(key)) {
			return;
		}

		SliderSetting setting = BY_KEY.get(key);
		setting.value = class_3532.method_15340(index, 0, setting.labels.length - 1);
		MarcelineConfig.onChanged();
	}

	public static float sliderValue(String key) {
		SliderSetting setting = BY_KEY.get(key);
		return setting == null ? 0.0F : setting.normalizedValue();
	}

	public static void setSliderValue(String key, float normalized) {
		SliderSetting setting = BY_KEY.get(key);
		if (setting == null) {
			return;
		}

		setting.setNormalizedValue(normalized);
		MarcelineConfig.onChanged();
	}

	public static void resetSlider(String key) {
		SliderSetting setting = BY_KEY.get(key);
		if (setting == null) {
			return;
		}

		setting.value = setting.defaultValue;
		MarcelineConfig.onChanged();
	}

	/**
	 * Lists show their item; precise values two decimals (1.0 gives "1.00x"), the rest a rounded
	 * whole number (6000 gives "6000 ticks").
	 */
	public static String sliderLabel(String key) {
		SliderSetting setting = BY_KEY.get(key);
		if (setting == null) {
			return "";
		}

		if (setting.labels != null) {
			return setting.labels[(int) setting.value];
		}

		if (setting.precise) {
			return String.format("%.2f%s", setting.value, setting.suffix);
		}

		return Math.round(setting.value) + setting.suffix;
	}

	public static Map<String, Float> exportSettings() {
		Map<String, Float> settings = new LinkedHashMap<>();
		for (SliderSetting setting : SETTINGS) {
			settings.put(setting.key, setting.normalizedValue());
		}

		return settings;
	}

	/**
	 * Null values and unknown keys are skipped.
	 */
	public static void applySettings(Map<String, Float> settings) {
		if (settings == null) {
			return;
		}

		for (Map.Entry<String, Float> entry : settings.entrySet()) {
			SliderSetting setting = BY_KEY.get(entry.getKey());
			if (setting != null && entry.getValue() != null) {
				setting.setNormalizedValue(entry.getValue());
			}
		}
	}

	public static void resetToDefaults() {
		for (SliderSetting setting : SETTINGS) {
			setting.value = setting.defaultValue;
		}
	}

	public static int accentColor() {
		return color(ACCENT_COLOR);
	}

	public static int accentSoftColor() {
		return accentSoftColor(255);
	}

	public static int accentSoftColor(int alpha) {
		return (alpha << 24) | (accentColor() & 0xFFFFFF);
	}

	public static int activeModulesMovementColor() {
		return color(ACTIVE_MODULES_MOVEMENT_COLOR);
	}

	public static int activeModulesVisualColor() {
		return color(ACTIVE_MODULES_VISUAL_COLOR);
	}

	public static int activeModulesMiscColor() {
		return color(ACTIVE_MODULES_MISC_COLOR);
	}

	public static float activeModulesPadding() {
		return value(ACTIVE_MODULES_PADDING);
	}

	public static float activeModulesScale() {
		return value(ACTIVE_MODULES_SCALE);
	}

	public static int csgoHudAccentColor() {
		return color(CSGO_HUD_ACCENT_COLOR);
	}

	public static int csgoHudAccentSoftColor(int alpha) {
		return (alpha << 24) | (csgoHudAccentColor() & 0xFFFFFF);
	}

	public static float csgoHudScale() {
		return value(CSGO_HUD_SCALE);
	}

	public static boolean csgoHudStripAtBottom() {
		return index(CSGO_HUD_STRIP_POSITION) == 1;
	}

	/**
	 * 1158 ups reads as 20 b/s or 72 km/h.
	 */
	public static double displaySpeed(double ups) {
		return ups * SPEED_UNIT_FACTORS[index(SPEED_UNITS)];
	}

	public static String speedUnitsLabel() {
		return SPEED_UNIT_NAMES[index(SPEED_UNITS)];
	}

	public static float handBobAmount() {
		return value(HAND_BOB_AMOUNT);
	}

	public static float handBobSensitivity() {
		return value(HAND_BOB_SENSITIVITY);
	}

	public static float handBobDirectionX() {
		return value(HAND_BOB_DIRECTION_X);
	}

	public static float handBobDirectionY() {
		return value(HAND_BOB_DIRECTION_Y);
	}

	public static float handBobDirectionZ() {
		return value(HAND_BOB_DIRECTION_Z);
	}

	public static float handBobRoll() {
		return value(HAND_BOB_ROLL);
	}

	public static float hudAutoHideDelaySeconds() {
		return value(HUD_AUTO_HIDE_DELAY);
	}

	public static HudAutoHideMode hudAutoHideMode() {
		return HudAutoHideMode.values()[index(HUD_AUTO_HIDE_MODE)];
	}

	public static float hudAutoHideSpeedLerp() {
		return value(HUD_AUTO_HIDE_SPEED);
	}

	public static float mainItemRollDegreesX() {
		return value(MAIN_ITEM_ROLL_X);
	}

	public static float mainItemRollDegreesY() {
		return value(MAIN_ITEM_ROLL_Y);
	}

	public static float mainItemRollDegreesZ() {
		return value(MAIN_ITEM_ROLL_Z);
	}

	public static MovementStatsStyle movementStatsStyle() {
		return MovementStatsStyle.values()[index(MOVEMENT_STATS_STYLE)];
	}

	public static int pixelSurfLineColor() {
		return color(PIXEL_SURF_LINE_COLOR);
	}

	public static float rainAmount() {
		return value(RAIN_AMOUNT);
	}

	public static long timeTicks() {
		return Math.round(BY_KEY.get(LOCAL_TIME_TICKS).value);
	}

	public static int fogColor() {
		return color(FOG_TINT);
	}

	public static int skyColor() {
		return color(SKY_TINT);
	}

	public static float viewmodelRed() {
		return ((color(HAND_GLOW_COLOR) >> 16) & 0xFF) / 255.0F;
	}

	public static float viewmodelGreen() {
		return ((color(HAND_GLOW_COLOR) >> 8) & 0xFF) / 255.0F;
	}

	public static float viewmodelBlue() {
		return (color(HAND_GLOW_COLOR) & 0xFF) / 255.0F;
	}

	public static float viewmodelAlpha() {
		return value(VIEWMODEL_ALPHA);
	}

	public static float viewmodelOffsetX() {
		return value(VIEWMODEL_OFFSET_X);
	}

	public static float viewmodelOffsetY() {
		return value(VIEWMODEL_OFFSET_Y);
	}

	public static float viewmodelOffsetZ() {
		return value(VIEWMODEL_OFFSET_Z);
	}

	public static float viewmodelScale() {
		return value(VIEWMODEL_SCALE);
	}

	public static float viewmodelRollDegreesX() {
		return value(VIEWMODEL_ROLL_X);
	}

	public static float viewmodelRollDegreesY() {
		return value(VIEWMODEL_ROLL_Y);
	}

	public static float viewmodelRollDegreesZ() {
		return value(VIEWMODEL_ROLL_Z);
	}

	/**
	 * Cycles a second.
	 */
	public static float viewmodelPulseSpeed() {
		return value(VIEWMODEL_PULSE_SPEED);
	}

	/**
	 * 0.5 pulses the hand's alpha between half and full; 1 between 0.08 and full.
	 */
	public static float viewmodelPulseStrength() {
		return value(VIEWMODEL_PULSE_STRENGTH);
	}

	public static float watermarkScale() {
		return value(WATERMARK_SCALE);
	}

	public static WatermarkStyle watermarkStyle() {
		return WatermarkStyle.values()[index(WATERMARK_STYLE)];
	}

	private static float value(String key) {
		return (float) BY_KEY.get(key).value;
	}

	private static int index(String key) {
		return (int) BY_KEY.get(key).value;
	}

	/**
	 * Opaque 0xAARRGGBB of the palette entry a colour list has chosen.
	 */
	private static int color(String key) {
		return 0xFF000000 | COLORS[index(key)];
	}

	private static SliderSetting list(String key, String[] labels, int defaultIndex) {
		return new SliderSetting(key, 0.0D, labels.length - 1, defaultIndex, false, "", labels);
	}

	private static String[] names(Enum<?>[] values) {
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			names[i] = values[i].name().toLowerCase(java.util.Locale.ROOT);
		}

		return names;
	}

	/**
	 * labels is null for a plain slider. A list's value is always a whole index within labels.
	 */
	@Environment(EnvType.CLIENT)
	private static final class SliderSetting {
		private final String key;
		private final double min;
		private final double max;
		private final double defaultValue;
		private final boolean precise;
		private final String suffix;
		private final String[] labels;
		private double value;

		private SliderSetting(String key, double min, double max, double defaultValue, boolean precise, String suffix, String[] labels) {
			this.key = key;
			this.min = min;
			this.max = max;
			this.defaultValue = defaultValue;
			this.precise = precise;
			this.suffix = suffix;
			this.labels = labels;
			this.value = defaultValue;
		}

		private float normalizedValue() {
			// A one-item list has a range of zero width and reads as 0. For example, index 3 of
			// 11 colours gives 3 / 10 = 0.3.
			double span = max - min;
			if (span <= 1.0E-6D) {
				return 0.0F;
			}

			return (float) ((value - min) / span);
		}

		/**
		 * A list rounds to the nearest index: with 11 colours, 0.34 × 10 = 3.4 gives 3.
		 */
		private void setNormalizedValue(float normalized) {
			value = class_3532.method_16436(class_3532.method_15363(normalized, 0.0F, 1.0F), min, max);
			if (labels != null) {
				value = Math.round(value);
			}
		}
	}

	@Environment(EnvType.CLIENT)
	public enum HudAutoHideMode {
		INSTANT,
		FADE,
		SLIDE
	}

	@Environment(EnvType.CLIENT)
	public enum MovementStatsStyle {
		CLASSIC,
		HIDDEN
	}

	@Environment(EnvType.CLIENT)
	public enum WatermarkStyle {
		DOT,
		MINIMAL,
		BOXED,
		TECH,
		COMPACT,
		STACKED,
		MONO
	}
}
