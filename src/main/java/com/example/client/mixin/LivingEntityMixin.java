/*
 * Redirects living-entity behaviour on the local player (class_746) to the movement and selection
 * managers. While a surf, bouncer or run-boost selection is active, the main-hand item reads as a
 * fixed class_1802.field_8894 stack. Travel and jumping are handed to MovementController when it
 * holds movement authority, and it can also veto fall damage. Climbing can be refused, and
 * Fullbright fakes night vision. Deaths of all living entities are reported to the killfeed.
 */
package com.example.client.mixin;

import com.example.client.ClimbableSettings;
import com.example.client.CsgoKillfeedManager;
import com.example.client.HeadBouncerManager;
import com.example.client.ModuleState;
import com.example.client.MovementController;
import com.example.client.PixelSurfManager;
import com.example.client.RunBoostManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_6880;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public class LivingEntityMixin {
    private static final String FULLBRIGHT = "Fullbright";

    @Inject(method = "getMainHandItem", at = @At("HEAD"), cancellable = true)
    private void marceline$pixelSurfWand(CallbackInfoReturnable<class_1799> cir) {
        if ((Object) this instanceof class_746 && (PixelSurfManager.isSelecting() || HeadBouncerManager.isSelecting() || RunBoostManager.isSelectingPlacement())) {
            // A new stack is built on every call, so callers get no shared instance to mutate.
            cir.setReturnValue(new class_1799(class_1802.field_8894));
        }
    }

    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void marceline$travel(class_243 movementInput, CallbackInfo ci) {
        if ((Object) this instanceof class_746 player
            && MovementController.canUseClientMovementAuthority(player)
            && MovementController.travel(player, movementInput)) {
            ci.cancel();
        }
    }

    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void marceline$jumpFromGround(CallbackInfo ci) {
        if ((Object) this instanceof class_746 player && MovementController.canUseClientMovementAuthority(player)) {
            // Horizontal velocity is kept, vertical velocity is replaced by the controller's jump
            // velocity, and the result passes through applyJumpBoost before being set.
            class_243 velocity = MovementController.applyJumpBoost(new class_243(
                player.method_18798().field_1352,
                MovementController.jumpVelocity(player),
                player.method_18798().field_1350
            ));
            player.method_18800(velocity.field_1352, velocity.field_1351, velocity.field_1350);
            player.field_6007 = true;
            // Cancelling skips vanilla's own jump, so jump logic for this player lives entirely in
            // the lines above.
            ci.cancel();
        }
    }

    @Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
    private void marceline$negateEdgeBugFallDamage(float fallDistance, float damageMultiplier, class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof class_746 player && MovementController.consumeEdgeBugFallDamageNegation(player)) {
            // Returning false reports no damage taken and skips vanilla's fall-damage handling for
            // this fall.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "die", at = @At("TAIL"))
    private void marceline$killfeed(class_1282 source, CallbackInfo ci) {
        // Runs for every living entity, not only the player, after vanilla death handling has
        // finished.
        CsgoKillfeedManager.onEntityDied((class_1309) (Object) this, source);
    }

    @Inject(method = "onClimbable", at = @At("RETURN"), cancellable = true)
    private void marceline$disableSelectedClimbables(CallbackInfoReturnable<Boolean> cir) {
        // The override can only turn true into false; it never makes a non-climbable block
        // climbable.
        if (!cir.getReturnValueZ()) {
            return;
        }

        if ((Object) this instanceof class_746 player) {
            if (!ClimbableSettings.canClimbCurrentBlocks(player)) {
                cir.setReturnValue(false);
            }
        }
    }

    @Inject(method = "hasEffect", at = @At("HEAD"), cancellable = true)
    private void marceline$fullbrightHasNightVision(class_6880<class_1291> effect, CallbackInfoReturnable<Boolean> cir) {
        // hasEffect and getEffect are both overridden, so code that checks either one sees the
        // same night-vision state.
        if ((Object) this instanceof class_746 && ModuleState.isEnabled(FULLBRIGHT) && effect == class_1294.field_5925) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "getEffect", at = @At("HEAD"), cancellable = true)
    private void marceline$fullbrightNightVisionInstance(class_6880<class_1291> effect, CallbackInfoReturnable<class_1293> cir) {
        if ((Object) this instanceof class_746 && ModuleState.isEnabled(FULLBRIGHT) && effect == class_1294.field_5925) {
            // Hidden client-side night vision instance
            cir.setReturnValue(new class_1293(class_1294.field_5925, 220, 0, false, false, false));
        }
    }
}
