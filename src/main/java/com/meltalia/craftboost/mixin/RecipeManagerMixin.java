/*
 * Wraps the manager's getFirstMatch with two injections that share the static cache: at entry a
 * stored result, including a stored empty Optional, is returned without running the original
 * lookup, and at each return the result is stored. Both handlers act only on class_9694 inputs
 * whose world is null or has field_9236 false, and both must build the key identically or stored
 * results will never be found.
 */
package com.meltalia.craftboost.mixin;

import com.meltalia.craftboost.CraftBoostMod;
import com.meltalia.craftboost.RecipeMatchCache;

import java.util.Optional;

import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_7923;
import net.minecraft.class_8786;
import net.minecraft.class_9694;
import net.minecraft.class_9695;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1863.class, priority = 900)
public class RecipeManagerMixin {

    private static final String GET_FIRST_MATCH_DESC =
            "getFirstMatch(Lnet/minecraft/recipe/RecipeType;Lnet/minecraft/recipe/input/RecipeInput;Lnet/minecraft/world/World;)Ljava/util/Optional;";

    @Inject(method = GET_FIRST_MATCH_DESC, at = @At("HEAD"), cancellable = true)
    private void craftBoost$tryCache(
            class_3956<?> type,
            class_9695 input,
            class_1937 world,
            CallbackInfoReturnable<Optional<class_8786<?>>> cir
    ) {
        // 跳过非合成网格输入
        if (!(input instanceof class_9694)) {
            return;
        }

        // 跳过客户端世界
        if (world != null && world.field_9236) {
            return;
        }

        try {
            class_2960 typeId = class_7923.field_41188.method_10221(type);
            if (typeId == null) {
                return;
            }

            // The identity hash of this manager instance keeps results from different manager
            // objects apart even for the same input.
            int managerId = System.identityHashCode(this);
            String inputHash = RecipeMatchCache.computeInputHash(input);
            RecipeMatchCache.RecipeCacheKey key = new RecipeMatchCache.RecipeCacheKey(
                    inputHash, typeId, managerId);
            Optional<class_8786<?>> cached = CraftBoostMod.RECIPE_MATCH_CACHE.get(key);

            // A null from get is a miss and lets the original method run; any non-null Optional,
            // empty or not, replaces its result.
            if (cached != null) {
                cir.setReturnValue(cached);
            }
        } catch (Exception e) {
            // 不允许缓存逻辑导致游戏崩溃，记录警告后回退到原版行为。
            CraftBoostMod.LOGGER.warn("[CraftBoost] Cache lookup failed, falling back to vanilla.", e);
        }
    }

    @Inject(method = GET_FIRST_MATCH_DESC, at = @At("RETURN"))
    private void craftBoost$storeCache(
            class_3956<?> type,
            class_9695 input,
            class_1937 world,
            CallbackInfoReturnable<Optional<class_8786<?>>> cir
    ) {
        // 跳过非合成网格输入
        if (!(input instanceof class_9694)) {
            return;
        }

        // 跳过客户端世界
        if (world != null && world.field_9236) {
            return;
        }

        try {
            class_2960 typeId = class_7923.field_41188.method_10221(type);
            if (typeId == null) {
                return;
            }

            int managerId = System.identityHashCode(this);
            String inputHash = RecipeMatchCache.computeInputHash(input);
            RecipeMatchCache.RecipeCacheKey key = new RecipeMatchCache.RecipeCacheKey(
                    inputHash, typeId, managerId);
            // Stores whatever the original method returned, so a no-match is cached as an empty
            // Optional and the next identical query skips the recipe scan until that entry
            // expires.
            CraftBoostMod.RECIPE_MATCH_CACHE.put(key, cir.getReturnValue());
        } catch (Exception e) {
            // 不允许缓存逻辑导致游戏崩溃，记录警告后不缓存本次结果。
            CraftBoostMod.LOGGER.warn("[CraftBoost] Cache store failed, result not cached.", e);
        }
    }
}
