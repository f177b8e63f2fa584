package com.example.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class VisualSettings {
	private VisualSettings() {
	}

	public static void tick(class_310 client) {
	}

	public static boolean isSliderKey(String key) {
		return false;
	}

	public static boolean isListKey(String key) {
		return false;
	}

	public static int listCount(String key) {
		return 0;
	}

	public static String listLabelAt(String key, int index) {
		return "";
	}

	public static int listIndex(String key) {
		return 0;
	}

	public static void setListIndex(String key, int index) {
	}

	public static float sliderValue(String key) {
		return 0.0F;
	}

	public static void setSliderValue(String key, float normalized) {
	}

	public static void resetSlider(String key) {
	}

	public static String sliderLabel(String key) {
		return "";
	}

	public static Map<String, Float> exportSettings() {
		return new LinkedHashMap<>();
	}

	public static void applySettings(Map<String, Float> settings) {
	}

	public static void resetToDefaults() {
	}

	public static int accentColor() {
		return 0xFF7C9CFF;
	}

	public static int accentSoftColor() {
		return accentSoftColor(255);
	}

	public static int accentSoftColor(int alpha) {
		return (alpha << 24) | (accentColor() & 0xFFFFFF);
	}

	public static int activeModulesMovementColor() {
		return 0xFFFFFFFF;
	}

	public static int activeModulesVisualColor() {
		return 0xFFFFFFFF;
	}

	public static int activeModulesMiscColor() {
		return 0xFFFFFFFF;
	}

	public static float activeModulesPadding() {
		return 1.0F;
	}

	public static float activeModulesScale() {
		return 1.0F;
	}

	public static int csgoHudAccentColor() {
		return accentColor();
	}

	public static int csgoHudAccentSoftColor(int alpha) {
		return accentSoftColor(alpha);
	}

	public static float csgoHudScale() {
		return 1.0F;
	}

	public static boolean csgoHudStripAtBottom() {
		return false;
	}

	public static double displaySpeed(double ups) {
		return ups;
	}

	public static String speedUnitsLabel() {
		return "ups";
	}

	public static float handBobAmount() {
		return 0.0F;
	}

	public static float handBobSensitivity() {
		return 1.0F;
	}

	public static float handBobDirectionX() {
		return 0.0F;
	}

	public static float handBobDirectionY() {
		return 0.0F;
	}

	public static float handBobDirectionZ() {
		return 0.0F;
	}

	public static float handBobRoll() {
		return 0.0F;
	}

	public static float hudAutoHideDelaySeconds() {
		return 3.0F;
	}

	public static HudAutoHideMode hudAutoHideMode() {
		return HudAutoHideMode.INSTANT;
	}

	public static float hudAutoHideSpeedLerp() {
		return 0.1F;
	}

	public static float mainItemRollDegreesX() {
		return 0.0F;
	}

	public static float mainItemRollDegreesY() {
		return 0.0F;
	}

	public static float mainItemRollDegreesZ() {
		return 0.0F;
	}

	public static MovementStatsStyle movementStatsStyle() {
		return MovementStatsStyle.CLASSIC;
	}

	public static int pixelSurfLineColor() {
		return accentColor();
	}

	public static float rainAmount() {
		return 0.0F;
	}

	public static long timeTicks() {
		return 6000L;
	}

	public static float viewmodelRed() {
		return 1.0F;
	}

	public static float viewmodelGreen() {
		return 1.0F;
	}

	public static float viewmodelBlue() {
		return 1.0F;
	}

	public static float viewmodelAlpha() {
		return 1.0F;
	}

	public static float viewmodelOffsetX() {
		return 0.0F;
	}

	public static float viewmodelOffsetY() {
		return 0.0F;
	}

	public static float viewmodelOffsetZ() {
		return 0.0F;
	}

	public static float viewmodelScale() {
		return 1.0F;
	}

	public static float viewmodelRollDegreesX() {
		return 0.0F;
	}

	public static float viewmodelRollDegreesY() {
		return 0.0F;
	}

	public static float viewmodelRollDegreesZ() {
		return 0.0F;
	}

	public static float viewmodelPulseSpeed() {
		return 1.0F;
	}

	public static float viewmodelPulseStrength() {
		return 0.5F;
	}

	public static float watermarkScale() {
		return 1.0F;
	}

	public static WatermarkStyle watermarkStyle() {
		return WatermarkStyle.DOT;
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
