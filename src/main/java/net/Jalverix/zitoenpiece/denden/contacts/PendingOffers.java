/*
 * Tracks at most one outstanding seat offer per player UUID, each with the offered WGRank and an
 * expiry compared against world.func_82737_E(). ThroneWatcher records an offer right after
 * reserving the seat in WGData. expire and onLogout therefore release that reservation when they
 * drop an offer, while clear removes only the map entry and leaves the release to its caller.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

/**
 * 纯内存存储，服务器重启后不保留。
 */
public final class PendingOffers {
    
    private static final Map<UUID, Offer> OFFERS = new HashMap<>();
    
    private PendingOffers() {}
    
    /**
     * Replaces any existing offer for the same UUID without releasing that offer's reservation.
     */
    public static void put(UUID uuid, WGRank seat, long expiresAt) { OFFERS.put(uuid, new Offer(seat, expiresAt)); }
    
    @Nullable
    public static Offer get(UUID uuid) { return OFFERS.get(uuid); }
    
    public static boolean has(UUID uuid) { return OFFERS.containsKey(uuid); }
    
    public static void clear(UUID uuid) { OFFERS.remove(uuid); }
    
    /**
     * 清理过期offer及其reservation
     */
    public static void expire(ServerWorld world) {
        long now = world.func_82737_E();
        // Stale keys are collected first and removed afterwards, because removing from OFFERS
        // inside the entrySet loop would throw ConcurrentModificationException.
        List<UUID> stale = new ArrayList<>();
        // An expiry equal to now counts as expired. An offer with expiresAt 7200 is dropped when
        // now is 7200.
        for (Map.Entry<UUID, Offer> e : OFFERS.entrySet()) { if (e.getValue().expiresAt <= now) stale.add(e.getKey()); }
        // Returns before loading WGData when nothing has expired.
        if (stale.isEmpty()) return;
        WGData wg = WGData.get(world);
        for (UUID uuid : stale) {
            Offer offer = OFFERS.remove(uuid);
            if (offer != null) wg.releaseReservation(uuid, offer.seat);
        }
    }
    
    /**
     * 玩家登出时，pending offer视为拒绝。
     */
    public static void onLogout(ServerPlayerEntity player) {
        // Uses the same func_110124_au() UUID that ThroneWatcher used as the key when it stored
        // the offer.
        Offer offer = OFFERS.remove(player.func_110124_au());
        if (offer == null) return;
        WGData.get(player.func_71121_q()).releaseReservation(player.func_110124_au(), offer.seat);
    }
    
    public static final class Offer {
        public final WGRank seat;
        public final long expiresAt;
        Offer(WGRank seat, long expiresAt) {
            this.seat = seat;
            this.expiresAt = expiresAt;
        }
    }
}
