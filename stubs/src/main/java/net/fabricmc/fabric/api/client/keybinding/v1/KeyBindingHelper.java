// Stand-in for Fabric API's KeyBindingHelper: registering a key binding hands it back.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /**
     * Registers nothing in this stub, unlike Fabric API, which adds the binding to the game's
     * controls.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        return binding;
    }
}
