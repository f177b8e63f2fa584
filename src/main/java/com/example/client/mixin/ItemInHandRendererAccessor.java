/*
 * Two private drawing methods of class_759 are exposed as interface methods, so a class_759
 * instance cast to this interface can call them directly. The marceline$ prefix keeps the
 * generated methods apart from other names on the target class.
 */
package com.example.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Calls the hand renderer's private item and arm drawing for ItemInHandRendererMixin.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public interface ItemInHandRendererAccessor {
    /**
     * The parameter list must match the target method's exactly, or Mixin cannot bind the invoker.
     * Arguments pass through in the target's order.
     */
    @Invoker("renderItem")
    void marceline$renderItem(class_1309 entity, class_1799 stack, class_811 displayContext, boolean leftHand, class_4587 poseStack, class_4597 bufferSource, int packedLight);

    @Invoker("renderPlayerArm")
    void marceline$renderPlayerArm(class_4587 poseStack, class_4597 bufferSource, int packedLight, float equipProgress, float swingProgress, class_1306 arm);
}
