/*
 * Passes each vertical scroll amount to ModuleState without cancelling it; horizontal scroll is
 * not recorded.
 */
package com.example.client.mixin;

import com.example.client.ModuleState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseHandlerMixin {
    @Inject(method = "onScroll", at = @At("HEAD"))
    private void marceline$trackScroll(long window, double horizontalAmount, double verticalAmount, CallbackInfo ci) {
        ModuleState.recordScroll(verticalAmount);
    }
}
