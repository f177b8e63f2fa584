/*
 * Brackets each local-player aiStep with MovementController hooks, one before vanilla runs and one
 * after. It also lets the controller switch off sprint dust particles.
 */
package com.example.client.mixin;

import com.example.client.MovementController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public class LocalPlayerMixin {
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void marceline$beforeAiStep(CallbackInfo ci) {
        // Runs before any vanilla movement this tick; afterAiStep sees the state vanilla left
        // behind.
        MovementController.beforeAiStep((class_746) (Object) this);
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void marceline$afterAiStep(CallbackInfo ci) {
        MovementController.afterAiStep((class_746) (Object) this);
    }

    @Inject(method = "canSpawnSprintParticle", at = @At("HEAD"), cancellable = true)
    private void marceline$disablePlayerDust(CallbackInfoReturnable<Boolean> cir) {
        if (MovementController.shouldSuppressGroundParticle()) {
            cir.setReturnValue(false);
        }
    }
}
