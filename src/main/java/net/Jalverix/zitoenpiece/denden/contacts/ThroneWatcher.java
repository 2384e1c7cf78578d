/*
 * Sends world-government seat offers to players. tick does nothing unless world.func_82737_E() is
 * a multiple of CHECK_INTERVAL. On a check it expires old offers, prunes reservations and arms or
 * disarms the Gorosei ledger. Then, for six seats in a fixed order, it picks the qualifying player
 * with the highest devotion, reserves the seat in WGData, records a PendingOffers entry with the
 * same expiry, and starts an incoming call from THE_GREAT_ONE_ID. If the call cannot start, both
 * the offer and the reservation are undone.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import net.Jalverix.zitoenpiece.data.navy.mission.CelestialMissionManager;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.denden.calls.CallManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

/**
 * 每600tick给那些devotion-eligible且在线且有denden mushi的玩家发召唤。
 * 空的WG座位 → 为最佳候选人预约，并由The Great One来电发出邀请。
 */
public final class ThroneWatcher {
    
    /**
     * Used as a modulus, so only func_82737_E() values 0, 600, 1200 and so on pass the check in
     * tick.
     */
    private static final int CHECK_INTERVAL = 600;
    /**
     * Added to the same func_82737_E() value for both the reservation and the offer. An offer made
     * at 6000 is therefore dropped at the check where the value reaches 7200.
     */
    private static final long OFFER_TICKS = 1200L;
    
    
    private ThroneWatcher() {}
    
    public static void tick(ServerWorld world) {
        if (world.func_82737_E() % CHECK_INTERVAL != 0L) return;
        // Runs before the OldGenerationData check, so offers still expire while that data is
        // missing or uninitialized.
        PendingOffers.expire(world);
        OldGenerationData oldGen = OldGenerationData.get(world);
        if (oldGen == null || !oldGen.isInitialized()) return;
        WGData wg = WGData.get(world);
        wg.pruneReservations(world.func_82737_E());
        
        // 仅在存在 GOROSEI 候选人且该座位无空缺时启用 Ledger。
        boolean throneActive = oldGen.isNpcKingAlive();
        // This call only tests whether a candidate exists; nothing is reserved here.
        boolean goroseiCandidate = findBestCandidate(world, wg, WGRank.GOROSEI) != null;
        wg.setGoroseiLedgerArmed(goroseiCandidate && !wg.hasOpenSlot(WGRank.GOROSEI));
        
        // 已有待定offer的玩家会被跳过，因此每个玩家同时只会收到一个邀请。
        for (WGRank seat : new WGRank[] {
            WGRank.HOLY_KNIGHT, WGRank.HK_SUPREME_COMMANDER, WGRank.HOUSE_LEADER, 
            WGRank.GOROSEI, WGRank.CP0, WGRank.CP0_CHIEF
        }) {
            // Celestial seats are skipped while oldGen reports no living NPC king, and any seat
            // without an open slot is skipped as well.
            if ((seat.getBranch() == WGBranch.CELESTIAL && !throneActive)
                || !wg.hasOpenSlot(seat)) continue;
            ServerPlayerEntity best = findBestCandidate(world, wg, seat);
            // When reserve returns false, no offer is recorded and no call is started.
            if (best != null && wg.reserve(best.func_110124_au(), seat, world.func_82737_E() + OFFER_TICKS)) {
                PendingOffers.put(best.func_110124_au(),
                    seat, world.func_82737_E() + OFFER_TICKS);
                // Undoing both steps leaves the seat open, so it can be offered again at the next
                // check.
                if (!CallManager.startIncomingNpcCall(best, NpcContacts.THE_GREAT_ONE_ID)) {
                    PendingOffers.clear(best.func_110124_au());
                    wg.releaseReservation(best.func_110124_au(), seat);
                }
            }
        }
    }
    
    /**
     * 选出该座缺位的最佳候选人，无人时返回null
     */
    private static ServerPlayerEntity findBestCandidate(ServerWorld world, WGData wg, WGRank seat) {
        
        ServerPlayerEntity best = null;
        // Starting at -1 lets a player with 0 devotion still be chosen. Because the comparison
        // below uses <=, a tie keeps the player met first: of two players at 50, the earlier one
        // in the list wins.
        int bestDevotion = -1;
        // Iterates every ServerPlayerEntity returned by
        // func_73046_m().func_184103_al().func_181057_v().
        for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (PendingOffers.has(player.func_110124_au())) continue;
            if (wg.hasReservation(player.func_110124_au(), seat)) continue;
            
            IDevotionData data = DevotionCapability.get(player);
            if (data == null) continue;
            if (data.getBranch() != seat.getBranch()) continue;
            if (!isEligible(data, seat)) continue;
            // The devotion required depends on both the target seat and the player's current rank.
            if (data.getDevotion() < seat.getDevotionRequiredFrom(data.getRank())) continue;
            // Three or more strikes disqualify a player: 2 strikes pass, 3 do not.
            if (data.getStrikes() >= 3) continue;
            if (!ContactHelper.hasDenDenMushi(player)) continue;
            if (CallManager.isInCall(player.func_110124_au())) continue;
            if (data.getDevotion() <= bestDevotion) continue;
            
            bestDevotion = data.getDevotion();
            best = player;
        }
        
        return best;
    }
    
    /**
     * 资格审查
     */
    private static boolean isEligible(IDevotionData data, WGRank seat) {
        // CP0 has its own rule: the current rank must be CP9 and the player must have the
        // cp0_eligible feat. Every other seat must be the one CelestialMissionManager.getNextSeat
        // returns for this player.
        if (seat == WGRank.CP0) return data.getRank() == WGRank.CP9 && data.hasCompletedFeat("cp0_eligible");
        else return CelestialMissionManager.getNextSeat(data) == seat;
    }
}
