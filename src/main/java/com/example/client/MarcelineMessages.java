/*
 * Builds the tagged chat lines this client shows and delivers them to the local player. Each line
 * is the word "marceline" in the accent colour from VisualSettings, then a muted separator, then
 * either a muted message or a white module name. Both send paths do nothing without a player or
 * when the global chat switch in ModuleState is off. sendModule also needs the module named by its
 * toggle key to be enabled.
 */
package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class MarcelineMessages {
    private static final String CHAT_MESSAGES = "Chat Messages";
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * ARGB with full alpha, used for the separator and plain message text so they read below the
     * accent-coloured tag.
     */
    private static final int MUTED = 0xFFB9BDC3;

    private MarcelineMessages() {
    }

    public static class_2561 prefixed(String message) {
        return class_2561.method_43470("marceline").method_27694(style -> style.method_36139(VisualSettings.accentColor()))
                .method_10852(class_2561.method_43470(" | ").method_27694(style -> style.method_36139(MUTED)))
                .method_10852(class_2561.method_43470(message).method_27694(style -> style.method_36139(MUTED)));
    }

    /**
     * Same three-part chain as prefixed, except the last part is white so module names stand out
     * from ordinary messages.
     */
    public static class_2561 prefixedModule(String moduleName) {
        return class_2561.method_43470("marceline").method_27694(style -> style.method_36139(VisualSettings.accentColor()))
                .method_10852(class_2561.method_43470(" | ").method_27694(style -> style.method_36139(MUTED)))
                .method_10852(class_2561.method_43470(moduleName).method_27694(style -> style.method_36139(WHITE)));
    }

    public static void send(class_746 player, String message) {
        if (player == null || isChatMutedByGlobalToggle()) {
            return;
        }

        player.method_7353(prefixed(message), false);
    }

    public static void sendModule(class_746 player, String moduleName, String toggleKey) {
        // toggleKey is looked up as a module name in ModuleState, so an undefined key reads as
        // disabled and nothing is sent.
        if (player == null || !ModuleState.isEnabled(toggleKey) || isChatMutedByGlobalToggle()) {
            return;
        }

        player.method_7353(prefixedModule(moduleName), false);
    }

    // Chat output is only muted when the global toggle has been defined and is switched off.
    private static boolean isChatMutedByGlobalToggle() {
        // Checking containsKey first matters because isEnabled returns false for undefined names,
        // which would otherwise mute all chat output whenever the switch was never defined.
        return ModuleState.exportStates().containsKey(CHAT_MESSAGES) && !ModuleState.isEnabled(CHAT_MESSAGES);
    }
}
