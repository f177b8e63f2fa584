// Stand-in for the game's MinecraftServer: the players it holds and whether it runs this mod.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

public class MinecraftServer {
    public final List<class_3222> players = new ArrayList<>();
    public final boolean runsMod;

    public MinecraftServer(boolean runsMod) {
        this.runsMod = runsMod;
    }
}
