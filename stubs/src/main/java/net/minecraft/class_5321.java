// Stand-in for the game's RegistryKey (class_5321), used for dimension keys.
package net.minecraft;

public record class_5321(class_2960 value) {
    @Override
    public String toString() {
        // Always names the dimension registry; the game's key prints its own registry.
        return "ResourceKey[minecraft:dimension / " + value + "]";
    }
}
