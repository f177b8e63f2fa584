/*
 * Tints and reshapes the first-person hands and held items while they are drawn. At the head of
 * renderHandsWithItems a shader colour is chosen from ModuleState toggles and VisualSettings
 * values, and the tail injection restores white. Each renderArmWithItem call gets a pose push at
 * its head and a matching pop at its tail. Between the two, the viewmodel offset, scale, roll and
 * walk bob are applied. The held-item draw is redirected so the main-hand item can be rolled about
 * its own centre, and the optional mirrored empty arm is drawn after the pop.
 */
package com.example.client.mixin;

import com.example.client.ModuleState;
import com.example.client.VisualSettings;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class ItemInHandRendererMixin {
    /**
     * Toggle names looked up through ModuleState.isEnabled; the strings must match the keys
     * ModuleState uses, or the feature reads as disabled.
     */
    private static final String HAND_VISIBLE = "Hand Visible";
    private static final String HAND_GLOW = "Hand Glow";
    private static final String HAND_HIGHLIGHT = "Hand Highlight";
    private static final String HAND_AFFECT_ITEM = "Hand Affects Item";
    private static final String HAND_VIEW_BOBBING = "Hand ViewBobbing";
    private static final String HAND_MIRROR = "Hand Mirror";
    private static final String HAND_MIRROR_VIEWMODEL = "Hand Mirror Use Viewmodel";
    private static final String VIEWMODEL_SCALE_ITEM = "Viewmodel Scale Item";
    private static final String VIEWMODEL_PULSE = "Viewmodel Pulse";

    @Inject(method = "renderHandsWithItems", at = @At("HEAD"), cancellable = true)
    private void marceline$applyViewmodelTint(CallbackInfo ci) {
        // Cancelling at HEAD also skips the TAIL reset, which is harmless because no colour has
        // been set yet.
        if (!ModuleState.isEnabled(HAND_VISIBLE)) {
            ci.cancel();
            return;
        }

        class_310 client = class_310.method_1551();
        boolean hasHeldItem = client.field_1724 != null && (!client.field_1724.method_6047().method_7960() || !client.field_1724.method_6079().method_7960());
        // With an item in either hand and Hand Affects Item off, both hands and items render in
        // plain white and no glow, pulse or highlight applies.
        if (!ModuleState.isEnabled(HAND_AFFECT_ITEM) && hasHeldItem) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            return;
        }

        float red = ModuleState.isEnabled(HAND_GLOW) ? VisualSettings.viewmodelRed() : 1.0F;
        float green = ModuleState.isEnabled(HAND_GLOW) ? VisualSettings.viewmodelGreen() : 1.0F;
        float blue = ModuleState.isEnabled(HAND_GLOW) ? VisualSettings.viewmodelBlue() : 1.0F;
        float alpha = VisualSettings.viewmodelAlpha();

        if (ModuleState.isEnabled(VIEWMODEL_PULSE)) {
            // Oscillate alpha between minFactor and full opacity over time
            double timeSeconds = System.nanoTime() * 0.000000001D;
            // Maps the sine into 0..1. At pulse speed 1 this is one full cycle per second. The
            // cycle count is kept in double and wrapped to one cycle before it becomes a float.
            float wave = 0.5F + 0.5F * class_3532.method_15374((float) (timeSeconds * VisualSettings.viewmodelPulseSpeed() % 1.0D) * 6.2831855F);
            // Strength 0.5 gives minFactor 0.5, so alpha swings between half and full of its base;
            // strength 1 or more is floored at 0.08, so the hand never fades below 8% of it.
            float strength = VisualSettings.viewmodelPulseStrength();
            float minFactor = Math.max(0.08F, 1.0F - strength);
            alpha *= class_3532.method_16439(wave, minFactor, 1.0F);
        }

        if (ModuleState.isEnabled(HAND_HIGHLIGHT)) {
            // The accent is read as 0xRRGGBB. For example 0xFF8040 gives R 1.0, G 128/255 ≈ 0.50
            // and B 64/255 ≈ 0.25, and each channel is then moved 55% of the way from the current
            // tint toward it.
            int accent = VisualSettings.accentSoftColor();
            float accentR = ((accent >> 16) & 0xFF) / 255.0F;
            float accentG = ((accent >> 8) & 0xFF) / 255.0F;
            float accentB = (accent & 0xFF) / 255.0F;
            red = class_3532.method_16439(0.55F, red, accentR);
            green = class_3532.method_16439(0.55F, green, accentG);
            blue = class_3532.method_16439(0.55F, blue, accentB);
            // Highlight raises alpha to at least 0.88, which overrides most of any pulse fade.
            alpha = Math.max(alpha, 0.88F);
        }

        // Alpha is kept within 0.02..1.0, so a zero alpha setting still leaves the hand faintly
        // visible.
        RenderSystem.setShaderColor(red, green, blue, class_3532.method_15363(alpha, 0.02F, 1.0F));
    }

    @Inject(method = "renderArmWithItem", at = @At("HEAD"))
    private void marceline$transformViewmodel(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 stack, float equipProgress, class_4587 poseStack, class_4597 bufferSource, int packedLight, CallbackInfo ci) {
        // Popped again at the tail of renderArmWithItem
        poseStack.method_22903();
        marceline$applyBaseHandTransform(player, tickDelta, swingProgress, stack, poseStack);
    }

    @Redirect(method = "renderArmWithItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/ItemInHandRenderer;renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;ZLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"))
    private void marceline$renderItemWithMainRoll(class_759 instance, class_1309 entity, class_1799 item, class_811 displayContext, boolean leftHand, class_4587 poseStack, class_4597 bufferSource, int packedLight, class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 stack, float equipProgress, class_4587 poseStackParam, class_4597 bufferSourceParam, int packedLightParam) {
        // Only a non-empty main-hand item gets the extra roll; the off hand and empty hands go
        // straight to the normal item draw.
        if (hand != class_1268.field_5808 || item.method_7960()) {
            ((ItemInHandRendererAccessor) this).marceline$renderItem(entity, item, displayContext, leftHand, poseStack, bufferSource, packedLight);
            return;
        }

        float itemRollX = VisualSettings.mainItemRollDegreesX();
        float itemRollY = VisualSettings.mainItemRollDegreesY();
        float itemRollZ = VisualSettings.mainItemRollDegreesZ();
        // Rolls within 0.001 degrees count as zero, so the common no-roll case skips the extra
        // push and translations entirely.
        if (Math.abs(itemRollX) <= 0.001F && Math.abs(itemRollY) <= 0.001F && Math.abs(itemRollZ) <= 0.001F) {
            ((ItemInHandRendererAccessor) this).marceline$renderItem(entity, item, displayContext, leftHand, poseStack, bufferSource, packedLight);
            return;
        }

        // Rotate the item around its center
        poseStack.method_22903();
        // Translating to (0.5, 0.5, 0.5), rotating and translating back makes the rotations pivot
        // around that point instead of the model origin; rotations are applied X, then Y, then Z.
        poseStack.method_46416(0.5F, 0.5F, 0.5F);
        if (Math.abs(itemRollX) > 0.001F) {
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(itemRollX));
        }
        if (Math.abs(itemRollY) > 0.001F) {
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(itemRollY));
        }
        if (Math.abs(itemRollZ) > 0.001F) {
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(itemRollZ));
        }
        poseStack.method_46416(-0.5F, -0.5F, -0.5F);
        ((ItemInHandRendererAccessor) this).marceline$renderItem(entity, item, displayContext, leftHand, poseStack, bufferSource, packedLight);
        poseStack.method_22909();
    }

    @Inject(method = "renderArmWithItem", at = @At("TAIL"))
    private void marceline$resetViewmodelTransform(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 stack, float equipProgress, class_4587 poseStack, class_4597 bufferSource, int packedLight, CallbackInfo ci) {
        // The pop comes before the early return so the stack is rebalanced on every call, whether
        // or not the mirror draws.
        poseStack.method_22909();
        // Restricting the mirror to the main-hand pass draws the extra arm once per frame rather
        // than once per hand.
        if (!ModuleState.isEnabled(HAND_VISIBLE) || !ModuleState.isEnabled(HAND_MIRROR) || hand != class_1268.field_5808) {
            return;
        }

        // Draw the empty arm on the opposite side
        poseStack.method_22903();
        // With the viewmodel option the mirrored arm gets the full offset, scale and roll with no
        // swing; an empty stack is passed, so scale applies regardless of Viewmodel Scale Item.
        // Otherwise it gets only bobbing, or no transform at all.
        if (ModuleState.isEnabled(HAND_MIRROR_VIEWMODEL)) {
            marceline$applyBaseHandTransform(player, tickDelta, 0.0F, class_1799.field_8037, poseStack);
        } else if (ModuleState.isEnabled(HAND_VIEW_BOBBING)) {
            marceline$applyBobOnly(player, tickDelta, 0.0F, poseStack);
        }
        class_1306 mirroredArm = player.method_6068().method_5928();
        ((ItemInHandRendererAccessor) this).marceline$renderPlayerArm(poseStack, bufferSource, packedLight, 0.0F, 0.0F, mirroredArm);
        poseStack.method_22909();
    }

    @Inject(method = "renderHandsWithItems", at = @At("TAIL"))
    private void marceline$resetViewmodelTint(CallbackInfo ci) {
        // Restores white after the hands pass so later rendering is not tinted by the viewmodel
        // colour.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Applies offset, then scale, then roll, then bob. Each later step works in the space left by
     * the earlier ones, so reordering them moves the hand differently.
     */
    private static void marceline$applyBaseHandTransform(class_742 player, float tickDelta, float swingProgress, class_1799 stack, class_4587 poseStack) {
        poseStack.method_46416(
            VisualSettings.viewmodelOffsetX(),
            VisualSettings.viewmodelOffsetY(),
            VisualSettings.viewmodelOffsetZ()
        );
        float scale = VisualSettings.viewmodelScale();
        // With an item held and Viewmodel Scale Item off, scaling is skipped so the item keeps its
        // size; an empty hand is always scaled.
        if (scale != 1.0F && (ModuleState.isEnabled(VIEWMODEL_SCALE_ITEM) || stack.method_7960())) {
            poseStack.method_22905(scale, scale, scale);
        }

        float rollX = VisualSettings.viewmodelRollDegreesX();
        float rollY = VisualSettings.viewmodelRollDegreesY();
        float rollZ = VisualSettings.viewmodelRollDegreesZ();
        if (Math.abs(rollX) > 0.001F) {
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(rollX));
        }
        if (Math.abs(rollY) > 0.001F) {
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(rollY));
        }
        if (Math.abs(rollZ) > 0.001F) {
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(rollZ));
        }

        marceline$applyBobOnly(player, tickDelta, swingProgress, poseStack);
    }

    /**
     * Offsets and rolls the pose by a bob driven by walk distance and swing progress. It does
     * nothing unless Hand ViewBobbing is on, including when called for the mirrored arm.
     */
    private static void marceline$applyBobOnly(class_742 player, float tickDelta, float swingProgress, class_4587 poseStack) {
        if (!ModuleState.isEnabled(HAND_VIEW_BOBBING)) {
            return;
        }

        // Sensitivity is floored at 0.01, so a zero or negative setting still produces a slow bob.
        float speed = Math.max(0.01F, VisualSettings.handBobSensitivity());
        float amount = VisualSettings.handBobAmount();
        float walk = class_3532.method_16439(tickDelta, player.field_53038, player.field_53039);
        // One unit of walk times speed is a full 2π cycle, and a full swing shifts the phase by π.
        // For example, walk 0.25, speed 1 and no swing give phase π/2: sin 1 and cos 0, so the
        // hand moves amount × dirX sideways and rolls amount × 35 × handBobRoll degrees.
        float phase = walk * speed * 6.2831855F + swingProgress * 3.1415927F;
        float sin = class_3532.method_15374(phase);
        float cos = class_3532.method_15362(phase);

        float bobX = sin * amount * VisualSettings.handBobDirectionX();
        // Vertical bob uses |cos|, so it never changes sign and peaks twice per cycle.
        float bobY = Math.abs(cos) * amount * VisualSettings.handBobDirectionY();
        float bobZ = cos * amount * VisualSettings.handBobDirectionZ();
        float bobRoll = sin * amount * 35.0F * VisualSettings.handBobRoll();

        poseStack.method_46416(bobX, bobY, bobZ);
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(bobRoll));
    }
}
