// Stand-in for the game's RenderLayer (class_1921): only its name, lines or quads.
package net.minecraft;

public record class_1921(String name) {
    private static final class_1921 LINES = new class_1921("lines");
    private static final class_1921 QUADS = new class_1921("quads");

    public static class_1921 method_23594() {
        return LINES;
    }

    public static class_1921 method_49042() {
        return QUADS;
    }
}
