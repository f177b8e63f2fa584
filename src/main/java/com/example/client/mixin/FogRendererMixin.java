/*
 * Two fog computations of class_758 are cut short at their heads, each behind its own module
 * switch. When a switch is off, the vanilla method runs unchanged.
 */
package com.example.client.mixin;

import com.example.client.ModuleState;
import com.example.client.VisualSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_758;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fog removes the distance fog; Fog Color replaces the fog colour with the chosen one.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public class FogRendererMixin {
    /**
     * Setting a return value at HEAD cancels the call, so while Fog Color is on, none of the
     * vanilla colour computation runs.
     */
    @Inject(method = "computeFogColor", at = @At("HEAD"), cancellable = true)
    private static void marceline$fogColor(CallbackInfoReturnable<Vector4f> cir) {
        if (ModuleState.isEnabled("Fog Color")) {
            int color = VisualSettings.fogColor();
            // This unpacks 0xRRGGBB into 0..1 channels, so 0xFF8000 gives (1.0, 0.502, 0.0, 1.0).
            // Any bits above the low 24 are dropped, and alpha is always 1.
            cir.setReturnValue(new Vector4f(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, 1.0F));
        }
    }

    /**
     * Fog that ends at Float.MAX_VALUE never reaches anything drawn.
     */
    @Inject(method = "setupFog", at = @At("HEAD"), cancellable = true)
    private static void marceline$noFog(CallbackInfoReturnable<Float> cir) {
        if (ModuleState.isEnabled("Fog")) {
            cir.setReturnValue(Float.MAX_VALUE);
        }
    }
}
