/*
 * Declares the movement tuning presets as enum constants, each carrying a short name, a
 * description and nine numeric parameters exposed through plain getters. Only the GO preset is
 * defined. The constructor stores its arguments unchanged, with no derivation or validation. Each
 * constant's arguments must therefore follow the constructor's parameter order exactly.
 */
package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum MovementMode {
    /**
     * Numbers in constructor order: base speed 260, technical cap 420, ground accelerate 5.7,
     * friction 5.2, stop speed 82, air accelerate 15.5, walk multiplier 0.34, step size 18,
     * landing penalty 0.96.
     */
    GO(
            "GO",
            "Dopracowany GO-like movement z mocniejszym bhopem i wolniejszym chodem",
            260.0,
            420.0,
            5.7,
            5.2,
            82.0,
            15.5,
            0.34,
            18.0,
            0.96
    );

    /**
     * All fields are final, so a preset's values cannot change at runtime.
     */
    private final String shortName;
    private final String description;
    private final double baseSpeedUps;
    private final double technicalCapUps;
    private final double groundAccelerate;
    private final double friction;
    private final double stopSpeedUps;
    private final double airAccelerate;
    private final double walkMultiplier;
    private final double stepSizeUps;
    private final double landingPenalty;

    MovementMode(String shortName, String description, double baseSpeedUps, double technicalCapUps, double groundAccelerate, double friction, double stopSpeedUps, double airAccelerate, double walkMultiplier, double stepSizeUps, double landingPenalty) {
        this.shortName = shortName;
        this.description = description;
        this.baseSpeedUps = baseSpeedUps;
        this.technicalCapUps = technicalCapUps;
        this.groundAccelerate = groundAccelerate;
        this.friction = friction;
        this.stopSpeedUps = stopSpeedUps;
        this.airAccelerate = airAccelerate;
        this.walkMultiplier = walkMultiplier;
        this.stepSizeUps = stepSizeUps;
        this.landingPenalty = landingPenalty;
    }

    public String shortName() {
        return this.shortName;
    }

    public String description() {
        return this.description;
    }

    public double baseSpeedUps() {
        return this.baseSpeedUps;
    }

    public double technicalCapUps() {
        return this.technicalCapUps;
    }

    public double groundAccelerate() {
        return this.groundAccelerate;
    }

    public double friction() {
        return this.friction;
    }

    public double stopSpeedUps() {
        return this.stopSpeedUps;
    }

    public double airAccelerate() {
        return this.airAccelerate;
    }

    public double walkMultiplier() {
        return this.walkMultiplier;
    }

    public double stepSizeUps() {
        return this.stepSizeUps;
    }

    public double landingPenalty() {
        return this.landingPenalty;
    }
}
