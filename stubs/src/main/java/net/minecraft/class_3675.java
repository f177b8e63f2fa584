// Stand-in for the game's InputUtil (class_3675): key types, keys by code, and which keys are held.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public final class class_3675 {
    private static final Set<Integer> HELD = new HashSet<>();

    private class_3675() {
    }

    public static void setHeld(int code, boolean down) {
        if (down) {
            HELD.add(code);
        } else {
            HELD.remove(code);
        }
    }

    /**
     * The window is ignored and the answer comes only from setHeld, where the game asks GLFW for
     * the key's state.
     */
    public static boolean method_15987(long window, int code) {
        return HELD.contains(code);
    }

    public enum class_307 {
        field_1668,
        field_1672;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    public record class_306(class_307 type, int code) {
        public int method_1444() {
            return code;
        }

        /**
         * Gives fixed English names, where the game gives translated names.
         */
        public class_2561 method_27445() {
            if (type == class_307.field_1672) {
                return class_2561.method_43470("Button " + (code + 1));
            }
            if (code >= 33 && code <= 96) {
                return class_2561.method_43470(String.valueOf((char) code));
            }
            if (code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25) {
                return class_2561.method_43470("F" + (code - GLFW.GLFW_KEY_F1 + 1));
            }
            return class_2561.method_43470(switch (code) {
                case GLFW.GLFW_KEY_INSERT -> "Insert";
                case GLFW.GLFW_KEY_DELETE -> "Delete";
                case GLFW.GLFW_KEY_HOME -> "Home";
                case GLFW.GLFW_KEY_END -> "End";
                case GLFW.GLFW_KEY_SPACE -> "Space";
                case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
                case GLFW.GLFW_KEY_RIGHT_SHIFT -> "Right Shift";
                case GLFW.GLFW_KEY_TAB -> "Tab";
                case GLFW.GLFW_KEY_UNKNOWN -> "Not bound";
                default -> "Key " + code;
            });
        }
    }
}
