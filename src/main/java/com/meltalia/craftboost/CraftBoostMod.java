/*
 * Registers server hooks that manage the shared static recipe match cache: it is emptied when the
 * server stops and before a datapack reload, and every 200 server ticks its expired entries are
 * removed, with a debug line logged only when that removal changed the entry count.
 */
package com.meltalia.craftboost;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CraftBoost - 轻量级配方匹配缓存优化模块。
 * <p>
 * 本模组通过缓存相同合成输入的匹配结果来跳过重复的完整配方遍历。
 */
public class CraftBoostMod implements ModInitializer {
    public static final String MOD_ID = "craftboost";
    public static final Logger LOGGER = LoggerFactory.getLogger("CraftBoost");

    /** 配方匹配缓存，使用默认容量（256）和存活时间（5000 毫秒）。*/
    public static final RecipeMatchCache RECIPE_MATCH_CACHE = new RecipeMatchCache();

    /** 每 200 tick（10 秒）清理一次已过期缓存项。*/
    private static final int CACHE_CLEANUP_INTERVAL_TICKS = 200;
    /**
     * Counts end-of-tick events since the last cleanup; it lives on the initializer instance,
     * while the cache it governs is static.
     */
    private int cleanupTickCounter = 0;

    @Override
    public void onInitialize() {
        LOGGER.info("[CraftBoost] Loading CraftBoost mod...");

        FabricLoader.getInstance().getModContainer(MOD_ID).ifPresent(container ->
                LOGGER.info("[CraftBoost] Detected mod version: {}", container.getMetadata().getVersion().getFriendlyString())
        );

        ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);
        // Clearing as the reload starts drops every entry matched against the recipes loaded
        // before it.
        ServerLifecycleEvents.START_DATA_PACK_RELOAD.register((server, serverResources) -> {
            RECIPE_MATCH_CACHE.clear();
            LOGGER.info("[CraftBoost] Cleared match cache before datapack reload.");
        });
        ServerTickEvents.END_SERVER_TICK.register(this::onEndServerTick);

        LOGGER.info("[CraftBoost] Mod initialized successfully.");
    }

    private void onServerStopping(MinecraftServer server) {
        RECIPE_MATCH_CACHE.clear();
        LOGGER.info("[CraftBoost] Cleared match cache on server stop.");
    }

    private void onEndServerTick(MinecraftServer server) {
        // Ticks 1 to 199 after a reset return early; the 200th resets the counter to zero and runs
        // the cleanup, so it runs once per 200 ticks.
        cleanupTickCounter++;
        if (cleanupTickCounter < CACHE_CLEANUP_INTERVAL_TICKS) {
            return;
        }
        cleanupTickCounter = 0;
        // Sizes are read on both sides of cleanExpired so the debug line shows how many expired
        // entries it removed, e.g. 40 -> 31.
        int before = RECIPE_MATCH_CACHE.size();
        RECIPE_MATCH_CACHE.cleanExpired();
        int after = RECIPE_MATCH_CACHE.size();
        if (before != after) {
            LOGGER.debug("[CraftBoost] Cache cleanup: {} -> {} entries.", before, after);
        }
    }
}
