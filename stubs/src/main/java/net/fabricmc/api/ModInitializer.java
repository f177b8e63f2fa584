// Stand-in for Fabric Loader: the common entry point interface.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
