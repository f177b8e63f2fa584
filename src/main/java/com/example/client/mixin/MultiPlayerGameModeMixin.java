/*
 * Lets the selection managers claim block clicks before vanilla handles them. Right-clicks are
 * offered to RunBoostManager, then PixelSurfManager, then HeadBouncerManager, and the first that
 * returns true ends the chain with field_5812.
 */
package com.example.client.mixin;

import com.example.client.HeadBouncerManager;
import com.example.client.PixelSurfManager;
import com.example.client.RunBoostManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public class MultiPlayerGameModeMixin {
    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void marceline$pixelSurfSelect(class_746 player, class_1268 interactionHand, class_3965 hitResult, CallbackInfoReturnable<class_1269> cir) {
        // RunBoostManager gets the whole hit result, while the others get position, face and hit
        // location separately.
        if (RunBoostManager.handleBlockSelection(player, hitResult)) {
            cir.setReturnValue(class_1269.field_5812);
            return;
        }
        if (PixelSurfManager.handleBlockSelection(player, hitResult.method_17777(), hitResult.method_17780(), hitResult.method_17784())) {
            cir.setReturnValue(class_1269.field_5812);
            return;
        }
        if (HeadBouncerManager.handleBlockSelection(player, hitResult.method_17777(), hitResult.method_17780(), hitResult.method_17784())) {
            cir.setReturnValue(class_1269.field_5812);
        }
    }

    @Inject(method = "startDestroyBlock", at = @At("HEAD"), cancellable = true)
    private void marceline$pixelSurfBreakSelect(class_2338 blockPos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        // The player is read from the client instance here and checked for null, since this method
        // is not passed one.
        class_746 player = class_310.method_1551().field_1724;
        // While run-boost placement is selecting, every left-click is swallowed and reports
        // success without being passed to any handler.
        if (player != null && RunBoostManager.isSelectingPlacement()) {
            cir.setReturnValue(true);
            return;
        }
        // These calls pass no hit location, so they use a different handleBlockSelection overload
        // than the right-click path.
        if (player != null && PixelSurfManager.handleBlockSelection(player, blockPos, direction)) {
            cir.setReturnValue(true);
            return;
        }
        if (player != null && HeadBouncerManager.handleBlockSelection(player, blockPos, direction)) {
            cir.setReturnValue(true);
        }
    }
}
