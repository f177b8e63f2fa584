/*
 * Overrides weather and time on client-side levels only: the instanceof class_638 check leaves any
 * other level subclass untouched. Rain replaces rain strength with a fixed amount and derives
 * thunder from it. Local Time replaces the day time with a fixed tick value.
 */
package com.example.client.mixin;

import com.example.client.ModuleState;
import com.example.client.VisualSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1937.class)
public class LevelMixin {
    @Inject(method = "getRainLevel", at = @At("HEAD"), cancellable = true)
    private void marceline$overrideRainLevel(float partialTick, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof class_638 && ModuleState.isEnabled("Rain")) {
            // The rain amount is returned as set, with no clamping here.
            cir.setReturnValue(VisualSettings.rainAmount());
        }
    }

    @Inject(method = "getThunderLevel", at = @At("HEAD"), cancellable = true)
    private void marceline$overrideThunderLevel(float partialTick, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof class_638 && ModuleState.isEnabled("Rain")) {
            // Thunder is 45% of the rain amount, capped at 1; rain 1.0 gives 0.45, and anything
            // above about 2.22 gives 1.0.
            cir.setReturnValue(Math.min(1.0F, VisualSettings.rainAmount() * 0.45F));
        }
    }

    @Inject(method = "getDayTime", at = @At("HEAD"), cancellable = true)
    private void marceline$overrideLocalDayTime(CallbackInfoReturnable<Long> cir) {
        if ((Object) this instanceof class_638 && ModuleState.isEnabled("Local Time")) {
            cir.setReturnValue(VisualSettings.timeTicks());
        }
    }
}
