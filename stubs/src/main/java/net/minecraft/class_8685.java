// Stand-in for the game's SkinTextures (class_8685): a player's skin, drawn as one colour.
package net.minecraft;

public record class_8685(int color) {
}
