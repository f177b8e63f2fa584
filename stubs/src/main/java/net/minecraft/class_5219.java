// Stand-in for the game's SaveProperties (class_5219): the level name of a singleplayer world.
package net.minecraft;

public record class_5219(String method_150) {
}
