/*
 * Holds the client's tunable movement values as twenty bounded sliders plus one preset selector,
 * all in static state shared by every caller. A settings screen addresses each entry by its key
 * string. It reads and writes sliders as 0..1 fractions, which each SliderSetting maps onto its
 * own min..max range. It picks presets either as a list index or as a fraction over the preset
 * list. Choosing a preset overwrites ten of the sliders at once, physics code reads raw values
 * through the named getters, and export and apply round-trip the fractions as a map.
 */
package com.example.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public final class MovementSettings {
	/**
	 * Each key is both the lookup key in BY_KEY and the key used in the maps that exportSettings
	 * and applySettings exchange.
	 */
	public static final String GROUND_ACCELERATE = "Ground Accelerate";
	public static final String AIR_ACCELERATE = "Air Accelerate";
	public static final String FRICTION = "Friction";
	public static final String SPEED_MULTIPLIER = "Speed Multiplier";
	public static final String MAX_BHOP_SPEED = "Max Speed";
	public static final String MAX_AIR_WISH_SPEED = "Max Air Speed";
	public static final String GRAVITY = "Gravity";
	public static final String JUMP_IMPULSE = "Jump Impulse";
	public static final String JUMP_HEIGHT = "Jump Height";
	public static final String BHOP_SPEED = "Bhop Speed";
	public static final String LADDER_CLIMB_SPEED = "Ladder Climb Speed";
	public static final String RUN_BOOST_GAIN = "Run Boost Gain";
	public static final String RUN_BOOST_BOT_MOVE_SPEED = "Run Boost Bot Move Speed";
	public static final String MINI_JUMP_HEIGHT = "MiniJump Height";
	public static final String LONG_JUMP_DISTANCE = "LongJump Distance";
	public static final String JUMP_BUG_HEIGHT = "JumpBug Height";
	public static final String PIXEL_SURF_CATCH_SIZE = "PixelSurf Catch Size";
	public static final String PIXEL_SURF_CHANCE = "PixelSurf Chance";
	public static final String HEAD_BOUNCER_CATCH_SIZE = "Head Bouncer Catch Size";
	public static final String HEAD_BOUNCER_CHANCE = "Head Bouncer Chance";

	/**
	 * Not backed by a SliderSetting: the public key-based methods test for it first and store it
	 * as selectedPresetIndex.
	 */
	public static final String MOVEMENT_PRESET = "Movement Preset";

	/**
	 * Each row is key, min, max, default, precise flag and suffix. The defaults equal the first
	 * preset's ten values, so resetting to defaults and selecting preset 0 give the same movement
	 * values. Array order also fixes the entry order of exportSettings.
	 */
	private static final SliderSetting[] SETTINGS = new SliderSetting[] {
		new SliderSetting(GROUND_ACCELERATE, 0.01D, 1.0D, 0.10D, true, ""),
		new SliderSetting(AIR_ACCELERATE, 0.10D, 50.0D, 50.0D, true, ""),
		new SliderSetting(FRICTION, 0.05D, 1.0D, 0.35D, true, ""),
		new SliderSetting(SPEED_MULTIPLIER, 1.0D, 3.5D, 2.32D, true, ""),
		new SliderSetting(MAX_BHOP_SPEED, 120.0D, 1200.0D, 260.0D, false, " ups"),
		new SliderSetting(MAX_AIR_WISH_SPEED, 5.0D, 60.0D, 30.0D, false, " ups"),
		new SliderSetting(GRAVITY, 0.01D, 0.12D, 0.066D, true, ""),
		new SliderSetting(JUMP_IMPULSE, 0.35D, 0.60D, 0.42D, true, ""),
		new SliderSetting(JUMP_HEIGHT, 0.72D, 1.10D, 0.90D, true, "x"),
		new SliderSetting(BHOP_SPEED, 0.60D, 2.20D, 1.35D, true, "x"),
		new SliderSetting(LADDER_CLIMB_SPEED, 0.24D, 1.10D, 0.48D, true, ""),
		new SliderSetting(RUN_BOOST_GAIN, 0.0D, 180.0D, 55.0D, false, " ups"),
		new SliderSetting(RUN_BOOST_BOT_MOVE_SPEED, 20.0D, 520.0D, 120.0D, false, " ups"),
		new SliderSetting(MINI_JUMP_HEIGHT, 0.45D, 1.0D, 0.82D, true, "x"),
		new SliderSetting(LONG_JUMP_DISTANCE, 0.05D, 1.5D, 0.50D, true, "b"),
		new SliderSetting(JUMP_BUG_HEIGHT, 0.05D, 1.5D, 0.50D, true, "b"),
		new SliderSetting(PIXEL_SURF_CATCH_SIZE, 0.20D, 0.70D, 0.34D, true, ""),
		new SliderSetting(PIXEL_SURF_CHANCE, 0.0D, 1.0D, 0.72D, true, ""),
		new SliderSetting(HEAD_BOUNCER_CATCH_SIZE, 0.30D, 0.95D, 0.52D, true, ""),
		new SliderSetting(HEAD_BOUNCER_CHANCE, 0.0D, 1.0D, 0.72D, true, "")
	};

	/**
	 * Filled once by the static block below from SETTINGS, keeping insertion order; all keys are
	 * distinct, so no entry is overwritten.
	 */
	private static final Map<String, SliderSetting> BY_KEY = new LinkedHashMap<>();

	static {
		for (SliderSetting setting : SETTINGS) {
			BY_KEY.put(setting.key(), setting);
		}
	}

	/**
	 * Each row is a label, then values for the same ten sliders in the order MovementPreset.apply
	 * writes them. Every value lies inside that slider's min..max, which matters because apply
	 * stores raw values without going through the range mapping.
	 */
	private static final MovementPreset[] PRESETS = new MovementPreset[] {
		new MovementPreset("minehop", 0.10D, 50.0D, 0.35D, 2.32D, 260.0D, 30.0D, 0.066D, 0.42D, 0.90D, 1.35D),
		new MovementPreset("controlled", 0.10D, 22.0D, 0.35D, 2.08D, 225.0D, 24.0D, 0.066D, 0.42D, 0.90D, 1.08D),
		new MovementPreset("floaty", 0.08D, 38.0D, 0.28D, 2.42D, 305.0D, 34.0D, 0.058D, 0.42D, 1.02D, 1.48D),
		new MovementPreset("rush", 0.12D, 50.0D, 0.24D, 2.58D, 390.0D, 42.0D, 0.066D, 0.42D, 0.90D, 1.82D),
		new MovementPreset("precision", 0.16D, 18.0D, 0.48D, 1.92D, 205.0D, 20.0D, 0.071D, 0.40D, 0.86D, 0.92D),
		new MovementPreset("entry", 0.12D, 26.0D, 0.42D, 2.14D, 235.0D, 25.0D, 0.066D, 0.42D, 0.90D, 1.00D),
		new MovementPreset("airmaster", 0.08D, 50.0D, 0.27D, 2.30D, 330.0D, 36.0D, 0.064D, 0.42D, 0.94D, 1.62D),
		new MovementPreset("lowgrav", 0.09D, 42.0D, 0.28D, 2.26D, 315.0D, 34.0D, 0.050D, 0.42D, 1.05D, 1.36D)
	};

	/**
	 * Written by setListIndex, setSliderValue, resetSlider, applySettings and resetToDefaults.
	 * sliderLabel, applySelectedPreset and selectedPresetLabel index PRESETS with it directly, so
	 * every writer must keep it within 0..PRESETS.length-1.
	 */
	private static int selectedPresetIndex = 0;

	private MovementSettings() {
	}

	/**
	 * True for the preset key too, so the preset can be drawn as a slider; isListKey tells the
	 * caller it also has list labels.
	 */
	public static boolean isSliderKey(String key) {
		return BY_KEY.containsKey(key) || MOVEMENT_PRESET.equals(key);
	}

	public static boolean isListKey(String key) {
		return MOVEMENT_PRESET.equals(key);
	}

	public static int listCount(String key) {
		if (!MOVEMENT_PRESET.equals(key)) {
			return 0;
		}

		return PRESETS.length;
	}

	/**
	 * The index is passed through class_3532.method_15340 with bounds 0 and the last preset index
	 * before lookup; any other key yields an empty string.
	 */
	public static String listLabelAt(String key, int index) {
		if (!MOVEMENT_PRESET.equals(key) || PRESETS.length == 0) {
			return "";
		}

		int clamped = class_3532.method_15340(index, 0, PRESETS.length - 1);
		return PRESETS[clamped].label();
	}

	public static int listIndex(String key) {
		if (!MOVEMENT_PRESET.equals(key) || PRESETS.length == 0) {
			return 0;
		}

		return class_3532.method_15340(selectedPresetIndex, 0, PRESETS.length - 1);
	}

	/**
	 * Unlike applySettings, this both stores the index and copies the preset's values into the
	 * sliders, then calls MarcelineConfig.onChanged.
	 */
	public static void setListIndex(String key, int index) {
		if (!MOVEMENT_PRESET.equals(key) || PRESETS.length == 0) {
			return;
		}

		selectedPresetIndex = class_3532.method_15340(index, 0, PRESETS.length - 1);
		PRESETS[selectedPresetIndex].apply();
		MarcelineConfig.onChanged();
	}

	/**
	 * The preset position becomes index/(count-1): with eight presets, index 3 gives 3/7, about
	 * 0.429. Unknown keys give 0.
	 */
	public static float sliderValue(String key) {
		if (MOVEMENT_PRESET.equals(key)) {
			return PRESETS.length <= 1 ? 0.0F : (float) selectedPresetIndex / (PRESETS.length - 1);
		}

		SliderSetting setting = BY_KEY.get(key);
		return setting == null ? 0.0F : setting.normalizedValue();
	}

	/**
	 * For the preset, denormalizeIndex turns the fraction back into an index, and that preset is
	 * applied at once, so dragging overwrites ten sliders. Other keys map the fraction into their
	 * own range. Unknown keys change nothing and skip the onChanged call.
	 */
	public static void setSliderValue(String key, float normalized) {
		if (MOVEMENT_PRESET.equals(key)) {
			selectedPresetIndex = denormalizeIndex(normalized, PRESETS.length);
			PRESETS[selectedPresetIndex].apply();
			MarcelineConfig.onChanged();
			return;
		}

		SliderSetting setting = BY_KEY.get(key);
		if (setting == null) {
			return;
		}

		setting.setNormalizedValue(normalized);
		MarcelineConfig.onChanged();
	}

	/**
	 * The preset key returns to index 0 and re-applies that preset; any other key restores only
	 * that one slider's default.
	 */
	public static void resetSlider(String key) {
		if (MOVEMENT_PRESET.equals(key)) {
			selectedPresetIndex = 0;
			PRESETS[selectedPresetIndex].apply();
			MarcelineConfig.onChanged();
			return;
		}

		SliderSetting setting = BY_KEY.get(key);
		if (setting == null) {
			return;
		}

		setting.reset();
		MarcelineConfig.onChanged();
	}

	/**
	 * Stores fractions, not raw values, in SETTINGS order with the preset entry last; passing the
	 * result to applySettings restores the same slider values and index.
	 */
	public static Map<String, Float> exportSettings() {
		Map<String, Float> settings = new LinkedHashMap<>();
		for (SliderSetting setting : SETTINGS) {
			settings.put(setting.key(), setting.normalizedValue());
		}

		settings.put(MOVEMENT_PRESET, sliderValue(MOVEMENT_PRESET));
		return settings;
	}

	/**
	 * Entries with null values or unknown keys are skipped. The preset entry only sets
	 * selectedPresetIndex without calling apply, so slider values from the map survive whatever
	 * the entry order. No onChanged call is made here.
	 */
	public static void applySettings(Map<String, Float> settings) {
		if (settings == null) {
			return;
		}

		for (Map.Entry<String, Float> entry : settings.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}

			if (MOVEMENT_PRESET.equals(entry.getKey())) {
				selectedPresetIndex = denormalizeIndex(entry.getValue(), PRESETS.length);
				continue;
			}

			SliderSetting setting = BY_KEY.get(entry.getKey());
			if (setting != null) {
				setting.setNormalizedValue(entry.getValue());
			}
		}
	}

	/**
	 * Because the defaults equal the first preset, the sliders and index 0 stay consistent
	 * afterwards. MarcelineConfig.onChanged is not called.
	 */
	public static void resetToDefaults() {
		for (SliderSetting setting : SETTINGS) {
			setting.reset();
		}

		selectedPresetIndex = 0;
	}

	/**
	 * Formats the raw value: chances as whole percent (0.72 gives "72%"), catch sizes with two
	 * decimals and "b" (0.34 gives "0.34b"), precise sliders with three decimals plus suffix (Jump
	 * Height 0.90 gives "0.900x"), others rounded plus suffix (260 gives "260 ups"). String.format
	 * uses the default locale, so the decimal separator can vary.
	 */
	public static String sliderLabel(String key) {
		if (MOVEMENT_PRESET.equals(key)) {
			return PRESETS[selectedPresetIndex].label();
		}

		SliderSetting setting = BY_KEY.get(key);
		if (setting == null) {
			return "";
		}

		double value = setting.value();
		if (PIXEL_SURF_CHANCE.equals(key) || HEAD_BOUNCER_CHANCE.equals(key)) {
			return Math.round(value * 100.0D) + "%";
		}

		if (PIXEL_SURF_CATCH_SIZE.equals(key) || HEAD_BOUNCER_CATCH_SIZE.equals(key)) {
			return String.format("%.2fb", value);
		}

		if (setting.precise()) {
			return String.format("%.3f%s", value, setting.suffix());
		}

		return Math.round(value) + setting.suffix();
	}

	/**
	 * This and the getters below return the raw value in the slider's own units, not the 0..1
	 * fraction.
	 */
	public static double groundAccelerate() {
		return value(GROUND_ACCELERATE);
	}

	public static double airAccelerate() {
		return value(AIR_ACCELERATE);
	}

	public static double friction() {
		return value(FRICTION);
	}

	public static double speedMultiplier() {
		return value(SPEED_MULTIPLIER);
	}

	public static double maxAirWishSpeed() {
		return value(MAX_AIR_WISH_SPEED);
	}

	public static double maxBhopSpeed() {
		return value(MAX_BHOP_SPEED);
	}

	public static double gravity() {
		return value(GRAVITY);
	}

	public static double jumpImpulse() {
		return value(JUMP_IMPULSE);
	}

	public static double bhopSpeed() {
		return value(BHOP_SPEED);
	}

	public static double jumpHeight() {
		return value(JUMP_HEIGHT);
	}

	public static double ladderClimbSpeed() {
		return value(LADDER_CLIMB_SPEED);
	}

	public static double runBoostGain() {
		return value(RUN_BOOST_GAIN);
	}

	public static double runBoostBotMoveSpeedUps() {
		return value(RUN_BOOST_BOT_MOVE_SPEED);
	}

	/**
	 * Divides the ups value by a fixed 1158, so the default 120 ups gives about 0.1036 per tick.
	 */
	public static double runBoostBotMoveSpeedPerTick() {
		return runBoostBotMoveSpeedUps() / 1158.0D;
	}

	public static double miniJumpHeight() {
		return value(MINI_JUMP_HEIGHT);
	}

	public static double longJumpDistance() {
		return value(LONG_JUMP_DISTANCE);
	}

	public static double jumpBugHeight() {
		return value(JUMP_BUG_HEIGHT);
	}

	public static double pixelSurfCatchSize() {
		return value(PIXEL_SURF_CATCH_SIZE);
	}

	public static double pixelSurfChance() {
		return value(PIXEL_SURF_CHANCE);
	}

	public static double headBouncerCatchSize() {
		return value(HEAD_BOUNCER_CATCH_SIZE);
	}

	public static double headBouncerChance() {
		return value(HEAD_BOUNCER_CHANCE);
	}

	/**
	 * Re-applies the currently selected preset, for instance after applySettings restored only the
	 * index, and returns a status text such as "preset minehop".
	 */
	public static String applySelectedPreset() {
		MovementPreset preset = PRESETS[selectedPresetIndex];
		preset.apply();
		MarcelineConfig.onChanged();
		return "preset " + preset.label();
	}

	public static String selectedPresetLabel() {
		return PRESETS[selectedPresetIndex].label();
	}

	/**
	 * A missing key gives 0, which cannot happen for the key constants registered in SETTINGS.
	 */
	private static double value(String key) {
		SliderSetting setting = BY_KEY.get(key);
		return setting == null ? 0.0D : setting.value();
	}

	/**
	 * Passes the fraction through class_3532.method_15363 with bounds 0 and 1, multiplies it by
	 * the last index and rounds: with eight presets, 0.5 gives round(3.5) = 4, and 3/7 gives back
	 * 3. A list of zero or one presets maps to 0.
	 */
	private static int denormalizeIndex(float normalized, int size) {
		if (size <= 1) {
			return 0;
		}

		return class_3532.method_15340(Math.round(class_3532.method_15363(normalized, 0.0F, 1.0F) * (size - 1)), 0, size - 1);
	}

	/**
	 * A single mutable slider. Its value starts at defaultValue and changes through
	 * setNormalizedValue, reset, or direct writes from MovementPreset.apply.
	 */
	@Environment(EnvType.CLIENT)
	private static final class SliderSetting {
		private final String key;
		private final double min;
		private final double max;
		private final double defaultValue;
		private final boolean precise;
		private final String suffix;
		private double value;

		private SliderSetting(String key, double min, double max, double defaultValue, boolean precise, String suffix) {
			this.key = key;
			this.min = min;
			this.max = max;
			this.defaultValue = defaultValue;
			this.precise = precise;
			this.suffix = suffix;
			this.value = defaultValue;
		}

		private String key() {
			return key;
		}

		private boolean precise() {
			return precise;
		}

		private String suffix() {
			return suffix;
		}

		private double value() {
			return value;
		}

		/**
		 * Maps value into a fraction of min..max: Friction 0.35 in 0.05..1.0 gives 0.30/0.95,
		 * about 0.316. A span of 1.0E-6 or less returns 0 instead of dividing by it.
		 */
		private float normalizedValue() {
			double span = max - min;
			if (span <= 1.0E-6D) {
				return 0.0F;
			}

			return (float) ((value - min) / span);
		}

		/**
		 * The fraction goes through class_3532.method_15363 with 0 and 1, then
		 * class_3532.method_16436 with min and max, and the resulting double becomes the stored
		 * value.
		 */
		private void setNormalizedValue(float normalized) {
			value = class_3532.method_16436(class_3532.method_15363(normalized, 0.0F, 1.0F), min, max);
		}

		private void reset() {
			value = defaultValue;
		}
	}

	/**
	 * A named set of ten slider values. The sliders it does not list (ladder, run boost, jump
	 * variants, pixel surf and head bouncer) keep their current values when it is applied.
	 */
	@Environment(EnvType.CLIENT)
	private record MovementPreset(
		String label,
		double groundAccelerate,
		double airAccelerate,
		double friction,
		double speedMultiplier,
		double maxBhopSpeed,
		double maxAirWishSpeed,
		double gravity,
		double jumpImpulse,
		double jumpHeight,
		double bhopSpeed
	) {
		/**
		 * Writes the private value field of each SliderSetting directly. All ten keys are
		 * registered in BY_KEY, so none of the gets returns null.
		 */
		private void apply() {
			BY_KEY.get(MovementSettings.GROUND_ACCELERATE).value = groundAccelerate;
			BY_KEY.get(MovementSettings.AIR_ACCELERATE).value = airAccelerate;
			BY_KEY.get(MovementSettings.FRICTION).value = friction;
			BY_KEY.get(MovementSettings.SPEED_MULTIPLIER).value = speedMultiplier;
			BY_KEY.get(MovementSettings.MAX_BHOP_SPEED).value = maxBhopSpeed;
			BY_KEY.get(MovementSettings.MAX_AIR_WISH_SPEED).value = maxAirWishSpeed;
			BY_KEY.get(MovementSettings.GRAVITY).value = gravity;
			BY_KEY.get(MovementSettings.JUMP_IMPULSE).value = jumpImpulse;
			BY_KEY.get(MovementSettings.JUMP_HEIGHT).value = jumpHeight;
			BY_KEY.get(MovementSettings.BHOP_SPEED).value = bhopSpeed;
		}
	}
}
