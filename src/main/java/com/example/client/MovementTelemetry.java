/*
 * Keeps the latest movement snapshot in static fields so that other client code can read it
 * through getters without holding the player. The caller of update supplies the numbers and key
 * states and overwrites every field at once; only the ground flag is read from the player, via
 * method_24828. reset returns everything to zero or false, and between updates readers see the
 * previous snapshot.
 */
package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class MovementTelemetry {
	/**
	 * Each field holds only the last value passed to update; nothing accumulates here, so
	 * topSpeed, airTicks and jumpCount are whatever the caller tracked.
	 */
	private static double horizontalSpeed;
	private static double prespeed;
	private static double topSpeed;
	private static double gain;
	private static double strafeEfficiency;
	private static float strafeDelta;
	private static float optimalYaw;
	private static boolean onGround;
	private static double velocityX;
	private static double velocityY;
	private static double velocityZ;
	private static int airTicks;
	private static int jumpCount;
	private static boolean forwardPressed;
	private static boolean backPressed;
	private static boolean leftPressed;
	private static boolean rightPressed;
	private static boolean jumpPressed;

	private MovementTelemetry() {
	}

	/**
	 * Clears every field, so readers see zeros and unpressed keys until the next update.
	 */
	public static void reset() {
		horizontalSpeed = 0.0D;
		prespeed = 0.0D;
		topSpeed = 0.0D;
		gain = 0.0D;
		strafeEfficiency = 0.0D;
		strafeDelta = 0.0F;
		optimalYaw = 0.0F;
		onGround = false;
		velocityX = 0.0D;
		velocityY = 0.0D;
		velocityZ = 0.0D;
		airTicks = 0;
		jumpCount = 0;
		forwardPressed = false;
		backPressed = false;
		leftPressed = false;
		rightPressed = false;
		jumpPressed = false;
	}

	/**
	 * No values are derived here: the caller must already have computed speeds, gain, strafe
	 * figures and counters. player must be non-null because it is dereferenced for the ground
	 * flag.
	 */
	public static void update(
		class_746 player,
		double newHorizontalSpeed,
		double newPrespeed,
		double newTopSpeed,
		double newGain,
		double newStrafeEfficiency,
		float newStrafeDelta,
		float newOptimalYaw,
		double newVelocityX,
		double newVelocityY,
		double newVelocityZ,
		int newAirTicks,
		int newJumpCount,
		boolean forwardDown,
		boolean backDown,
		boolean leftDown,
		boolean rightDown,
		boolean jumpDown
	) {
		horizontalSpeed = newHorizontalSpeed;
		prespeed = newPrespeed;
		topSpeed = newTopSpeed;
		gain = newGain;
		strafeEfficiency = newStrafeEfficiency;
		strafeDelta = newStrafeDelta;
		optimalYaw = newOptimalYaw;
		onGround = player.method_24828();
		velocityX = newVelocityX;
		velocityY = newVelocityY;
		velocityZ = newVelocityZ;
		airTicks = newAirTicks;
		jumpCount = newJumpCount;
		forwardPressed = forwardDown;
		backPressed = backDown;
		leftPressed = leftDown;
		rightPressed = rightDown;
		jumpPressed = jumpDown;
	}

	public static double horizontalSpeed() {
		return horizontalSpeed;
	}

	public static boolean onGround() {
		return onGround;
	}

	public static double prespeed() {
		return prespeed;
	}

	public static double topSpeed() {
		return topSpeed;
	}

	public static double gain() {
		return gain;
	}

	public static double strafeEfficiency() {
		return strafeEfficiency;
	}

	public static float strafeDelta() {
		return strafeDelta;
	}

	public static float optimalYaw() {
		return optimalYaw;
	}

	public static double velocityX() {
		return velocityX;
	}

	public static double velocityY() {
		return velocityY;
	}

	public static double velocityZ() {
		return velocityZ;
	}

	public static boolean forwardPressed() {
		return forwardPressed;
	}

	public static boolean backPressed() {
		return backPressed;
	}

	public static boolean leftPressed() {
		return leftPressed;
	}

	public static boolean rightPressed() {
		return rightPressed;
	}

	public static boolean jumpPressed() {
		return jumpPressed;
	}

	public static int airTicks() {
		return airTicks;
	}

	public static int jumpCount() {
		return jumpCount;
	}
}
