/*
 * Draw calls of class_329 are cancelled at their heads according to module switches that are read
 * on every call, so switching a module off restores the vanilla draw on the next frame. Only the
 * hotbar also goes through HudAutoHiderManager, which gets a begin call at the head and an end
 * call at the tail of the same render. Both calls receive the same context.
 */
package com.example.client.mixin;

import com.example.client.HudAutoHiderManager;
import com.example.client.ModuleState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Each HUD Hide module skips its vanilla part of class_329 (the in-game HUD) while on.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class GuiMixin {
    /**
     * The hotbar is wrapped by the auto hider. A skipped hotbar never reaches the tail, so end
     * runs only after a begin that returned false.
     */
    @Inject(method = "renderHotbar", at = @At("HEAD"), cancellable = true)
    private void marceline$beginHotbar(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Because of short-circuit evaluation, beginHotbarRender is never called while HUD Hide
        // Hotbar is on, so no matching endHotbarRender is owed in that case. Otherwise a true
        // result from the manager cancels the render.
        if (ModuleState.isEnabled("HUD Hide Hotbar") || HudAutoHiderManager.beginHotbarRender(context)) {
            ci.cancel();
        }
    }

    @Inject(method = "renderHotbar", at = @At("TAIL"))
    private void marceline$endHotbar(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // TAIL targets the method's final return, so a return taken earlier inside renderHotbar
        // would also skip this call.
        HudAutoHiderManager.endHotbarRender(context);
    }

    /**
     * This handler and the ones below omit the target's parameters and take only CallbackInfo,
     * which Mixin accepts when the arguments are not needed.
     */
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void marceline$hideCrosshair(CallbackInfo ci) {
        hide("HUD Hide Crosshair", ci);
    }

    @Inject(method = "renderHealth", at = @At("HEAD"), cancellable = true)
    private void marceline$hideHealth(CallbackInfo ci) {
        hide("HUD Hide Health", ci);
    }

    @Inject(method = "renderFood", at = @At("HEAD"), cancellable = true)
    private void marceline$hideHunger(CallbackInfo ci) {
        hide("HUD Hide Hunger", ci);
    }

    @Inject(method = "renderExperienceLevel", at = @At("HEAD"), cancellable = true)
    private void marceline$hideXp(CallbackInfo ci) {
        hide("HUD Hide XP", ci);
    }

    @Inject(method = "renderHeldItemTooltip", at = @At("HEAD"), cancellable = true)
    private void marceline$hideItemName(CallbackInfo ci) {
        hide("HUD Hide Item Name", ci);
    }

    @Inject(method = "renderScoreboardSidebar", at = @At("HEAD"), cancellable = true)
    private void marceline$hideScoreboard(CallbackInfo ci) {
        hide("HUD Hide Scoreboard", ci);
    }

    @Inject(method = "renderChat", at = @At("HEAD"), cancellable = true)
    private void marceline$hideChat(CallbackInfo ci) {
        hide("HUD Hide Chat", ci);
    }

    @Inject(method = "renderPlayerList", at = @At("HEAD"), cancellable = true)
    private void marceline$hideTab(CallbackInfo ci) {
        hide("HUD Hide Tab", ci);
    }

    /**
     * This helper is shared by the single-part hooks. A null module name or a module unknown to
     * ModuleState is handled however isEnabled handles it.
     */
    private static void hide(String module, CallbackInfo ci) {
        if (ModuleState.isEnabled(module)) {
            ci.cancel();
        }
    }
}
