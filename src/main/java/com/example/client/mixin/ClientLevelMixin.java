/*
 * While the Sky Color module is on, this stops the client level's sky colour computation at its
 * start and returns the colour chosen in the visual settings. Otherwise the normal computation
 * runs.
 */
package com.example.client.mixin;

import com.example.client.ModuleState;
import com.example.client.VisualSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sky Color replaces the client level's sky colour (0xRRGGBB) with the chosen one.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public class ClientLevelMixin {
    @Inject(method = "getSkyColor", at = @At("HEAD"), cancellable = true)
    private void marceline$skyColor(CallbackInfoReturnable<Integer> cir) {
        if (ModuleState.isEnabled("Sky Color")) {
            // Masking removes the alpha byte, so 0xFF3366CC becomes 0x3366CC.
            cir.setReturnValue(VisualSettings.skyColor() & 0xFFFFFF);
        }
    }
}
