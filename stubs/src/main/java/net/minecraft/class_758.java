// Stand-in for the game's BackgroundRenderer (class_758): the fog colour and fog distance each frame is drawn with.
package net.minecraft;

import org.joml.Vector4f;

public final class class_758 {
    private class_758() {
    }

    /** The fog colour: half way from the sky colour at the camera to the pale horizon. */
    public static Vector4f computeFogColor(class_4184 camera, float partialTick, class_638 level) {
        // Unlike the game, water, lava and rain do not change it.
        int sky = level.getSkyColor(camera.method_19326(), partialTick);
        return new Vector4f(((sky >> 16 & 0xFF) / 255.0F + 0.75F) / 2.0F, ((sky >> 8 & 0xFF) / 255.0F + 0.85F) / 2.0F,
                ((sky & 0xFF) / 255.0F + 1.0F) / 2.0F, 1.0F);
    }

    /** Where terrain fog ends, in blocks: at the render distance (the game returns it inside its fog parameters). */
    public static float setupFog(class_4184 camera, float renderDistance, float partialTick) {
        return renderDistance;
    }
}
