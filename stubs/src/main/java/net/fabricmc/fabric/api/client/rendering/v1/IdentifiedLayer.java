// Stand-in for Fabric API's IdentifiedLayer: ids of the vanilla HUD layers.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_2960;

public final class IdentifiedLayer {
    public static final class_2960 HOTBAR_AND_BARS = class_2960.method_60655("minecraft", "hotbar_and_bars");
    public static final class_2960 SUBTITLES = class_2960.method_60655("minecraft", "subtitles");

    private IdentifiedLayer() {
    }
}
