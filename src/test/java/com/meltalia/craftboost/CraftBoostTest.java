package com.meltalia.craftboost;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CraftBoostTest {
    static final String STICK = "craft 1 2 oak_planks oak_planks";
    static final class_1799 PLANKS = new class_1799(class_7923.field_41178.get(class_2960.parse("oak_planks")), 1);
    static MinecraftServer server;

    record Slots(List<class_1799> stacks) implements class_9695 {
        public class_1799 method_59984(int slot) {
            return stacks.get(slot);
        }

        public int method_59983() {
            return stacks.size();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        server = MinecraftServer.start();
    }

    @BeforeEach
    void freshRecipes() {
        server.command("reload");
    }

    static int cached() {
        return CraftBoostMod.RECIPE_MATCH_CACHE.size();
    }

    @Test
    void startReadsTheModMetadata() {
        assertEquals("1.0.0", FabricLoader.getInstance().getModContainer(CraftBoostMod.MOD_ID).orElseThrow()
                .getMetadata().getVersion().getFriendlyString());
    }

    @Test
    void equalGridIsServedFromTheCache() {
        assertEquals("minecraft:stick, scans: 1", server.command(STICK));
        assertEquals("minecraft:stick, scans: 1", server.command(STICK));
        assertEquals("no recipe matched, scans: 2", server.command("craft 1 1 stick"));
        assertEquals("no recipe matched, scans: 2", server.command("craft 1 1 stick"));
    }

    @Test
    void clientWorldsOtherInputsAndUnregisteredTypesScanEveryTime() {
        class_1863 manager = server.recipeManager;
        class_9694 grid = new class_9694(1, 2, List.of(PLANKS, PLANKS));
        for (int i = 0; i < 2; i++) {
            manager.method_8132(class_3956.field_17545, grid, new class_1937(true));
            manager.method_8132(class_3956.field_17545, new Slots(List.of(PLANKS, PLANKS)), server.world);
            manager.method_8132(new class_3956<>() {}, grid, server.world);
        }
        assertEquals(6, manager.scans);
        assertEquals(0, cached());
    }

    @Test
    void stopEmptiesTheCache() {
        server.command(STICK);
        assertEquals(1, cached());
        server.command("stop");
        assertEquals(0, cached());
    }

    @Test
    void reloadEmptiesTheCache() {
        server.command(STICK);
        assertEquals(1, cached());
        server.command("reload");
        assertEquals(0, cached());
    }

    @Test
    void every200thTickSweepsExpiredEntries() throws InterruptedException {
        server.command(STICK);
        Thread.sleep(5000);
        server.command("craft 1 1 oak_log");
        server.command("tick 199");
        assertEquals(2, cached());
        server.command("tick 1");
        assertEquals(1, cached());
    }

    @Test
    void cacheExpiresAtItsTtlAndEvictsExpiredThenOldest() throws InterruptedException {
        RecipeMatchCache.RecipeCacheKey a = key("a"), b = key("b"), c = key("c");
        RecipeMatchCache instant = new RecipeMatchCache(2, 0);
        instant.put(a, Optional.empty());
        assertNull(instant.get(a));

        RecipeMatchCache cache = new RecipeMatchCache(2, 200);
        cache.put(a, Optional.empty());
        cache.put(b, Optional.empty());
        Thread.sleep(200);
        cache.put(c, Optional.empty());
        assertEquals(1, cache.size());
        cache.put(a, Optional.empty());
        Thread.sleep(2);
        cache.put(b, Optional.empty());
        assertNull(cache.get(c));
        assertEquals(Optional.empty(), cache.get(a));
    }

    static RecipeMatchCache.RecipeCacheKey key(String hash) {
        return new RecipeMatchCache.RecipeCacheKey(hash, class_2960.parse("crafting"), 1);
    }

    @Test
    void inputHashHoldsShapeSlotsCountsAndComponents() {
        class_1799 named = new class_1799(PLANKS.item(), 2, new class_9323(Map.of("custom_name", "A")));
        assertEquals("1x2:minecraft:oak_planks#1#;_,", hash(new class_9694(1, 2, List.of(PLANKS, new class_1799(null, 0)))));
        assertEquals("1:minecraft:oak_planks#2#class_9323[values={custom_name=A}];", hash(new Slots(List.of(named))));
        assertNotEquals(hash(new class_9694(1, 2, List.of(PLANKS, PLANKS))), hash(new class_9694(2, 1, List.of(PLANKS, PLANKS))));
    }

    static String hash(class_9695 input) {
        return RecipeMatchCache.computeInputHash(input);
    }
}
