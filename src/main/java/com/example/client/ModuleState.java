/*
 * Keeps per-module client settings in a registry keyed by name: whether each module is switched
 * on, whether it is momentarily active, its activation mode, its bound key or mouse button, and
 * its style variant. define registers a module once. Queries on unknown names fall back to a
 * shared all-off config, while setters create a standard config on demand. Each tick call polls
 * every binding, turns presses into toggles, holds or one-shot action presses, and counts down the
 * scroll timers set by recordScroll. exportStates and applyStates move the saved fields to and
 * from StateSnapshot records. Setters and tick toggles call MarcelineConfig.onChanged, while
 * applyStates and resetToDefaults do not.
 */
package com.example.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)

public final class ModuleState {
    /**
     * Key codes share one int range: GLFW key codes sit below MOUSE_OFFSET, mouse button n is
     * stored as MOUSE_OFFSET + n, and the two scroll directions use fixed codes above that.
     */
    public static final int UNBOUND = GLFW.GLFW_KEY_UNKNOWN;
    public static final int MOUSE_OFFSET = 1000;
    public static final int SCROLL_UP = 2000;
    public static final int SCROLL_DOWN = 2001;
    /**
     * ConcurrentHashMap keeps no order, so exportStates and forEachState visit modules in whatever
     * order the map iterates.
     */
    private static final Map<String, ModuleConfig> STATES = new ConcurrentHashMap<>();
    /**
     * Number of ticks a scroll bind still reads as held. recordScroll sets it and tick counts it
     * down by one per call.
     */
    private static int scrollUpTicks;
    private static int scrollDownTicks;

    private ModuleState() {
    }

    public static void define(String name, boolean enabledByDefault, ActivationMode defaultMode, int defaultBindKey, int defaultStyleCount) {
        // Short form registers a plain module that is toggleable, bindable, mode-configurable and
        // not an action.
        define(name, enabledByDefault, defaultMode, defaultBindKey, defaultStyleCount, true, true, true, false);
    }

    public static void define(String name, boolean enabledByDefault, ActivationMode defaultMode, int defaultBindKey, int defaultStyleCount,
                              boolean toggleable, boolean bindable, boolean modeConfigurable, boolean action) {
        // computeIfAbsent keeps the first definition, so a second define with other defaults for
        // the same name changes nothing.
        STATES.computeIfAbsent(name, key -> new ModuleConfig(enabledByDefault, defaultMode, defaultBindKey, defaultStyleCount,
                toggleable, bindable, modeConfigurable, action));
    }

    public static boolean isEnabled(String name) {
        // Reads active, not toggled: in HOLD mode a switched-on module is active only while its
        // key is down.
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).active;
    }

    public static boolean isToggled(String name) {
        ModuleConfig config = STATES.getOrDefault(name, ModuleConfig.DISABLED);
        // Action modules never report toggled, whatever the stored flag holds.
        return !config.action && config.toggled;
    }

    public static void setEnabled(String name, boolean enabled) {
        // Unknown names get a standard config that starts off and is created here, so this call
        // also registers the module.
        ModuleConfig config = STATES.computeIfAbsent(name, key -> ModuleConfig.standard(false));
        // Non-toggleable and action modules ignore the call, and no change is reported.
        if (!config.toggleable || config.action) {
            return;
        }

        config.toggled = enabled;
        config.active = enabled;
        MarcelineConfig.onChanged();
    }

    public static ActivationMode activationMode(String name) {
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).mode;
    }

    public static void cycleActivationMode(String name) {
        ModuleConfig config = STATES.computeIfAbsent(name, key -> ModuleConfig.standard(false));
        if (!config.modeConfigurable || config.action) {
            return;
        }

        config.mode = config.mode.next();
        // Setting active back to toggled drops any hold state from the old mode until the next
        // tick recomputes it.
        config.active = config.toggled;
        MarcelineConfig.onChanged();
    }

    public static int bindKey(String name) {
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).bindKey;
    }

    public static void bindKey(String name, int keyCode) {
        ModuleConfig config = STATES.computeIfAbsent(name, key -> ModuleConfig.standard(false));
        if (!config.bindable) {
            return;
        }
        config.bindKey = keyCode;
        // Clearing the last-down flag means a key already held at bind time counts as a fresh
        // press on the next tick.
        config.lastPhysicalDown = false;
        MarcelineConfig.onChanged();
    }

    public static boolean canBind(String name) {
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).bindable;
    }

    public static boolean canToggle(String name) {
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).toggleable;
    }

    public static boolean canConfigureMode(String name) {
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).modeConfigurable;
    }

    public static boolean isAction(String name) {
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).action;
    }

    public static boolean consumeActionPress(String name) {
        // Uses get rather than computeIfAbsent, so querying an unknown name registers nothing.
        ModuleConfig config = STATES.get(name);
        if (config == null || !config.action || !config.pressedThisTick) {
            return false;
        }

        // Clearing the flag makes each press consumable once; a second call in the same tick
        // returns false.
        config.pressedThisTick = false;
        return true;
    }

    public static int styleVariant(String name) {
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).styleVariant;
    }

    public static void cycleStyleVariant(String name) {
        ModuleConfig config = STATES.computeIfAbsent(name, key -> ModuleConfig.standard(false));
        // styleCount is at least 1, so a single-style module never changes and no change is
        // reported.
        if (config.styleCount <= 1) {
            return;
        }
        // Wraps around: with styleCount 3 the variant goes 0, 1, 2, 0.
        config.styleVariant = (config.styleVariant + 1) % config.styleCount;
        MarcelineConfig.onChanged();
    }

    public static boolean hasStyleVariants(String name) {
        return STATES.getOrDefault(name, ModuleConfig.DISABLED).styleCount > 1;
    }

    public static Map<String, StateSnapshot> exportStates() {
        Map<String, StateSnapshot> snapshots = new LinkedHashMap<>();
        for (Map.Entry<String, ModuleConfig> entry : STATES.entrySet()) {
            ModuleConfig config = entry.getValue();
            // Only toggled is saved, not active, and the mode is saved by its enum name so
            // applyStates can parse it back.
            snapshots.put(entry.getKey(), new StateSnapshot(config.toggled, config.mode.name(), config.bindKey, config.styleVariant));
        }
        return snapshots;
    }

    public static void forEachState(StateVisitor visitor) {
        if (visitor == null) {
            return;
        }

        for (Map.Entry<String, ModuleConfig> entry : STATES.entrySet()) {
            ModuleConfig config = entry.getValue();
            visitor.visit(entry.getKey(), config.active, config.action);
        }
    }

    public static void applyStates(Map<String, StateSnapshot> snapshots) {
        if (snapshots == null) {
            return;
        }

        for (Map.Entry<String, StateSnapshot> entry : snapshots.entrySet()) {
            // Names not already defined are skipped, so a snapshot cannot create modules.
            ModuleConfig config = STATES.get(entry.getKey());
            StateSnapshot snapshot = entry.getValue();
            if (config == null || snapshot == null) {
                continue;
            }

            // Each field is written only when the module's matching capability flag allows it.
            // styleVariant is always written.
            if (config.toggleable && !config.action) {
                config.toggled = snapshot.toggled();
                config.active = snapshot.toggled();
            }
            if (config.modeConfigurable) {
                try {
                    // An unknown or null mode name falls back to the module's default mode instead
                    // of failing the whole load.
                    config.mode = ActivationMode.valueOf(snapshot.mode());
                } catch (IllegalArgumentException | NullPointerException ignored) {
                    config.mode = config.defaultMode;
                }
            }
            if (config.bindable) {
                config.bindKey = snapshot.bindKey();
                config.lastPhysicalDown = false;
            }
            // floorMod keeps any saved value in range, negatives included: with styleCount 3, a
            // saved 4 becomes 1 and -1 becomes 2.
            config.styleVariant = Math.floorMod(snapshot.styleVariant(), config.styleCount);
        }
    }

    public static void resetToDefaults() {
        // Restores every defined module to its construction defaults without calling onChanged.
        for (ModuleConfig config : STATES.values()) {
            config.reset();
        }
    }

    public static void tick(class_310 client) {
        class_1041 window = client.method_22683();
        // While any screen is open every binding reads as up, so holds end. lastPhysicalDown then
        // becomes false, so a key still held when the screen closes counts as a new press.
        boolean blockBoundInput = shouldBlockBoundInput(client.field_1755);
        for (ModuleConfig config : STATES.values()) {
            boolean down = !blockBoundInput && isBoundDown(window, config.bindKey);
            // Cleared for every module each tick, so an action press not consumed within its tick
            // is lost. A held key does not produce it again.
            config.pressedThisTick = false;

            if (config.action) {
                config.active = false;
                // Only the rising edge counts: holding the key for many ticks yields one press.
                config.pressedThisTick = down && !config.lastPhysicalDown;
            } else if (!config.toggleable) {
                // Non-toggleable modules are active exactly while their key is down.
                config.active = down;
            } else if (config.mode == ActivationMode.HOLD) {
                config.active = config.toggled && down;
            } else {
                // TOGGLE mode flips on the rising edge and reports it, since the change alters
                // saved state.
                if (down && !config.lastPhysicalDown) {
                    config.toggled = !config.toggled;
                    MarcelineConfig.onChanged();
                }
                config.active = config.toggled;
            }

            // Stored after every branch so the next tick can detect a rising edge.
            config.lastPhysicalDown = down;
        }
        // Counting down after polling means a scroll recorded before this tick reads as down for
        // two ticks: 2 gives down then 1, and 1 gives down then 0.
        scrollUpTicks = Math.max(0, scrollUpTicks - 1);
        scrollDownTicks = Math.max(0, scrollDownTicks - 1);
    }

    private static boolean shouldBlockBoundInput(class_437 screen) {
        return screen != null;
    }

    public static String bindLabel(String name) {
        int keyCode = bindKey(name);
        if (keyCode == UNBOUND) {
            return "none";
        }
        if (keyCode == SCROLL_UP) {
            return "MWHEEL+";
        }
        if (keyCode == SCROLL_DOWN) {
            return "MWHEEL-";
        }
        // Scroll codes are tested first because they also lie above MOUSE_OFFSET and would
        // otherwise be taken for mouse buttons.
        if (keyCode >= MOUSE_OFFSET) {
            return switch (keyCode - MOUSE_OFFSET) {
                case 0 -> "M1";
                case 1 -> "M2";
                case 2 -> "M3";
                // Buttons past the third are labelled counting from one: code 1003 is button index
                // 3 and shows as M4.
                default -> "M" + ((keyCode - MOUSE_OFFSET) + 1);
            };
        }

        // GLFW's layout-aware printable name is tried first. The fixed table below only covers
        // keys that have no printable name.
        String keyName = GLFW.glfwGetKeyName(keyCode, 0);
        if (keyName != null && !keyName.isBlank()) {
            return keyName.toUpperCase();
        }

        return switch (keyCode) {
            case GLFW.GLFW_KEY_SPACE -> "SPACE";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "LSHIFT";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "RSHIFT";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "LCTRL";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "RCTRL";
            case GLFW.GLFW_KEY_LEFT_ALT -> "LALT";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "RALT";
            case GLFW.GLFW_KEY_TAB -> "TAB";
            case GLFW.GLFW_KEY_ENTER -> "ENTER";
            case GLFW.GLFW_KEY_BACKSPACE -> "BACK";
            case GLFW.GLFW_KEY_INSERT -> "INS";
            case GLFW.GLFW_KEY_ESCAPE -> "ESC";
            case GLFW.GLFW_KEY_F5 -> "F5";
            case GLFW.GLFW_KEY_F6 -> "F6";
            case GLFW.GLFW_KEY_F7 -> "F7";
            case GLFW.GLFW_KEY_F8 -> "F8";
            case GLFW.GLFW_KEY_F9 -> "F9";
            case GLFW.GLFW_KEY_F10 -> "F10";
            default -> "KEY " + keyCode;
        };
    }

    private static boolean isBoundDown(class_1041 window, int keyCode) {
        if (keyCode == UNBOUND) {
            return false;
        }
        if (keyCode == SCROLL_UP) {
            return scrollUpTicks > 0;
        }
        if (keyCode == SCROLL_DOWN) {
            return scrollDownTicks > 0;
        }
        // Subtracting the offset gives the GLFW mouse button index passed to glfwGetMouseButton.
        if (keyCode >= MOUSE_OFFSET) {
            return GLFW.glfwGetMouseButton(window.method_4490(), keyCode - MOUSE_OFFSET) == GLFW.GLFW_PRESS;
        }

        return class_3675.method_15987(window.method_4490(), keyCode);
    }

    // Scroll binds stay "pressed" for a couple of ticks so tick() can observe them.
    public static void recordScroll(double vertical) {
        // Zero movement changes neither counter, and a new scroll restarts the count at 2 rather
        // than adding to it.
        if (vertical > 0.0) {
            scrollUpTicks = 2;
        } else if (vertical < 0.0) {
            scrollDownTicks = 2;
        }
    }

    public static boolean isBindingDownNow(String name, class_310 client) {
        ModuleConfig config = STATES.get(name);
        if (config == null || client == null) {
            return false;
        }
        // Reads the physical state directly, ignoring open screens and the per-tick state that
        // tick keeps.
        return isBoundDown(client.method_22683(), config.bindKey);
    }

    @Environment(EnvType.CLIENT)
    public enum ActivationMode {
        TOGGLE("toggle"),
        HOLD("hold");

        private final String label;

        ActivationMode(String label) {
            this.label = label;
        }

        public String label() {
            return this.label;
        }

        public ActivationMode next() {
            // With only two modes, next simply alternates between them.
            return this == TOGGLE ? HOLD : TOGGLE;
        }
    }

    @Environment(EnvType.CLIENT)
    public record StateSnapshot(boolean toggled, String mode, int bindKey, int styleVariant) {
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface StateVisitor {
        void visit(String moduleName, boolean active, boolean action);
    }

    @Environment(EnvType.CLIENT)
    private static final class ModuleConfig {
        /**
         * Shared fallback for unknown names. Only query methods read it and it is never stored in
         * STATES, so the shown code never changes it.
         */
        private static final ModuleConfig DISABLED = new ModuleConfig(false, ActivationMode.TOGGLE, UNBOUND, 1, false, false, false, false);

        private final boolean defaultToggled;
        private final ActivationMode defaultMode;
        private final int defaultBindKey;
        private final int defaultStyleVariant;
        private boolean toggled;
        private boolean active;
        private ActivationMode mode;
        private int bindKey;
        /**
         * Binding state from the previous tick, used for rising-edge detection.
         */
        private boolean lastPhysicalDown;
        /**
         * Set by tick on a new press of an action module and cleared by consumeActionPress or by
         * the next tick.
         */
        private boolean pressedThisTick;
        private int styleVariant;
        private final int styleCount;
        private final boolean toggleable;
        private final boolean bindable;
        private final boolean modeConfigurable;
        private final boolean action;

        private ModuleConfig(boolean enabledByDefault, ActivationMode defaultMode, int defaultBindKey, int defaultStyleCount,
                             boolean toggleable, boolean bindable, boolean modeConfigurable, boolean action) {
            this.defaultToggled = enabledByDefault;
            this.defaultMode = defaultMode;
            this.defaultBindKey = defaultBindKey;
            // Every module's default style variant is 0, whatever its styleCount.
            this.defaultStyleVariant = 0;
            this.toggled = enabledByDefault;
            this.active = enabledByDefault;
            this.mode = defaultMode;
            this.bindKey = defaultBindKey;
            // Clamped to at least 1 so the modulo in cycleStyleVariant and applyStates cannot
            // divide by zero.
            this.styleCount = Math.max(1, defaultStyleCount);
            this.toggleable = toggleable;
            this.bindable = bindable;
            this.modeConfigurable = modeConfigurable;
            this.action = action;
        }

        private static ModuleConfig standard(boolean enabledByDefault) {
            return new ModuleConfig(enabledByDefault, ActivationMode.TOGGLE, UNBOUND, 1, true, true, true, false);
        }

        private void reset() {
            this.toggled = this.defaultToggled;
            this.active = this.defaultToggled;
            this.mode = this.defaultMode;
            this.bindKey = this.defaultBindKey;
            this.lastPhysicalDown = false;
            this.pressedThisTick = false;
            this.styleVariant = this.defaultStyleVariant;
        }
    }
}
