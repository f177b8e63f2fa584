// Stand-in for the game's Text (class_2561): plain strings with a colour per part.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
