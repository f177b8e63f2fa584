// Stand-in for the game's PlayerListEntry (class_640): a tab-list row.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private final int listOrder;

    public class_640(GameProfile profile, int listOrder) {
        this.profile = profile;
        this.listOrder = listOrder;
    }

    public GameProfile method_2966() {
        return profile;
    }

    /**
     * Gives a colour from the name's hash instead of the player's skin textures.
     */
    public class_8685 method_52810() {
        return new class_8685(0xFF000000 | profile.getName().hashCode());
    }

    public int method_62154() {
        return listOrder;
    }
}
