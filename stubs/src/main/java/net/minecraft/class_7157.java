// Stand-in for the game's CommandRegistryAccess (class_7157); nothing of it is used.
package net.minecraft;

public interface class_7157 {
}
