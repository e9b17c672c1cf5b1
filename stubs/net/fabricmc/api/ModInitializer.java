// Stand-in for Fabric Loader's main entrypoint type (ModInitializer).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
