// Stand-in for the game's Blocks (class_2246): the blocks the host can place.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", null);
    public static final class_2248 field_10340 = new class_2248("stone", new class_238(0, 0, 0, 1, 1, 1));
    // A ladder stands against the south side of its block.
    public static final class_2248 field_9983 = new class_2248("ladder", new class_238(0, 0, 0.8125, 1, 1, 1));
    public static final class_2248 field_10597 = new class_2248("vine", null);
    public static final class_2248 field_28675 = new class_2248("glow_berries", null);

    private class_2246() {
    }

    public static class_2248 byName(String name) {
        return switch (name) {
            case "stone" -> field_10340;
            case "ladder" -> field_9983;
            case "vine" -> field_10597;
            case "glow_berries" -> field_28675;
            case "air" -> field_10124;
            default -> throw new IllegalArgumentException("unknown block " + name);
        };
    }
}
