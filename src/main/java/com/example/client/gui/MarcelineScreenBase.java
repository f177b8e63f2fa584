/*
 * Builds, draws and handles the rows both settings screens share. Every render, hit test and wheel
 * scroll calls rebuild, which clears the controls and cards, lets the subclass's layout call place
 * for each section, and clamps scroll to the content height. place turns a section into Control
 * records in content coordinates, and rendering and hit tests subtract scroll and skip rows above
 * TOP. Clicks dispatch on the control's kind to module, settings, PixelSurf or client calls. A
 * BIND or OPEN_KEY click sets listening, so the next key, mouse button or wheel turn goes to bind
 * instead of the controls.
 */
package com.example.client.gui;

import com.example.client.HudOverlayRenderer;
import com.example.client.MarcelineClient;
import com.example.client.MarcelineConfig;
import com.example.client.ModuleState;
import com.example.client.MovementSettings;
import com.example.client.PixelSurfManager;
import com.example.client.VisualSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The controls both settings screens share: sections of rows (modules by category, movement and
 * visual settings, PixelSurf lines, general), their hit-testing and the calls they make. A screen
 * only places the sections and draws its frame and cards.
 */
@Environment(EnvType.CLIENT)
abstract class MarcelineScreenBase extends class_437 {
    /**
     * Height of every row and of every control's hit box, in pixels.
     */
    static final int ROW = 12;
    /**
     * Content start below the title bar; a control whose scrolled y is above this is neither drawn
     * nor clickable.
     */
    static final int TOP = 22;
    static final int TEXT = 0xFFF3F4F6;
    static final int MUTED = 0xFF8A8F96;
    /**
     * Control kinds. Rendering relies on their order: kinds from MODE up get an outlined box, and
     * kinds above TOGGLE get a 3-pixel text inset.
     */
    static final int LABEL = 0;
    static final int HEADER = 1;
    static final int TOGGLE = 2;
    static final int MODE = 3;
    static final int BIND = 4;
    static final int STYLE = 5;
    static final int SLIDER = 6;
    static final int OPTION = 7;
    static final int REMOVE = 8;
    static final int OPEN_KEY = 9;
    static final int LAYOUT = 10;
    static final int RESET = 11;
    /**
     * place picks a section's content by its index here: 0 to 2 are module categories matched
     * against the category ordinal, 3 and 4 are movement and visual settings, 5 is PixelSurf lines
     * and 6 is general.
     */
    static final String[] SECTIONS = {"Movement", "Visual", "Misc", "Movement Settings", "Visual Settings",
            PixelSurfManager.PIXEL_SURF_LINE_LIST, "General"};
    private static final String OPEN_UI = "open ui key";
    /**
     * Refilled in layout order by each rebuild; at returns the first control that contains the
     * point.
     */
    final List<Control> controls = new ArrayList<>();
    /**
     * Each card is {x1, y1, x2, y2} in content coordinates.
     */
    private final List<int[]> cards = new ArrayList<>();
    /** The module (or OPEN_UI) whose bind the next key, button or wheel turn sets; null when not listening. */
    private String listening;
    /**
     * The slider being dragged: set on press and cleared on any release.
     */
    private Control dragging;
    /**
     * How far the content is shifted up, in pixels; rebuild keeps it between 0 and bottom + 4 -
     * height.
     */
    int scroll;
    /**
     * The lowest section bottom from the latest layout, used for the scroll limit.
     */
    private int bottom;

    MarcelineScreenBase() {
        super(class_2561.method_43470("marceline"));
    }

    /** Places every section of SECTIONS with place(), in content coordinates. */
    abstract void layout();

    /** Draws the background and title bar. */
    abstract void drawFrame(class_332 context, boolean light);

    /** Draws one section's card, already clipped to the visible area. */
    abstract void drawCard(class_332 context, int x1, int y1, int x2, int y2, boolean light);

    /** Lays out one section at x, y with width w and returns its bottom. */
    int place(String section, int x, int y, int w) {
        // The header's y is kept so the card can span from the header to the padded bottom.
        int top = y;
        add(HEADER, section, false, 0, x + 4, y + 2, w - 8);
        y += ROW + 4;
        // A name not in SECTIONS gives -1, which goes to the module branch and matches no
        // category, so only the header is added.
        int category = List.of(SECTIONS).indexOf(section);
        if (category < 3) {
            // The TreeSet lists the category's modules alphabetically, and each name appears once.
            TreeSet<String> names = new TreeSet<>();
            ModuleState.forEachState((name, active, action) -> {
                if (HudOverlayRenderer.categoryOf(name).ordinal() == category) {
                    names.add(name);
                }
            });
            for (String name : names) {
                boolean action = ModuleState.isAction(name);
                // Each extra control added moves end left to its own x, so the name cell stops at
                // the leftmost one; with w = 200 and both bind and mode, end = x + 96.
                int end = x + w;
                if (ModuleState.canBind(name)) {
                    add(BIND, name, false, 0, end = x + w - 56, y, 52);
                }
                // Action modules get only a bind button and a plain label, with no mode, style or
                // toggle.
                if (ModuleState.canConfigureMode(name) && !action) {
                    add(MODE, name, false, 0, end = x + w - 104, y, 44);
                }
                if (ModuleState.hasStyleVariants(name) && !action) {
                    add(STYLE, name, false, 0, end = x + w - 128, y, 20);
                }
                boolean toggle = ModuleState.canToggle(name) && !action;
                // A toggle starts at x + 4 and its text is drawn 10 pixels further right, so a
                // label at x + 14 lines up with toggle text. Both widths stop 4 pixels short of
                // end.
                add(toggle ? TOGGLE : LABEL, name, false, 0, toggle ? x + 4 : x + 14, y, end - (toggle ? x + 8 : x + 18));
                y += ROW;
            }
        } else if (category < 5) {
            boolean visual = category == 4;
            // Options are 72 wide on a 76-pixel pitch; w = 191 gives (191 - 8) / 76 = 2 per row.
            int perRow = (w - 8) / 76;
            for (String key : (visual ? VisualSettings.exportSettings() : MovementSettings.exportSettings()).keySet()) {
                if (visual ? VisualSettings.isListKey(key) : MovementSettings.isListKey(key)) {
                    add(LABEL, key, visual, 0, x + 4, y, w - 8);
                    int count = visual ? VisualSettings.listCount(key) : MovementSettings.listCount(key);
                    for (int i = 0; i < count; i++) {
                        add(OPTION, key, visual, i, x + 4 + i % perRow * 76, y + ROW + i / perRow * ROW, 72);
                    }
                    // One label row plus ceil(count / perRow) option rows; count 5 and perRow 2
                    // give 3 option rows, so y grows by 48. A key that is neither a list key nor a
                    // slider key adds no row.
                    y += ROW + (count + perRow - 1) / perRow * ROW;
                } else if (visual ? VisualSettings.isSliderKey(key) : MovementSettings.isSliderKey(key)) {
                    add(LABEL, key, visual, 0, x + 4, y, w - 112);
                    add(SLIDER, key, visual, 0, x + w - 104, y, 100);
                    y += ROW;
                }
            }
        } else if (category == 5) {
            // The index is stored on both cells so a REMOVE click can pass it to removeLineAt.
            for (int i = 0; i < PixelSurfManager.lineCount(); i++) {
                add(LABEL, PixelSurfManager.lineLabelAt(i), false, i, x + 4, y, w - 26);
                add(REMOVE, PixelSurfManager.lineLabelAt(i), false, i, x + w - 18, y, 14);
                y += ROW;
            }
        } else {
            // One full-width row for each of OPEN_KEY, LAYOUT and RESET; their id is null and
            // text() builds their label from the kind.
            for (int kind = OPEN_KEY; kind <= RESET; kind++) {
                add(kind, null, false, 0, x + 4, y, w - 8);
                y += ROW;
            }
        }
        // 4 pixels of padding inside the card's bottom edge.
        y += 4;
        cards.add(new int[] {x, top, x + w, y});
        bottom = Math.max(bottom, y);
        return y;
    }

    private void add(int kind, String id, boolean visual, int index, int x, int y, int w) {
        controls.add(new Control(kind, id, visual, index, x, y, w));
    }

    /**
     * Rebuilding before each use keeps rows current after state changes, such as a removed
     * PixelSurf line or a layout switch. layout must run before the clamp because it sets bottom.
     */
    void rebuild() {
        controls.clear();
        cards.clear();
        bottom = 0;
        layout();
        // With bottom 500 and height 300 the limit is 204; when the content fits, the limit is
        // negative and scroll becomes 0.
        scroll = Math.max(0, Math.min(scroll, bottom + 4 - field_22790));
    }

    /**
     * Rows scrolled above TOP are excluded, so the title bar area never hits a control.
     */
    private Control at(double mouseX, double mouseY) {
        rebuild();
        for (Control c : controls) {
            int y = c.y - scroll;
            if (y >= TOP && mouseX >= c.x && mouseX < c.x + c.w && mouseY >= y && mouseY < y + ROW) {
                return c;
            }
        }
        return null;
    }

    /**
     * LABEL, HEADER and TOGGLE fall through to the id. STYLE shows the variant as a 1-based
     * number, so variant 0 reads "s1".
     */
    String text(Control c) {
        return switch (c.kind) {
            case MODE -> ModuleState.activationMode(c.id).label();
            case BIND -> c.id.equals(listening) ? "..." : ModuleState.bindLabel(c.id);
            case STYLE -> "s" + (ModuleState.styleVariant(c.id) + 1);
            case SLIDER -> c.visual ? VisualSettings.sliderLabel(c.id) : MovementSettings.sliderLabel(c.id);
            case OPTION -> c.visual ? VisualSettings.listLabelAt(c.id, c.index) : MovementSettings.listLabelAt(c.id, c.index);
            case REMOVE -> "x";
            case OPEN_KEY -> "Open UI key: " + (OPEN_UI.equals(listening) ? "..." : MarcelineClient.openUiKeyLabel());
            case LAYOUT -> "Layout: " + (MarcelineConfig.isDashboardUi() ? "dashboard" : "legacy");
            case RESET -> "Reset to defaults";
            default -> c.id;
        };
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        rebuild();
        // The "Ultra Light UI" module switches both the frame and the cards to their light
        // drawing.
        boolean light = ModuleState.isEnabled("Ultra Light UI");
        drawFrame(context, light);
        if (listening != null) {
            String hint = "press a key, mouse button or wheel";
            // The hint is right-aligned 6 pixels from the screen's right edge, on the title row.
            context.method_51433(field_22793, hint, field_22789 - 6 - field_22793.method_1727(hint), 7, VisualSettings.accentColor(), false);
        }
        for (int[] card : cards) {
            // Each card is clipped to the band between TOP and the screen bottom after scrolling,
            // and a card wholly outside that band is skipped.
            int y1 = Math.max(TOP, card[1] - scroll);
            int y2 = Math.min(field_22790, card[3] - scroll);
            if (y1 < y2) {
                drawCard(context, card[0], y1, card[2], y2, light);
            }
        }
        int accent = VisualSettings.accentColor();
        for (Control c : controls) {
            int y = c.y - scroll;
            // Unlike cards, a row is drawn only when it fits wholly inside the visible band.
            if (y < TOP || y + ROW > field_22790) {
                continue;
            }
            // A control is highlighted when it is a toggled module, or an option whose index is
            // the list's selected index.
            boolean on = c.kind == TOGGLE && ModuleState.isToggled(c.id)
                    || c.kind == OPTION && (c.visual ? VisualSettings.listIndex(c.id) : MovementSettings.listIndex(c.id)) == c.index;
            int x = c.x;
            if (c.kind == TOGGLE) {
                // A 6x6 outline with a 4x4 fill when on; the text then starts 10 pixels to the
                // right.
                context.method_49601(x, y + 3, 6, 6, on ? accent : MUTED);
                if (on) {
                    context.method_25294(x + 1, y + 4, x + 5, y + 8, accent);
                }
                x += 10;
            } else if (c.kind == SLIDER) {
                float value = c.visual ? VisualSettings.sliderValue(c.id) : MovementSettings.sliderValue(c.id);
                context.method_25294(x, y + 1, x + c.w, y + ROW - 1, 0x40FFFFFF);
                // The fill width is c.w * value rounded, so w = 100 and value 0.25 give 25 pixels.
                context.method_25294(x, y + 1, x + Math.round(c.w * value), y + ROW - 1, VisualSettings.accentSoftColor(150));
            } else if (c.kind >= MODE) {
                context.method_49601(x, y, c.w, ROW, on ? accent : 0x60FFFFFF);
            }
            if (c.kind > TOGGLE) {
                x += 3;
            }
            String text = text(c);
            // The text loses one character at a time from the end until it fits inside the room
            // left, with a 2-pixel margin.
            int room = c.x + c.w - x;
            while (field_22793.method_1727(text) > room - 2) {
                text = text.substring(0, text.length() - 1);
            }
            // && binds tighter than ||, so headers, highlighted controls and the control now being
            // rebound use the accent colour.
            int color = c.kind == HEADER || on || c.id != null && c.id.equals(listening) ? accent : TEXT;
            context.method_51433(field_22793, text, x, y + 2, color, false);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // While listening, a mouse button becomes the bind as MOUSE_OFFSET + button, and the click
        // is not applied to any control.
        if (listening != null) {
            bind(ModuleState.MOUSE_OFFSET + button);
            return true;
        }
        Control c = at(mouseX, mouseY);
        if (c == null) {
            return false;
        }
        switch (c.kind) {
            case TOGGLE -> ModuleState.setEnabled(c.id, !ModuleState.isToggled(c.id));
            case MODE -> ModuleState.cycleActivationMode(c.id);
            case BIND -> listening = c.id;
            case STYLE -> ModuleState.cycleStyleVariant(c.id);
            case SLIDER -> {
                // A right click (button 1) resets the slider. Any other button starts a drag, and
                // calling the drag handler at once applies the value at the press point.
                if (button == 1) {
                    if (c.visual) {
                        VisualSettings.resetSlider(c.id);
                    } else {
                        MovementSettings.resetSlider(c.id);
                    }
                } else {
                    dragging = c;
                    method_25403(mouseX, mouseY, button, 0, 0);
                }
            }
            case OPTION -> {
                if (c.visual) {
                    VisualSettings.setListIndex(c.id, c.index);
                } else {
                    MovementSettings.setListIndex(c.id, c.index);
                }
            }
            case REMOVE -> PixelSurfManager.removeLineAt(c.index);
            case OPEN_KEY -> listening = OPEN_UI;
            case LAYOUT -> MarcelineConfig.setDashboardUi(!MarcelineConfig.isDashboardUi());
            case RESET -> {
                ModuleState.resetToDefaults();
                MovementSettings.resetToDefaults();
                VisualSettings.resetToDefaults();
                // The config is notified once, after all three resets.
                MarcelineConfig.onChanged();
            }
            // HEADER and LABEL rows do not consume the click.
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (dragging == null) {
            return false;
        }
        // The fraction is the cursor's position along the slider, so x 300, w 100 and mouse 340
        // give 0.4. It is passed on unclamped, below 0 or above 1, when the cursor is outside the
        // slider.
        float fraction = (float) ((mouseX - dragging.x) / dragging.w);
        if (dragging.visual) {
            VisualSettings.setSliderValue(dragging.id, fraction);
        } else {
            MovementSettings.setSliderValue(dragging.id, fraction);
        }
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = null;
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // While listening, a wheel turn becomes a SCROLL_UP or SCROLL_DOWN bind. Otherwise each
        // notch moves 3 rows, so vertical 1 gives -36, and rebuild clamps the result.
        if (listening != null) {
            bind(vertical > 0 ? ModuleState.SCROLL_UP : ModuleState.SCROLL_DOWN);
        } else {
            scroll -= (int) (vertical * ROW * 3);
            rebuild();
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (listening != null) {
            // Every key is bound while listening, so even Escape becomes a bind rather than
            // closing the screen.
            bind(keyCode);
            return true;
        }
        if (MarcelineClient.isOpenUiKey(keyCode)) {
            method_25419();
            MarcelineClient.swallowOpenUiClicks();
            return true;
        }
        // Keys other than the open-UI key get the base screen's handling.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /** The open-UI key takes keys only; a module takes any key, button or wheel code. */
    private void bind(int code) {
        // A code at or above MOUSE_OFFSET leaves the open-UI key unchanged. In every case
        // listening ends.
        if (!OPEN_UI.equals(listening)) {
            ModuleState.bindKey(listening, code);
        } else if (code < ModuleState.MOUSE_OFFSET) {
            MarcelineClient.setOpenUiKey(code);
        }
        listening = null;
    }

    /** One clickable or drawn cell; y is in content coordinates (before scrolling). */
    record Control(int kind, String id, boolean visual, int index, int x, int y, int w) {
    }
}
