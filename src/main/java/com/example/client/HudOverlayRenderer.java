package com.example.client;

import com.example.client.gui.MarcelineScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_7532;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class HudOverlayRenderer {
    private static final String WATERMARK = "Watermark";
    private static final String ACTIVE_MODULES = "Active Modules";
    private static final String ACTIVE_MODULES_MOVEMENT = "Active Modules Movement";
    private static final String ACTIVE_MODULES_VISUAL = "Active Modules Visual";
    private static final String ACTIVE_MODULES_MISC = "Active Modules Misc";
    private static final String KEY_OVERLAY = "Key Overlay";
    private static final String MOVEMENT_SHORTCUTS = "Movement Shortcuts";
    private static final String MOVEMENT_RIBBON = "Movement Ribbon";
    private static final String MOVEMENT_STATS = "Movement Stats";
    private static final String SPEED_GRAPH = "Speed Graph";
    private static final String CSGO_HUD = "CSGO HUD";
    private static final String CSGO_KILLFEED = "CSGO Killfeed";
    private static final String CSGO_HUD_RADAR = "CSGO HUD Radar";
    private static final String CSGO_HUD_MONEY = "CSGO HUD Money";
    private static final String CSGO_HUD_STRIP = "CSGO HUD Strip";
    private static final String CSGO_HUD_HEALTH_ARMOR = "CSGO HUD HealthArmor";
    private static final String CSGO_HUD_WEAPON = "CSGO HUD Weapon";

    private static final int TEXT = 0xFFF3F4F6;
    private static final int MUTED = 0xFFB7BEC7;
    private static final int QUIET = 0xFF8A8F96;
    private static final int BOX = 0xB82F3236;
    private static final int DASH_CARD = 0xD20E1219;
    private static final int DASH_CARD_LINE = 0xFF2A3140;
    private static final int DASH_CARD_SOFT = 0x53151B27;
    private static final String VERSION_LABEL = "build 1.0.6";
    private static final Set<String> MOVEMENT_MODULES = Set.of(
        "Movement Core",
        "Auto Step",
        "Ladder Climb",
        "Ladder Free Move",
        "Ladder Fast Descend",
        "Ladder No Collision",
        "Ladder Climbable",
        "Vines No Collision",
        "Vines Climbable",
        "Glow Berry Vines No Collision",
        "Glow Berry Vines Climbable",
        "Touch Hop",
        "Airstuck",
        "BlockCatch",
        "MiniJump",
        "LongJump",
        "JumpBug",
        "EdgeBug",
        "EdgeBug Chat Message",
        "PixelSurf",
        "PixelSurf Chat Message",
        "PixelSurf Stick",
        "PixelSurf FX",
        "PixelSurf Lines",
        "Head Bouncer",
        "Head Bouncer Chat Message",
        "Head Bouncer Lines",
        "Run Boost",
        "Run Boost Multiplayer Player",
        "Run Boost Bot Immortal",
        "Run Boost Bot Hide Name",
        "Run Boost Bot Head Track",
        "Run Boost Bot Move With Player",
        "EdgeBug FX"
    );
    private static final Set<String> VISUAL_MODULES = Set.of(
        WATERMARK,
        ACTIVE_MODULES,
        ACTIVE_MODULES_MOVEMENT,
        ACTIVE_MODULES_VISUAL,
        ACTIVE_MODULES_MISC,
        KEY_OVERLAY,
        MOVEMENT_SHORTCUTS,
        MOVEMENT_RIBBON,
        MOVEMENT_STATS,
        SPEED_GRAPH,
        CSGO_HUD,
        CSGO_KILLFEED,
        CSGO_HUD_RADAR,
        CSGO_HUD_MONEY,
        CSGO_HUD_STRIP,
        CSGO_HUD_HEALTH_ARMOR,
        CSGO_HUD_WEAPON,
        "Route Lines",
        "Fullbright",
        "Fog",
        "Fog Color",
        "Sky Color",
        "Sky Particles",
        "Hand Visible",
        "Hand Glow",
        "Hand Highlight",
        "Hand Affects Item",
        "Hand Mirror",
        "Hand Mirror Use Viewmodel",
        "HUD Hide Hunger",
        "HUD Hide Health",
        "HUD Hide XP",
        "HUD Hide Hotbar",
        "HUD Hide Crosshair",
        "HUD Hide Chat",
        "HUD Hide Tab",
        "HUD Hide Scoreboard",
        "HUD Hide Item Name",
        "HUD Hide NameTags",
        "HUD Hide Players",
        "HUD Auto Hider"
    );
    private static final Set<String> HIDDEN_ACTIVE_MODULES = Set.of(
        WATERMARK,
        ACTIVE_MODULES,
        ACTIVE_MODULES_MOVEMENT,
        ACTIVE_MODULES_VISUAL,
        ACTIVE_MODULES_MISC,
        KEY_OVERLAY,
        MOVEMENT_SHORTCUTS,
        MOVEMENT_RIBBON,
        MOVEMENT_STATS,
        SPEED_GRAPH,
        CSGO_HUD,
        CSGO_KILLFEED
    );
    private static final int GRAPH_CAPACITY = 90;
    private static final int CENTER_HUD_GAP = 4;
    private static final int SHORTCUTS_HEIGHT = 10;
    private static final int KEY_OVERLAY_HEIGHT = 30;
    private static final int STATS_LINE_GAP = 10;
    private static final int STATS_LINES = 2;
    private static final float[] SPEED_HISTORY = new float[GRAPH_CAPACITY];
    private static final List<ModuleEntry> ACTIVE_MODULE_CACHE = new ArrayList<>();
    private static int activeModulesCacheCooldown;
    private static boolean lastCheckpointReady;
    private static int historyHead;
    private static int historySize;

    private HudOverlayRenderer() {
    }

    /**
     * Draws every enabled overlay once per frame in a fixed order. Later elements use the insets
     * of earlier ones to avoid overlapping them.
     */
    public static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn without a player, while the HUD-hidden option is set, or while this
        // mod's own screen is open.
        if (client.field_1724 == null || client.field_1690.field_1842 || client.field_1755 instanceof MarcelineScreen) {
            return;
        }

        class_327 textRenderer = client.field_1705.method_1756();
        // A sample is pushed every rendered frame, even while the graph is hidden. The 90-entry
        // history therefore spans 90 frames, not a fixed time.
        pushSpeedSample((float) MovementTelemetry.horizontalSpeed());

        boolean csgoHudEnabled = ModuleState.isEnabled(CSGO_HUD);
        boolean csgoKillfeedEnabled = ModuleState.isEnabled(CSGO_KILLFEED);
        // Entries are fetched once per frame and shared by the killfeed and the top-right inset.
        // The active-modules list is then pushed down by exactly the rows the killfeed draws.
        List<CsgoKillfeedManager.Entry> killfeedEntries = csgoKillfeedEnabled
            ? CsgoKillfeedManager.visibleEntries()
            : Collections.emptyList();
        // With the CSGO HUD on, the killfeed is drawn right after the HUD, under the same scale
        // setting. Otherwise it is drawn at the very end, in the branch below, so it appears
        // exactly once per frame.
        if (csgoHudEnabled) {
            renderCsgoHud(context, textRenderer, client);
            if (csgoKillfeedEnabled) {
                renderCsgoKillfeed(context, textRenderer, VisualSettings.csgoHudScale(), killfeedEntries);
            }
        }
        if (ModuleState.isEnabled(WATERMARK)) {
            renderWatermark(context, client, textRenderer, topLeftInsetPixels());
        }
        if (ModuleState.isEnabled(ACTIVE_MODULES)) {
            renderActiveModules(context, textRenderer, topRightInsetPixels(csgoKillfeedEnabled, killfeedEntries));
        }
        if (ModuleState.isEnabled(MOVEMENT_RIBBON)) {
            renderMovementRibbon(context, textRenderer);
        }
        if (ModuleState.isEnabled(SPEED_GRAPH)) {
            renderSpeedGraph(context, textRenderer);
        }

        // The center stack is built bottom-up: shortcuts, then stats, then the key overlay. Each
        // block that drew something moves the shared bottom edge up by its height plus
        // CENTER_HUD_GAP.
        int centerBottom = centerHudBottom(context);

        if (ModuleState.isEnabled(MOVEMENT_SHORTCUTS)) {
            int shortcutsBottom = renderMovementShortcuts(context, textRenderer, centerBottom);
            // Each renderer returns the unchanged bottom when it draws nothing, and only a smaller
            // value moves the stack, so hidden blocks leave no gap.
            if (shortcutsBottom < centerBottom)
                centerBottom = shortcutsBottom - CENTER_HUD_GAP;
        }

        if (ModuleState.isEnabled(MOVEMENT_STATS)) {
            int statsBottom = renderStats(context, textRenderer, centerBottom);
            if (statsBottom < centerBottom)
                centerBottom = statsBottom - CENTER_HUD_GAP;
        }

        // The key overlay comes last, so it sits on top of whatever the two blocks below it used.
        if (ModuleState.isEnabled(KEY_OVERLAY)) {
            renderKeyOverlay(context, textRenderer, centerBottom);
        }
        if (!csgoHudEnabled && csgoKillfeedEnabled) {
            renderCsgoKillfeed(context, textRenderer, VisualSettings.csgoHudScale(), killfeedEntries);
        }
    }

    private static void renderWatermark(class_332 context, class_310 client, class_327 textRenderer, int extraTopInset) {
        int x = 8;
        int y = 8 + Math.max(0, extraTopInset);
        int fps = client.method_47599();
        int accent = VisualSettings.accentColor();
        int accentSoft = VisualSettings.accentSoftColor();
        boolean dashboardUi = MarcelineConfig.isDashboardUi();
        float scale = VisualSettings.watermarkScale();

        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);

        if (dashboardUi) {
            String lineA = "marceline | " + fps + " fps";
            String lineB = "";
            int lineAColor = TEXT;
            int lineBColor = MUTED;

            switch (VisualSettings.watermarkStyle()) {
                case DOT -> {
                    lineA = "marceline " + '\u25CF' + " " + fps + " fps";
                    lineB = VERSION_LABEL;
                }
                case MINIMAL -> lineA = "marceline | " + fps + " fps";
                case BOXED -> {
                    lineA = "marceline " + fps + " fps";
                    lineB = VERSION_LABEL;
                }
                case TECH -> {
                    lineA = "[marceline]";
                    lineB = fps + " fps | " + VERSION_LABEL;
                    lineAColor = accent;
                    lineBColor = TEXT;
                }
                case COMPACT -> {
                    lineA = "mrc " + fps + "fps";
                    lineAColor = accent;
                }
                case STACKED -> {
                    lineA = "MARCELINE";
                    lineB = fps + " fps | " + VERSION_LABEL;
                    lineAColor = accent;
                }
                case MONO -> {
                    lineA = "marceline " + fps + " fps";
                    lineB = VERSION_LABEL;
                    lineAColor = 0xFFD0D3D7;
                    lineBColor = 0xFF8E949C;
                }
                default -> lineA = "marceline | " + fps + " fps";
            }

            int cardPaddingX = 6;
            int cardPaddingY = 3;
            // The second line counts toward the card width only if it has text.
            int textWidth = Math.max(textRenderer.method_1727(lineA), lineB.isBlank() ? 0 : textRenderer.method_1727(lineB));
            // Padding on both sides plus 6 px for the 2 px accent stripe and the 4 px text offset
            // after it.
            int cardWidth = textWidth + cardPaddingX * 2 + 6;
            int cardHeight = lineB.isBlank() ? textRenderer.field_2000 + cardPaddingY * 2
                : textRenderer.field_2000 * 2 + 1 + cardPaddingY * 2;

            // A one-pixel soft frame around the card, which is drawn inset at 1,1.
            context.method_25294(0, 0, cardWidth + 2, cardHeight + 2, DASH_CARD_SOFT);
            context.method_25294(1, 1, cardWidth + 1, cardHeight + 1, DASH_CARD);
            context.method_25294(1, 1, 3, cardHeight + 1, accentSoft);
            context.method_49601(1, 1, cardWidth, cardHeight, DASH_CARD_LINE);
            context.method_51433(textRenderer, lineA, cardPaddingX + 4, cardPaddingY + 1, lineAColor, false);
            if (!lineB.isBlank()) {
                context.method_51433(textRenderer, lineB, cardPaddingX + 4, cardPaddingY + textRenderer.field_2000 + 1, lineBColor, false);
            }
            // The early return must pop the matrix itself, or the stack would stay unbalanced for
            // later drawing.
            context.method_51448().method_22909();
            return;
        }

        switch (VisualSettings.watermarkStyle()) {
            case DOT -> {
                String prefix = "marceline ";
                String star = "\u25CF";
                String suffix = " " + fps + " fps";
                context.method_51433(textRenderer, prefix, 0, 0, TEXT, false);
                context.method_51433(textRenderer, star, textRenderer.method_1727(prefix), 0, accent, false);
                context.method_51433(textRenderer, suffix, textRenderer.method_1727(prefix + star), 0, MUTED, false);
                context.method_51433(textRenderer, VERSION_LABEL, 0, textRenderer.field_2000 + 1, QUIET, false);
            }
            case MINIMAL -> {
                String line = "marceline | " + fps + " fps";
                context.method_51433(textRenderer, line, 0, 0, TEXT, false);
            }
            case BOXED -> {
                String line = "marceline  " + fps + " fps";
                int w = textRenderer.method_1727(line) + 10;
                int h = textRenderer.field_2000 * 2 + 5;
                context.method_25294(0, 0, w, h, 0xA0181C22);
                context.method_25294(0, 0, 2, h, accentSoft);
                context.method_51433(textRenderer, line, 6, 2, TEXT, false);
                context.method_51433(textRenderer, VERSION_LABEL, 6, textRenderer.field_2000 + 2, MUTED, false);
            }
            case TECH -> {
                String head = "[marceline]";
                String meta = fps + " fps \u2022 " + VERSION_LABEL;
                context.method_51433(textRenderer, head, 0, 0, accent, false);
                context.method_51433(textRenderer, meta, 0, textRenderer.field_2000 + 1, TEXT, false);
            }
            case COMPACT -> {
                String head = "mrc";
                String meta = fps + "fps";
                context.method_51433(textRenderer, head, 0, 0, accent, false);
                context.method_51433(textRenderer, meta, textRenderer.method_1727(head) + 5, 0, TEXT, false);
            }
            case STACKED -> {
                context.method_51433(textRenderer, "MARCELINE", 0, 0, accent, false);
                context.method_51433(textRenderer, fps + " fps", 0, textRenderer.field_2000 + 1, TEXT, false);
                context.method_51433(textRenderer, VERSION_LABEL, textRenderer.method_1727(fps + " fps") + 6, textRenderer.field_2000 + 1, MUTED, false);
            }
            case MONO -> {
                String line = "marceline " + fps + " fps";
                context.method_51433(textRenderer, line, 0, 0, 0xFFD0D3D7, false);
                context.method_51433(textRenderer, VERSION_LABEL, 0, textRenderer.field_2000 + 1, 0xFF8E949C, false);
            }
            default -> {
            }
        }
        context.method_51448().method_22909();
    }

    private static void renderActiveModules(class_332 context, class_327 textRenderer, int extraTopInset) {
        rebuildActiveModulesCacheIfNeeded(textRenderer);
        if (ACTIVE_MODULE_CACHE.isEmpty()) {
            return;
        }

        boolean dashboardUi = MarcelineConfig.isDashboardUi();
        float scale = VisualSettings.activeModulesScale();
        int right = context.method_51421() - 10;
        int top = 10 + Math.max(0, extraTopInset);
        // The dashboard layout uses taller rows and doubles the padding setting. Example: padding
        // 1.5 gives 13 + 3 = 16 px.
        int rowHeight = dashboardUi
            ? 13 + Math.round(VisualSettings.activeModulesPadding() * 2.0F)
            : 11 + Math.round(VisualSettings.activeModulesPadding());
        int accent = VisualSettings.accentSoftColor(dashboardUi ? 210 : 185);
        int quietLine = 0x662C333C;

        context.method_51448().method_22903();
        // The origin is moved to the right edge, so every row is drawn at negative x and grows
        // leftward.
        context.method_51448().method_46416(right, top, 0.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);

        int y = 0;
        for (ModuleEntry entry : ACTIVE_MODULE_CACHE) {
            if (dashboardUi) {
                int cardWidth = entry.width() + 18;
                int x = -cardWidth;
                // The fill runs to x = 2, 2 px past the origin, while the outline spans only
                // cardWidth.
                context.method_25294(x, y, 2, y + rowHeight, DASH_CARD);
                context.method_49601(x, y, cardWidth, rowHeight, DASH_CARD_LINE);
                context.method_25294(x, y, x + 2, y + rowHeight, accent);
                context.method_51433(textRenderer, "\u203a " + entry.label(), x + 6, y + 3, categoryTextColor(entry.category()), false);
            } else {
                int x = -entry.width();
                context.method_25294(x - 8, y + 8, 0, y + 9, quietLine);
                context.method_25294(-2, y + 1, -1, y + 8, accent);
                context.method_51433(textRenderer, "\u203a " + entry.label(), x - 7, y + 1, categoryTextColor(entry.category()), false);
            }
            y += rowHeight;
        }
        context.method_51448().method_22909();
    }

    /**
     * Rebuilds the sorted list of active, visible modules. The result is reused across frames to
     * avoid measuring text every frame.
     */
    private static void rebuildActiveModulesCacheIfNeeded(class_327 textRenderer) {
        boolean checkpointReady = CheckpointManager.hasCheckpoint();
        // Rebuild every few frames, or immediately when the checkpoint state flips
        if (activeModulesCacheCooldown > 0 && checkpointReady == lastCheckpointReady) {
            activeModulesCacheCooldown--;
            return;
        }
        // Reset before clearing, so a rebuild that finds nothing still waits five frames before
        // the next attempt.
        activeModulesCacheCooldown = 5;
        lastCheckpointReady = checkpointReady;
        ACTIVE_MODULE_CACHE.clear();
        ModuleState.forEachState((module, active, action) -> {
            // Skipped are inactive modules, states flagged as actions, and the HUD's own toggles,
            // so the list never shows its own switches.
            if (!active || action || HIDDEN_ACTIVE_MODULES.contains(module)) {
                return;
            }
            Category category = categoryOf(module);
            if (isCategoryVisible(category)) {
                ACTIVE_MODULE_CACHE.add(new ModuleEntry(module, category, textRenderer.method_1727(module), module.toLowerCase(Locale.ROOT)));
            }
        });
        // The synthetic checkpoint entry follows the MISC visibility toggle like a real misc
        // module would.
        if (checkpointReady && isCategoryVisible(Category.MISC)) {
            String checkpointLabel = "Checkpoint Synced";
            ACTIVE_MODULE_CACHE.add(new ModuleEntry(checkpointLabel, Category.MISC, textRenderer.method_1727(checkpointLabel), checkpointLabel.toLowerCase(Locale.ROOT)));
        }
        // Widest label first, which gives the right-aligned list its staircase shape. Equal widths
        // fall back to the lower-cased name so the order stays stable between rebuilds.
        ACTIVE_MODULE_CACHE.sort(Comparator.comparingInt(ModuleEntry::width).reversed()
            .thenComparing(ModuleEntry::sortKey));
    }

    /**
     * Movement is checked before visual, so a name in both sets counts as movement. Any name in
     * neither set is MISC.
     */
    public static Category categoryOf(String module) {
        if (MOVEMENT_MODULES.contains(module)) {
            return Category.MOVEMENT;
        }
        if (VISUAL_MODULES.contains(module)) {
            return Category.VISUAL;
        }
        return Category.MISC;
    }

    private static boolean isCategoryVisible(Category category) {
        return switch (category) {
            case MOVEMENT -> ModuleState.isEnabled(ACTIVE_MODULES_MOVEMENT);
            case VISUAL -> ModuleState.isEnabled(ACTIVE_MODULES_VISUAL);
            case MISC -> ModuleState.isEnabled(ACTIVE_MODULES_MISC);
        };
    }

    private static int categoryTextColor(Category category) {
        return switch (category) {
            case MOVEMENT -> VisualSettings.activeModulesMovementColor();
            case VISUAL -> VisualSettings.activeModulesVisualColor();
            case MISC -> VisualSettings.activeModulesMiscColor();
        };
    }

    private static int renderStats(class_332 context, class_327 textRenderer, int bottomY) {
        // Only the CLASSIC style is drawn here. Any other style returns the bottom unchanged, so
        // it takes no room in the center stack.
        if (VisualSettings.movementStatsStyle() != VisualSettings.MovementStatsStyle.CLASSIC) {
            return bottomY;
        }
        int centerX = context.method_51421() / 2;
        // The block height is always reserved for two 10 px lines, so both lines start above the
        // bottom edge.
        int y = bottomY - statsHeight();
        int line = 0;
        if (ModuleState.isEnabled(MOVEMENT_STATS)) {
            drawSegmentLine(context, textRenderer, centerX, y + line++ * STATS_LINE_GAP,
                new Segment("spd ", MUTED),
                new Segment(String.format("%.1f %s", VisualSettings.displaySpeed(MovementTelemetry.horizontalSpeed()), VisualSettings.speedUnitsLabel()), speedColor(MovementTelemetry.horizontalSpeed()), true),
                new Segment("  ", MUTED),
                new Segment(MovementTelemetry.onGround() ? "grounded" : "airborne", VisualSettings.accentSoftColor(), true));
            drawSegmentLine(context, textRenderer, centerX, y + line++ * STATS_LINE_GAP,
                new Segment("vel ", MUTED),
                new Segment(String.format("%.0f %.2f %.0f", MovementTelemetry.velocityX(), MovementTelemetry.velocityY(), MovementTelemetry.velocityZ()), TEXT, true));
        }
        return y;
    }

    private static int renderKeyOverlay(class_332 context, class_327 textRenderer, int bottomY) {
        int centerX = context.method_51421() / 2;
        // The 30 px covers three 10 px rows: W on top, then A S D, then jump.
        int baseY = bottomY - KEY_OVERLAY_HEIGHT;

        renderKeyCap(context, textRenderer, centerX - 3, baseY, "W", MovementTelemetry.forwardPressed());
        renderKeyCap(context, textRenderer, centerX - 15, baseY + 10, "A", MovementTelemetry.leftPressed());
        renderKeyCap(context, textRenderer, centerX - 3, baseY + 10, "S", MovementTelemetry.backPressed());
        renderKeyCap(context, textRenderer, centerX + 9, baseY + 10, "D", MovementTelemetry.rightPressed());
        renderKeyCap(context, textRenderer, centerX - 11, baseY + 20, "_", MovementTelemetry.jumpPressed());
        return baseY;
    }

    private static void renderMovementRibbon(class_332 context, class_327 textRenderer) {
        int x = 8;
        int y = centerHudBottom(context) - 24;
        context.method_25294(x - 2, y - 2, x + 178, y + 24, BOX);
        context.method_51433(textRenderer, MovementController.currentModeLabel(), x + 2, y, VisualSettings.accentColor(), false);
        context.method_51433(textRenderer, "peak " + oneDecimal(MovementTelemetry.topSpeed()), x + 52, y, TEXT, false);
        context.method_51433(textRenderer, "air " + MovementTelemetry.airTicks() + "t  hops " + MovementTelemetry.jumpCount(), x + 2, y + 11, MUTED, false);
        context.method_51433(textRenderer, "strafe " + signedOneDecimal(MovementTelemetry.strafeDelta()), x + 99, y + 11, speedColor(MovementTelemetry.horizontalSpeed()), false);
    }

    private static int renderMovementShortcuts(class_332 context, class_327 textRenderer, int bottomY) {
        String[] labels = new String[] {"JB", "MJ", "PS", "LJ", "EB"};
        String[] modules = new String[] {"JumpBug", "MiniJump", "PixelSurf", "LongJump", "EdgeBug"};
        boolean[] active = new boolean[] {
            MovementController.isJumpBugActive(),
            MovementController.isMiniJumpActive(),
            MovementController.isPixelSurfActive(),
            MovementController.isLongJumpActive(),
            MovementController.isEdgeBugActive()
        };

        int spacing = 10;
        int totalWidth = 0;
        int visibleCount = 0;
        for (int i = 0; i < labels.length; i++) {
            if (!ModuleState.isEnabled(modules[i])) {
                continue;
            }
            // The spacing is added only between visible labels. The width is measured first so the
            // row can be centered before drawing.
            if (visibleCount > 0) {
                totalWidth += spacing;
            }
            totalWidth += textRenderer.method_1727(labels[i]);
            visibleCount++;
        }

        if (visibleCount == 0) {
            return bottomY;
        }

        // A second pass draws with the same enabled checks, so x advances exactly as the width was
        // measured.
        int x = (context.method_51421() - totalWidth) / 2;
        int y = bottomY - SHORTCUTS_HEIGHT;
        for (int i = 0; i < labels.length; i++) {
            if (!ModuleState.isEnabled(modules[i])) {
                continue;
            }
            int color = active[i] ? VisualSettings.accentColor() : 0xFFFFFFFF;
            context.method_51433(textRenderer, labels[i], x, y, color, false);
            x += textRenderer.method_1727(labels[i]) + spacing;
        }
        return y;
    }

    private static void renderSpeedGraph(class_332 context, class_327 textRenderer) {
        int width = 180;
        int height = 56;
        int x = context.method_51421() - width - 12;
        int y = centerHudBottom(context) - height;
        context.method_25294(x, y, x + width, y + height, 0xA122252A);
        context.method_25294(x, y, x + width, y + 1, VisualSettings.accentSoftColor(150));
        context.method_51433(textRenderer, "Speed Trace", x + 6, y + 4, VisualSettings.accentColor(), false);

        // At least two samples are needed to draw a segment. The background and title are still
        // drawn with fewer.
        if (historySize <= 1) {
            return;
        }

        // Max starts at 1 so a standstill history does not divide by zero, and slow motion is not
        // blown up to full plot height.
        float max = 1.0F;
        for (int i = 0; i < historySize; i++) {
            max = Math.max(max, readHistory(i));
        }

        int plotLeft = x + 6;
        int plotRight = x + width - 6;
        int plotTop = y + 16;
        int plotBottom = y + height - 6;
        int plotW = Math.max(1, plotRight - plotLeft);
        int plotH = Math.max(1, plotBottom - plotTop);

        for (int i = 1; i < historySize; i++) {
            float a = readHistory(i - 1);
            float b = readHistory(i);
            // X positions are spread over GRAPH_CAPACITY - 1 steps rather than historySize - 1. A
            // partly filled history therefore covers only the left part of the plot instead of
            // stretching across it.
            int x0 = plotLeft + Math.round((i - 1) / (float) (GRAPH_CAPACITY - 1) * plotW);
            int x1 = plotLeft + Math.round(i / (float) (GRAPH_CAPACITY - 1) * plotW);
            int y0 = plotBottom - Math.round((a / max) * plotH);
            int y1 = plotBottom - Math.round((b / max) * plotH);
            drawLine(context, x0, y0, x1, y1, VisualSettings.accentSoftColor(180));
        }

        context.method_51433(textRenderer, oneDecimal(MovementTelemetry.horizontalSpeed()), plotRight - 34, y + 4, TEXT, false);
    }

    private static void renderCsgoHud(class_332 context, class_327 textRenderer, class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) {
            return;
        }

        float scale = VisualSettings.csgoHudScale();
        // The GUI size is divided by the scale, because everything inside the pushed matrix is
        // laid out in scaled units. Panels anchored to guiW and guiH therefore reach the real
        // screen edges.
        int guiW = Math.max(1, Math.round(context.method_51421() / scale));
        int guiH = Math.max(1, Math.round(context.method_51443() / scale));
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0F);
        int accent = VisualSettings.csgoHudAccentColor();
        int accentSoft = VisualSettings.csgoHudAccentSoftColor(175);
        int panel = 0xB0101318;
        int panelEdge = VisualSettings.csgoHudAccentSoftColor(148);
        int clean = 0xFFE8F0EA;

        int radarX = 12;
        int radarY = 12;
        int radarRadius = 42;
        if (ModuleState.isEnabled(CSGO_HUD_RADAR)) {
            drawCircleFilled(context, radarX + radarRadius, radarY + radarRadius, radarRadius, 0xC80D1014);
            drawCircleFilled(context, radarX + radarRadius, radarY + radarRadius, radarRadius - 2, 0xCC131920);
            drawCircleOutline(context, radarX + radarRadius, radarY + radarRadius, radarRadius, panelEdge);
            context.method_25294(radarX + 4, radarY + radarRadius, radarX + radarRadius * 2 - 4, radarY + radarRadius + 1, VisualSettings.csgoHudAccentSoftColor(72));
            context.method_25294(radarX + radarRadius, radarY + 4, radarX + radarRadius + 1, radarY + radarRadius * 2 - 4, VisualSettings.csgoHudAccentSoftColor(72));
            float yawRad = (float) Math.toRadians(player.method_36454());
            // Yaw 0 points the needle straight up. Sine drives X and cosine, subtracted, drives Y,
            // because screen Y grows downward. The radius minus 8 keeps the tip inside the ring.
            int tipX = radarX + radarRadius + Math.round((float) Math.sin(yawRad) * (radarRadius - 8));
            int tipY = radarY + radarRadius - Math.round((float) Math.cos(yawRad) * (radarRadius - 8));
            drawLine(context, radarX + radarRadius, radarY + radarRadius, tipX, tipY, accentSoft);
            drawCircleFilled(context, radarX + radarRadius, radarY + radarRadius, 2, accent);
        }

        if (ModuleState.isEnabled(CSGO_HUD_MONEY)) {
            // Money display derived from the player's experience level
            int pseudoMoney = 100 + player.field_7520 * 100;
            context.method_51433(textRenderer, "$" + pseudoMoney, 12, radarY + radarRadius * 2 + 8, accent, false);
        }

        // Round timer that loops every 116 seconds of world time
        long ticks = player.method_37908().method_8510();
        // Integer division gives whole seconds from world time at 20 ticks per second. The modulo
        // 116 makes the phase run 0..115 and the countdown below run from 1:55 down to 0:00.
        int phase = (int) ((ticks / 20L) % 116L);
        int remaining = 115 - phase;
        int min = Math.max(0, remaining / 60);
        int sec = Math.max(0, remaining % 60);
        if (ModuleState.isEnabled(CSGO_HUD_STRIP)) {
            boolean hasBottomPanel = ModuleState.isEnabled(CSGO_HUD_HEALTH_ARMOR) || ModuleState.isEnabled(CSGO_HUD_WEAPON);
            renderCsgoTopStrip(context, textRenderer, client, guiW, guiH, String.format("%d:%02d", min, sec), panel, panelEdge, clean, accent, hasBottomPanel);
        }

        int bottomPanelY = guiH - 24;
        if (ModuleState.isEnabled(CSGO_HUD_HEALTH_ARMOR)) {
            int hp = class_3532.method_15386(player.method_6032());
            int hunger = player.method_7344().method_7586();
            int hpPanelX = 0;
            int hpPanelY = bottomPanelY;
            int hpPanelW = 156;
            int hpPanelH = 24;
            context.method_25294(hpPanelX, hpPanelY, hpPanelX + hpPanelW, hpPanelY + hpPanelH, panel);
            context.method_49601(hpPanelX, hpPanelY, hpPanelW, hpPanelH, panelEdge);

            int hpBarX = 38;
            int hgBarX = 112;
            int barY = bottomPanelY + 10;
            int barH = 6;
            int valueY = barY - 1;
            int barW = 38;

            context.method_51433(textRenderer, "\u2764", 7, valueY, accent, false);
            context.method_51433(textRenderer, Integer.toString(hp), 18, valueY, accent, false);

            context.method_51433(textRenderer, "#", 80, valueY, accent, false);
            context.method_51433(textRenderer, Integer.toString(hunger), 91, valueY, accent, false);

            context.method_25294(hpBarX, barY, hpBarX + barW, barY + barH, VisualSettings.csgoHudAccentSoftColor(42));
            // The fill width is the value out of 20, clamped to 0..1. Example: 13 hp on a 38 px
            // bar fills round(0.65 × 38) = 25 px.
            context.method_25294(hpBarX, barY, hpBarX + Math.round(class_3532.method_15363(hp / 20.0F, 0.0F, 1.0F) * barW), barY + barH, accentSoft);
            context.method_25294(hgBarX, barY, hgBarX + barW, barY + barH, VisualSettings.csgoHudAccentSoftColor(42));
            context.method_25294(hgBarX, barY, hgBarX + Math.round(class_3532.method_15363(hunger / 20.0F, 0.0F, 1.0F) * barW), barY + barH, accentSoft);
        }

        if (ModuleState.isEnabled(CSGO_HUD_WEAPON)) {
            class_1799 held = player.method_6047();
            String weapon = held.method_7960() ? "hand" : held.method_7964().getString().toLowerCase(Locale.ROOT);
            int weaponW = textRenderer.method_1727(weapon);
            int weaponPanelW = Math.max(88, weaponW + 20);
            int weaponPanelX = guiW - weaponPanelW;
            int weaponPanelY = bottomPanelY;
            int weaponPanelH = 24;
            context.method_25294(weaponPanelX, weaponPanelY, guiW, weaponPanelY + weaponPanelH, panel);
            context.method_49601(weaponPanelX, weaponPanelY, weaponPanelW, weaponPanelH, panelEdge);
            int weaponY = bottomPanelY + 10 - 1;
            context.method_51433(textRenderer, weapon, guiW - weaponW - 10, weaponY, clean, false);
        }
        context.method_51448().method_22909();
    }

    /**
     * Draws up to ten player heads around a round timer, half on each side. Nothing is drawn
     * without a network handler or with an empty player list.
     */
    private static void renderCsgoTopStrip(
        class_332 context,
        class_327 textRenderer,
        class_310 client,
        int guiWidth,
        int guiHeight,
        String timer,
        int panel,
        int panelEdge,
        int textColor,
        int accent,
        boolean bottomPanelPresent
    ) {
        if (client.method_1562() == null) {
            return;
        }
        List<class_640> players = new ArrayList<>(client.method_1562().method_45732());
        if (players.isEmpty()) {
            return;
        }
        // The list is sorted before it is cut to 10, so the same players and order appear each
        // frame. The first half is drawn on the left with blue borders and the rest on the right
        // with yellow.
        players.sort(Comparator.comparingInt(class_640::method_62154)
            .thenComparing(info -> info.method_2966().getName(), String.CASE_INSENSITIVE_ORDER));
        int maxPlayers = 10;
        if (players.size() > maxPlayers) {
            players = players.subList(0, maxPlayers);
        }
        int iconSize = 11;
        int iconGap = 2;
        int timerPad = 6;
        int timerWidth = textRenderer.method_1727(timer) + 10;
        // With an odd count the right side gets the extra player. Example: 7 players give 3 left
        // and 4 right.
        int leftCount = players.size() / 2;
        int rightCount = players.size() - leftCount;
        int leftWidth = leftCount > 0 ? leftCount * iconSize + (leftCount - 1) * iconGap : 0;
        int rightWidth = rightCount > 0 ? rightCount * iconSize + (rightCount - 1) * iconGap : 0;
        // Padding next to the timer is added only on sides that have icons, which keeps the strip
        // centered when one side is empty.
        int totalWidth = leftWidth + (leftCount > 0 ? timerPad : 0) + timerWidth + (rightCount > 0 ? timerPad : 0) + rightWidth;
        int x = (guiWidth - totalWidth) / 2;
        int y;
        if (VisualSettings.csgoHudStripAtBottom()) {
            // At the bottom, the strip sits 28 units up to clear the 24-unit bottom panels, or 4
            // units up when no bottom panel is shown.
            int gapFromBottom = bottomPanelPresent ? 28 : 4;
            y = guiHeight - gapFromBottom - iconSize;
        } else {
            y = 4;
        }
        int blueBorder = 0xFF43A8FF;
        int yellowBorder = 0xFFFFC94A;

        int iconX = x;
        for (int i = 0; i < leftCount; i++) {
            class_640 info = players.get(i);
            context.method_25294(iconX - 1, y - 1, iconX + iconSize + 1, y + iconSize + 1, panel);
            class_7532.method_52722(context, info.method_52810(), iconX, y, iconSize);
            context.method_49601(iconX - 1, y - 1, iconSize + 2, iconSize + 2, blueBorder);
            iconX += iconSize + iconGap;
        }

        int timerX = x + leftWidth + (leftCount > 0 ? timerPad : 0);
        context.method_25294(timerX, y - 1, timerX + timerWidth, y + iconSize + 1, panel);
        context.method_49601(timerX, y - 1, timerWidth, iconSize + 2, panelEdge);
        context.method_51433(textRenderer, timer, timerX + 5, y + 2, textColor, false);

        int rightX = timerX + timerWidth + (rightCount > 0 ? timerPad : 0);
        for (int i = 0; i < rightCount; i++) {
            class_640 info = players.get(leftCount + i);
            context.method_25294(rightX - 1, y - 1, rightX + iconSize + 1, y + iconSize + 1, panel);
            class_7532.method_52722(context, info.method_52810(), rightX, y, iconSize);
            context.method_49601(rightX - 1, y - 1, iconSize + 2, iconSize + 2, yellowBorder);
            rightX += iconSize + iconGap;
        }
    }

    private static void renderCsgoKillfeed(class_332 context, class_327 textRenderer, float scale, List<CsgoKillfeedManager.Entry> entries) {
        if (entries.isEmpty()) {
            return;
        }
        // Scale is floored at 0.1 here to avoid dividing by zero. The matrix itself is still
        // scaled by the raw value.
        int guiW = Math.max(1, Math.round(context.method_51421() / Math.max(0.1F, scale)));
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0F);
        int panel = 0xD0080B10;
        int border = 0xCC8A1A1A;
        int killerColor = 0xFFFFC94A;
        int victimColor = 0xFF3EB3FF;
        int iconColor = 0xFFF2F6FF;

        int top = 8;
        int right = guiW - 8;
        int rowHeight = 16;
        int gap = 3;
        int y = top;

        for (CsgoKillfeedManager.Entry entry : entries) {
            String left = entry.killer();
            String mid = entry.weapon();
            String rightText = entry.victim();
            int leftW = textRenderer.method_1727(left);
            int midW = textRenderer.method_1727(mid);
            int rightW = textRenderer.method_1727(rightText);
            // Widths are measured before the blank check, so a killer name of null would reach the
            // width call first.
            boolean hasKiller = left != null && !left.isBlank();
            // The 24 covers 6 px padding on the left and right plus two 6 px gaps. Without a
            // killer, one gap is dropped, giving 18.
            int width = hasKiller ? leftW + midW + rightW + 24 : midW + rightW + 18;
            int x = right - width;
            context.method_25294(x, y, x + width, y + rowHeight, panel);
            context.method_49601(x, y, width, rowHeight, border);
            context.method_25294(x, y, x + width, y + 1, border);
            context.method_25294(x, y + rowHeight - 1, x + width, y + rowHeight, border);
            context.method_25294(x, y, x + 1, y + rowHeight, border);
            context.method_25294(x + width - 1, y, x + width, y + rowHeight, border);

            int tx = x + 6;
            if (hasKiller) {
                context.method_51433(textRenderer, left, tx, y + 4, killerColor, false);
                tx += leftW + 6;
            }
            context.method_51433(textRenderer, mid, tx, y + 4, iconColor, false);
            tx += midW + 6;
            context.method_51433(textRenderer, rightText, tx, y + 4, victimColor, false);
            y += rowHeight + gap;
        }
        context.method_51448().method_22909();
    }

    private static void drawCircleFilled(class_332 context, int centerX, int centerY, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            // A half-width for each row comes from the circle equation. Example: radius 42 at dy
            // 40 gives sqrt(1764 - 1600) = 12.
            int dx = (int) Math.sqrt((radius * radius) - (dy * dy));
            context.method_25294(centerX - dx, centerY + dy, centerX + dx + 1, centerY + dy + 1, color);
        }
    }

    private static void drawCircleOutline(class_332 context, int centerX, int centerY, int radius, int color) {
        // One pixel is plotted every 2 degrees, 180 dots. Larger radii show gaps between them.
        for (int angle = 0; angle < 360; angle += 2) {
            double rad = Math.toRadians(angle);
            int x = centerX + (int) Math.round(Math.cos(rad) * radius);
            int y = centerY + (int) Math.round(Math.sin(rad) * radius);
            context.method_25294(x, y, x + 1, y + 1, color);
        }
    }

    // Bresenham line drawn with 1x1 fills
    private static void drawLine(class_332 context, int x0, int y0, int x1, int y1, int color) {
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        // The error term tracks the distance from the ideal line. Both axes may step in one pass,
        // giving diagonal moves. The loop ends only on the exact endpoint, which it always
        // reaches.
        int err = dx - dy;
        int x = x0;
        int y = y0;
        while (true) {
            context.method_25294(x, y, x + 1, y + 1, color);
            if (x == x1 && y == y1) {
                return;
            }
            int e2 = err * 2;
            if (e2 > -dy) {
                err -= dy;
                x += sx;
            }
            if (e2 < dx) {
                err += dx;
                y += sy;
            }
        }
    }

    /**
     * Clamped to 42 so the center HUD never drifts above the top on very short windows.
     */
    private static int centerHudBottom(class_332 context) {
        int bottom = context.method_51443() - 8 - bottomInsetPixels();
        return Math.max(42, bottom);
    }

    private static int statsHeight() {
        return STATS_LINE_GAP * STATS_LINES;
    }

    /**
     * Without the CSGO HUD a fixed 24 px is reserved. With it, the inset starts at 0 and grows
     * with each bottom element the CSGO HUD draws, scaled to screen pixels.
     */
    private static int bottomInsetPixels() {
        int inset = ModuleState.isEnabled(CSGO_HUD) ? 0 : 24;
        if (!ModuleState.isEnabled(CSGO_HUD)) {
            return inset;
        }
        float scale = Math.max(0.1F, VisualSettings.csgoHudScale());
        if (ModuleState.isEnabled(CSGO_HUD_HEALTH_ARMOR) || ModuleState.isEnabled(CSGO_HUD_WEAPON)) {
            // The 24 matches the height of the scaled bottom panels in renderCsgoHud. Example at
            // scale 1.5: round(36) + 4 = 40 px.
            inset += Math.round(24.0F * scale) + 4;
        }
        if (ModuleState.isEnabled(CSGO_HUD_STRIP) && VisualSettings.csgoHudStripAtBottom()) {
            // The 13 is the strip icon size 11 plus its 1 px frame above and below, and the 4 adds
            // spacing.
            inset += Math.round(13.0F * scale) + 4;
        }
        return inset;
    }

    private static int topLeftInsetPixels() {
        if (!ModuleState.isEnabled(CSGO_HUD) || !ModuleState.isEnabled(CSGO_HUD_RADAR)) {
            return 0;
        }
        float scale = Math.max(0.1F, VisualSettings.csgoHudScale());
        // The sum is radar top 12, plus diameter 42 + 42, plus the 8 px gap to the money text, all
        // in CSGO HUD units. Example at scale 1: 104 px.
        int inset = Math.round((12.0F + 42.0F + 42.0F + 8.0F) * scale);
        if (ModuleState.isEnabled(CSGO_HUD_MONEY)) {
            // The money line adds roughly one text row of 12 units.
            inset += Math.round(12.0F * scale);
        }
        return inset;
    }

    private static int topRightInsetPixels(boolean csgoKillfeedEnabled, List<CsgoKillfeedManager.Entry> entries) {
        if (!csgoKillfeedEnabled) {
            return 0;
        }
        if (entries.isEmpty()) {
            return 0;
        }
        float scale = Math.max(0.1F, VisualSettings.csgoHudScale());
        int rows = entries.size();
        // This mirrors renderCsgoKillfeed: 16 px rows with 3 px gaps and no gap after the last.
        // Example for 3 rows: 48 + 6 = 54, then plus the 8 px top and a 6 px margin gives 68
        // before scaling.
        int killfeedHeight = rows * 16 + Math.max(0, rows - 1) * 3;
        return Math.round((8 + killfeedHeight + 6) * scale);
    }

    private static void pushSpeedSample(float speed) {
        // Negative speeds are stored as zero so the graph never plots below its baseline.
        SPEED_HISTORY[historyHead] = Math.max(0.0F, speed);
        // The head always points at the next slot to overwrite. Once the buffer is full, each new
        // sample replaces the oldest one.
        historyHead = (historyHead + 1) % GRAPH_CAPACITY;
        // Size grows only up to capacity. The graph fills from the left until 90 samples exist and
        // scrolls after that.
        historySize = Math.min(historySize + 1, GRAPH_CAPACITY);
    }

    /**
     * Reads the sample at the given position, where 0 is the oldest. Returns 0 when the history is
     * empty.
     */
    private static float readHistory(int indexFromOldest) {
        if (historySize <= 0) {
            return 0.0F;
        }
        // Index of the oldest sample: head minus size, wrapped. Example with capacity 90, head 3,
        // size 90: start is 3, so index 0 reads slot 3 and index 89 reads slot 2, the newest
        // sample.
        int start = (historyHead - historySize + GRAPH_CAPACITY) % GRAPH_CAPACITY;
        // Out-of-range requests are clamped to the oldest or newest sample instead of throwing.
        // With size 0 the early return above is required, because the clamp range would be 0..-1.
        int idx = (start + class_3532.method_15340(indexFromOldest, 0, historySize - 1)) % GRAPH_CAPACITY;
        return SPEED_HISTORY[idx];
    }

    private static void renderKeyCap(class_332 context, class_327 textRenderer, int x, int y, String label, boolean active) {
        int color = active ? VisualSettings.accentSoftColor() : QUIET;
        context.method_51433(textRenderer, label, x, y, color, false);
    }

    /**
     * Centers the segments as one run and draws them back to back in their own colors. The
     * emphasis flag is not read here.
     */
    private static void drawSegmentLine(class_332 context, class_327 textRenderer, int centerX, int y, Segment... segments) {
        int width = 0;
        for (Segment segment : segments) {
            width += textRenderer.method_1727(segment.text);
        }

        int x = centerX - width / 2;
        for (Segment segment : segments) {
            context.method_51433(textRenderer, segment.text, x, y, segment.color, false);
            x += textRenderer.method_1727(segment.text);
        }
    }

    private static String oneDecimal(double value) {
        // Rounding happens once at tenths, so the digits come from an exact long. Example: 12.96
        // becomes 130, printed as "13.0".
        long scaled = Math.round(value * 10.0D);
        long integerPart = scaled / 10L;
        // The absolute value keeps the digit from picking up a minus sign. Values from -0.05 up to
        // but not including -0.95 have a whole part of 0, so their sign is added here: -0.4
        // prints "-0.4".
        long decimalPart = Math.abs(scaled % 10L);
        return (scaled < 0L && integerPart == 0L ? "-" : "") + integerPart + "." + decimalPart;
    }

    private static String signedOneDecimal(double value) {
        String base = oneDecimal(value);
        // Zero gets a plus sign. Negatives keep the sign from oneDecimal.
        return value >= 0.0D ? "+" + base : base;
    }

    private static int speedColor(double speed) {
        // Speeds of 230 or more switch to the soft accent color. Units follow whatever
        // MovementTelemetry.horizontalSpeed returns.
        if (speed >= 230.0D) {
            return VisualSettings.accentSoftColor();
        }
        return TEXT;
    }

    @Environment(EnvType.CLIENT)
    private record Segment(String text, int color, boolean emphasis) {
        private Segment(String text, int color) {
            this(text, color, false);
        }
    }

    @Environment(EnvType.CLIENT)
    public enum Category {
        MOVEMENT,
        VISUAL,
        MISC
    }

    @Environment(EnvType.CLIENT)
    private record ModuleEntry(String label, Category category, int width, String sortKey) {
    }
}
