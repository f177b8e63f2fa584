/*
 * Hides the hotbar after a set time with no detected player activity, and brings it back when
 * activity resumes. tick runs every client tick. It compares the selected slot, summed stack
 * counts and copies of the two held stacks against saved snapshots, counts idle ticks, and moves
 * visibility toward 0 or 1. Callers must pair beginHotbarRender with endHotbarRender around hotbar
 * drawing. Only the outermost pair changes the shader alpha or pushes a pose, and the end call
 * undoes exactly what the begin call applied. When beginHotbarRender returns true, the caller is
 * expected to skip drawing.
 */
package com.example.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class HudAutoHiderManager {
    private static final String HUD_AUTO_HIDER = "HUD Auto Hider";
    /**
     * At or below this visibility, INSTANT and FADE modes treat the hotbar as fully hidden.
     */
    private static final float VIS_EPS = 0.01F;

    private static boolean initialized;
    private static int inactiveTicks;
    /**
     * The -1 sentinels and empty stacks mark that no baseline has been taken yet.
     */
    private static int lastSelectedSlot = -1;
    private static int lastInventoryCount = -1;
    private static class_1799 lastMainHand = class_1799.field_8037;
    private static class_1799 lastOffHand = class_1799.field_8037;

    private static float visibility = 1.0F;
    /**
     * Nesting counter, so a re-entrant begin/end pair does not push or restore state twice.
     */
    private static int renderDepth;
    private static boolean pushedPoseThisFrame;
    private static boolean changedAlphaThisFrame;

    private HudAutoHiderManager() {
    }

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        // With no player or world, all state is cleared so the next session takes a fresh baseline
        // instead of comparing against stale snapshots.
        if (player == null || client.field_1687 == null) {
            resetRuntime();
            return;
        }

        // Taking the baseline first stops the sentinel values from registering as activity on the
        // first tick.
        if (!initialized) {
            lastSelectedSlot = player.method_31548().field_7545;
            lastInventoryCount = totalInventoryCount(player);
            lastMainHand = player.method_6047().method_7972();
            lastOffHand = player.method_6079().method_7972();
            initialized = true;
        }

        // Idle ticks are counted even while the module is disabled, so enabling it later uses the
        // real idle time.
        boolean activeNow = detectHudActivity(player);
        if (activeNow) {
            inactiveTicks = 0;
        } else {
            inactiveTicks++;
        }

        if (!ModuleState.isEnabled(HUD_AUTO_HIDER)) {
            visibility = 1.0F;
            return;
        }

        // Delay is configured in seconds; the game ticks 20 times per second.
        int delayTicks = Math.max(1, Math.round(VisualSettings.hudAutoHideDelaySeconds() * 20.0F));
        // A delay of 3 seconds gives 60 ticks: the hotbar shows for inactiveTicks 0 to 59 and
        // hides from 60. The max(1, …) turns a zero delay into one tick.
        boolean shouldShow = inactiveTicks < delayTicks;
        float target = shouldShow ? 1.0F : 0.0F;

        if (VisualSettings.hudAutoHideMode() == VisualSettings.HudAutoHideMode.INSTANT) {
            visibility = target;
            return;
        }

        // The value moves by step each tick. With a step of 0.1 it goes from 1.0 to 0 in 10 ticks,
        // and min/max stop it overshooting the target.
        float step = VisualSettings.hudAutoHideSpeedLerp();
        if (visibility < target) {
            visibility = Math.min(target, visibility + step);
        } else if (visibility > target) {
            visibility = Math.max(target, visibility - step);
        }
        visibility = class_3532.method_15363(visibility, 0.0F, 1.0F);
    }

    public static boolean beginHotbarRender(class_332 graphics) {
        if (!ModuleState.isEnabled(HUD_AUTO_HIDER)) {
            return false;
        }

        VisualSettings.HudAutoHideMode mode = VisualSettings.hudAutoHideMode();
        // Returns before renderDepth is incremented, so the matching end call sees depth 0 and
        // does nothing. SLIDE mode still draws at full offset.
        if (visibility <= VIS_EPS && (mode == VisualSettings.HudAutoHideMode.INSTANT || mode == VisualSettings.HudAutoHideMode.FADE)) {
            return true;
        }

        if (renderDepth == 0) {
            pushedPoseThisFrame = false;
            changedAlphaThisFrame = false;

            if (mode == VisualSettings.HudAutoHideMode.FADE) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, visibility);
                changedAlphaThisFrame = true;
            } else if (mode == VisualSettings.HudAutoHideMode.SLIDE) {
                class_4587 pose = graphics.method_51448();
                // Example: visibility 0.5 and a method_51443 value of 400 give max(32, 60) × 0.5 =
                // 30.
                double offsetY = (1.0F - visibility) * Math.max(32.0, graphics.method_51443() * 0.15);
                // When fully shown, no pose is pushed. The flag tells endHotbarRender whether it
                // must pop one.
                if (offsetY > 0.001) {
                    pose.method_22903();
                    pose.method_22904(0.0, offsetY, 0.0);
                    pushedPoseThisFrame = true;
                }
            }
        }

        renderDepth++;
        return false;
    }

    public static void endHotbarRender(class_332 graphics) {
        // Ignores an unmatched end or one following a begin that returned true.
        if (renderDepth <= 0) {
            return;
        }

        renderDepth--;
        if (renderDepth > 0) {
            return;
        }

        if (changedAlphaThisFrame) {
            // Resets alpha so that HUD elements drawn afterwards are not faded.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            changedAlphaThisFrame = false;
        }

        if (pushedPoseThisFrame) {
            graphics.method_51448().method_22909();
            pushedPoseThisFrame = false;
        }
    }

    private static boolean detectHudActivity(class_746 player) {
        boolean active = false;

        // Each check updates its snapshot, so a change counts once. All four checks still run
        // after one hits, so every snapshot stays current.
        int selectedSlot = player.method_31548().field_7545;
        if (selectedSlot != lastSelectedSlot) {
            lastSelectedSlot = selectedSlot;
            active = true;
        }

        int inventoryCount = totalInventoryCount(player);
        if (inventoryCount != lastInventoryCount) {
            lastInventoryCount = inventoryCount;
            active = true;
        }

        class_1799 mainHand = player.method_6047();
        if (!sameStack(lastMainHand, mainHand)) {
            // A copy is stored so that later changes to the live stack are still seen as
            // differences.
            lastMainHand = mainHand.method_7972();
            active = true;
        }

        class_1799 offHand = player.method_6079();
        if (!sameStack(lastOffHand, offHand)) {
            lastOffHand = offHand.method_7972();
            active = true;
        }

        return active;
    }

    private static int totalInventoryCount(class_746 player) {
        int total = 0;
        // Only the summed count is compared, so moving items between slots without changing the
        // total is not counted.
        for (class_1799 stack : player.method_31548().field_7547) {
            total += stack.method_7947();
        }
        for (class_1799 stack : player.method_31548().field_7544) {
            total += stack.method_7947();
        }
        return total;
    }

    private static boolean sameStack(class_1799 a, class_1799 b) {
        // Stacks that match by method_31577 but differ in count are treated as different.
        return class_1799.method_31577(a, b) && a.method_7947() == b.method_7947();
    }

    private static void resetRuntime() {
        initialized = false;
        inactiveTicks = 0;
        lastSelectedSlot = -1;
        lastInventoryCount = -1;
        lastMainHand = class_1799.field_8037;
        lastOffHand = class_1799.field_8037;

        visibility = 1.0F;
        renderDepth = 0;
        pushedPoseThisFrame = false;
        changedAlphaThisFrame = false;
    }
}
