// Stand-in for the game's Items (class_1802): the few items the mod and host name.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792("Air");
    public static final class_1792 field_8894 = new class_1792("Blaze Rod");
    public static final class_1792 field_8091 = new class_1792("Wooden Sword");
    public static final class_1792 field_20391 = new class_1792("Stone");

    private class_1802() {
    }

    public static class_1792 byName(String name) {
        return switch (name) {
            case "blaze_rod" -> field_8894;
            case "wooden_sword" -> field_8091;
            case "stone" -> field_20391;
            default -> field_8162;
        };
    }
}
