/*
 * Holds a pending scout category for each player UUID in a concurrent map, so calls from different
 * threads can share it. Setting a category again overwrites the earlier value. getAndClear returns
 * the value once and removes it, returning null when nothing is pending.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * 临时存储：记录玩家待处理的情报分类
 *
 * UUID → category
 */
public class ScoutCategoryStorage {

    private static final Map<UUID, String> pendingCategories = new ConcurrentHashMap<>();

    // 记录分类
    public static void setCategory(UUID playerUUID, String category) {
        pendingCategories.put(playerUUID, category);
    }

    // 取出并清除
    @Nullable
    public static String getAndClear(UUID playerUUID) {
        return pendingCategories.remove(playerUUID);
    }

    // 仅读取，不清除
    @Nullable
    public static String peek(UUID playerUUID) {
        return pendingCategories.get(playerUUID);
    }

    // 判断玩家是否有待消费的分类
    public static boolean hasPending(UUID playerUUID) {
        return pendingCategories.containsKey(playerUUID);
    }

    // 手动清除
    public static void clear(UUID playerUUID) {
        pendingCategories.remove(playerUUID);
    }
}
