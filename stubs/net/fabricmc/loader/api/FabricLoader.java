// Stand-in for Fabric Loader (FabricLoader): knows the mod of fabric.mod.json and starts its main entrypoints.
package net.fabricmc.loader.api;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.impl.GameClassLoader;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final JsonObject mod = GameClassLoader.mod;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        Version version = () -> mod.get("version").getAsString();
        ModMetadata metadata = () -> version;
        return id.equals(mod.get("id").getAsString()) ? Optional.of(() -> metadata) : Optional.empty();
    }

    public void start() throws ReflectiveOperationException {
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
    }
}
