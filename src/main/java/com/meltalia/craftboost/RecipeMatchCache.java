/*
 * Keeps recent recipe match results in a concurrent map keyed by a text form of the crafting
 * input, the recipe type id and an int identifying the manager. Each entry stamps its creation
 * time; get discards an entry once ttlMillis has passed, put trims the map when it grows past
 * maxSize by first dropping expired entries and then the oldest ones, and cleanExpired sweeps the
 * whole map for callers that run it periodically. A cached Optional.empty records a known
 * no-match, distinct from the null that get returns on a miss.
 */
package com.meltalia.craftboost;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8786;
import net.minecraft.class_9323;
import net.minecraft.class_9694;
import net.minecraft.class_9695;

/**
 * 配方匹配结果缓存。
 * <p>
 * 缓存 getFirstMatch 查询的匹配结果，避免对相同合成输入重复遍历全部配方。
 * 使用输入 hash + 配方类型 + RecipeManager 实例身份作为缓存键。
 */
public class RecipeMatchCache {

    private static final int DEFAULT_MAX_SIZE = 256;
    private static final long DEFAULT_TTL_MILLIS = 5000;

    /** 缓存的最大容量。*/
    private final int maxSize;
    /** 缓存项的最大存活时间（毫秒）。*/
    private final long ttlMillis;

    /**
     * 单个缓存项，包含 Optional 匹配结果和创建时间戳。
     */
    private static final class CacheEntry {
        /** 缓存的配方匹配结果。*/
        final Optional<class_8786<?>> value;
        /** 缓存项创建时的 System.currentTimeMillis() 时间戳。*/
        final long createdAt;

        CacheEntry(Optional<class_8786<?>> value, long createdAt) {
            this.value = value;
            this.createdAt = createdAt;
        }

        boolean isExpired(long ttlMillis, long now) {
            // An entry counts as expired from the moment its age equals the TTL: created at 1000
            // with a 5000 ms TTL, it is live at 5999 and expired at 6000.
            return now - createdAt >= ttlMillis;
        }
    }

    /** 底层线程安全缓存存储。*/
    private final ConcurrentHashMap<RecipeCacheKey, CacheEntry> cache = new ConcurrentHashMap<>();

    /** 使用默认容量和存活时间。*/
    public RecipeMatchCache() {
        this(DEFAULT_MAX_SIZE, DEFAULT_TTL_MILLIS);
    }

    public RecipeMatchCache(int maxSize, long ttlMillis) {
        this.maxSize = maxSize;
        this.ttlMillis = ttlMillis;
    }

    /** 缓存键：输入 hash + 配方类型 + RecipeManager 实例身份。*/
    public record RecipeCacheKey(String inputHash, class_2960 recipeType, int managerId) {
    }

    /**
     * 获取缓存的匹配结果。未命中或已过期返回 {@code null}。
     */
    public Optional<class_8786<?>> get(RecipeCacheKey key) {
        long now = System.currentTimeMillis();
        CacheEntry entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.isExpired(ttlMillis, now)) {
            // The two-argument remove deletes only if the key still maps to this exact entry, so a
            // fresher entry put by another thread in between survives.
            cache.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    /**
     * 写入缓存。
     */
    public void put(RecipeCacheKey key, Optional<class_8786<?>> value) {
        long now = System.currentTimeMillis();
        cache.put(key, new CacheEntry(value, now));
        // With the default 256, the put that brings the map to 257 entries triggers eviction back
        // down to at most 256.
        if (cache.size() > maxSize) {
            evictExcess();
        }
    }

    /**
     * 清理所有过期条目。
     */
    public void cleanExpired() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<RecipeCacheKey, CacheEntry>> it = cache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<RecipeCacheKey, CacheEntry> e = it.next();
            if (e.getValue().isExpired(ttlMillis, now)) {
                it.remove();
            }
        }
    }

    /** 清空缓存。配方重载和服务器停止时调用。*/
    public void clear() {
        cache.clear();
    }

    public int size() {
        return cache.size();
    }

    /**
     * 通过淘汰最旧条目的方式维持缓存大小。
     */
    private void evictExcess() {
        long now = System.currentTimeMillis();
        // 第一步：清理所有过期条目
        cache.entrySet().removeIf(e -> e.getValue().isExpired(ttlMillis, now));

        // 第二步：如有必要，淘汰最旧的条目
        while (cache.size() > maxSize) {
            Map.Entry<RecipeCacheKey, CacheEntry> oldest = null;
            for (Map.Entry<RecipeCacheKey, CacheEntry> e : cache.entrySet()) {
                // Each pass scans every entry for the smallest createdAt, so trimming costs a full
                // scan per removed entry; on equal timestamps the first entry met stays the choice
                // because the comparison is strict.
                if (oldest == null || e.getValue().createdAt < oldest.getValue().createdAt) {
                    oldest = e;
                }
            }
            // Ends the loop when no entry is found, e.g. an empty map with a negative maxSize,
            // which would otherwise spin forever.
            if (oldest == null) break;
            cache.remove(oldest.getKey(), oldest.getValue());
        }
    }

    /**
     * 为配方输入（{@link class_9695}）计算快速 hash。
     * <p>
     * hash 包含合成网格尺寸信息，以区分布局不同的相同物品（如 2x2 与 3x3）。
     * 每个槽位的物品 id、数量和数据组件均用于区分附魔、自定义名称等变体物品。
     *
     * @param input 合成输入
     * @return 用于缓存键的字符串 hash
     */
    public static String computeInputHash(class_9695 input) {
        // 合成网格尺寸信息用于区分布局不同的相同物品（如 2x2 与 3x3）
        StringBuilder sb = new StringBuilder(96);
        // The key begins with method_59991 x method_59992 for class_9694 inputs, e.g. "3x3:", and
        // with the slot count otherwise, so the same slot contents in differently shaped grids
        // give different keys.
        if (input instanceof class_9694 crafting) {
            sb.append(crafting.method_59991()).append('x').append(crafting.method_59992()).append(':');
        } else {
            sb.append(input.method_59983()).append(':');
        }
        for (int slot = 0; slot < input.method_59983(); slot++) {
            appendStackHash(sb, input.method_59984(slot));
        }
        return sb.toString();
    }

    private static void appendStackHash(StringBuilder sb, class_1799 stack) {
        // Every slot adds a terminated token, "_," when null or empty, otherwise id#count# plus
        // any non-empty components and ';', so slot positions stay aligned, e.g.
        // "2x2:_,<id>#1#;_,_,".
        if (stack == null || stack.method_7960()) {
            sb.append("_,");
            return;
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        sb.append(id).append('#').append(stack.method_7947()).append('#');
        class_9323 components = stack.method_57353();
        if (components != null && !components.method_57837()) {
            sb.append(components);
        }
        sb.append(';');
    }
}
