package com.example.client.mixin;

import com.example.client.ModuleState;
import com.example.client.RunBoostManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_745;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public class EntityRenderDispatcherMixin {
    /**
     * class_745 is another player as this client sees it, so the local player is never hidden.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void marceline$hidePlayers(class_1297 entity, class_4587 matrices, CallbackInfo ci) {
        // Only class_745 entities are skipped; mobs still draw.
        if (entity instanceof class_745 && ModuleState.isEnabled("HUD Hide Players")) {
            ci.cancel();
        }
    }

    /**
     * Run Boost's bots lose their label while Bot Hide Name is on; other players keep theirs.
     */
    @Inject(method = "renderLabelIfPresent", at = @At("HEAD"), cancellable = true)
    private void marceline$hideNameTags(class_1297 entity, class_2561 text, class_4587 matrices, CallbackInfo ci) {
        // && binds tighter than ||, so Hide NameTags alone hides every label, while a bot's label
        // needs both the bot check and Bot Hide Name.
        if (ModuleState.isEnabled("HUD Hide NameTags")
            || RunBoostManager.isBot(entity) && ModuleState.isEnabled("Run Boost Bot Hide Name")) {
            ci.cancel();
        }
    }
}
