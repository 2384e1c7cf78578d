/*
 * Copies the alive or dead state of OldGenerationData's NPC records into each rank's own store:
 * yonko, warlord, admiral and fleet admiral seats, plus the WG seats in WGData. sync is the entry
 * point; it stops when the data is missing or not initialized, then runs each per-rank pass. Each
 * pass keys entries by NpcIdentity.of of a name or codename, adds a living NPC only when it is
 * absent and allowed, and removes a dead one. The death hooks remove one seat at once, without
 * waiting for the next sync.
 */
package net.Jalverix.zitoenpiece.data.oldgen;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.data.wg.GoroseiLedgerService;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.minecraft.world.server.ServerWorld;

/**
 * Reconciler. Projects the OldGenerationData NPC records into each rank
 * system's own storage (yonko, warlord, admiral, fleet admiral, WG seats).
 *
 * Each run only adds or removes entries for NPC identities, so it is safe to
 * run repeatedly.
 */
public final class OldGenRankSync {

    private OldGenRankSync() {
    }

    public static void sync(ServerWorld world) {
        OldGenerationData data = OldGenerationData.get(world);
        if (data == null || !data.isInitialized()) {
            return;
        }
        // Make sure the WG leadership has a King before the seats are synced.
        data.ensureKing();
        syncYonko(world, data);
        syncWarlords(world, data);
        syncAdmirals(world, data);
        syncFleetAdmiral(world, data);
        syncCelestials(world, data);
    }

    // ---------------- Pirates ----------------

    private static void syncYonko(ServerWorld world, OldGenerationData data) {
        YonkoData yonkoData = YonkoData.get(world);
        if (yonkoData == null) {
            return;
        }
        // A dead yonko is removed only if it holds a seat. A living one is added only when it is
        // missing and canAddYonko() allows it; otherwise it is skipped this run and checked again
        // on the next sync.
        for (OldGenerationData.NpcYonko yonko : data.getNpcYonkos()) {
            UUID id = NpcIdentity.of(yonko.name);
            if (!yonko.isAlive()) {
                if (yonkoData.isYonko(id)) {
                    yonkoData.removeYonko(id);
                }
                continue;
            }
            if (!yonkoData.isYonko(id) && yonkoData.canAddYonko()) {
                yonkoData.addYonko(id);
            }
        }
    }

    private static void syncCelestials(ServerWorld world, OldGenerationData data) {
        WGData wg = WGData.get(world);
        // Reservations are pruned with world.func_82737_E() before any seat is written.
        wg.pruneReservations(world.func_82737_E());
        OldGenerationData.NpcWGOfficial king = data.getNpcKing();
        if (king != null) {
            // The record's isAlive() result goes to syncNpcSeat along with the derived UUID, name
            // and rank, so dead and living records are both passed on rather than filtered here.
            wg.syncNpcSeat(NpcIdentity.of(king.name), king.name, WGRank.KING_OF_THE_WORLD, king.isAlive());
        }
        OldGenerationData.NpcHolyKnight hkLeader = data.getNpcHolyKnightLeader();
        if (hkLeader != null) {
            wg.syncNpcSeat(NpcIdentity.of(hkLeader.name), hkLeader.name, WGRank.HK_SUPREME_COMMANDER, hkLeader.isAlive());
        }
        for (OldGenerationData.NpcHolyKnight knight : data.getNpcHolyKnights()) {
            wg.syncNpcSeat(NpcIdentity.of(knight.name), knight.name, WGRank.HOLY_KNIGHT, knight.isAlive());
        }
        for (OldGenerationData.NpcGorosei gorosei : data.getNpcGorosei()) {
            wg.syncNpcSeat(NpcIdentity.of(gorosei.name), gorosei.name, WGRank.GOROSEI, gorosei.isAlive());
        }
        syncOfficial(wg, data.getNpcWarden(), WGRank.WARDEN);
        syncOfficial(wg, data.getNpcViceWarden(), WGRank.VICE_WARDEN);
        syncOfficial(wg, data.getNpcCP9Chief(), WGRank.CP9_CHIEF);
    }

    /**
     * Shared by the three ranks that have a single official. A null official means there is no
     * record, and nothing is sent for that rank.
     */
    private static void syncOfficial(WGData wg, OldGenerationData.NpcWGOfficial official, WGRank rank) {
        if (official == null) {
            return;
        }
        wg.syncNpcSeat(NpcIdentity.of(official.name), official.name, rank, official.isAlive());
    }

    private static void syncWarlords(ServerWorld world, OldGenerationData data) {
        WarlordData warlordData = WarlordData.get(world);
        if (warlordData == null) {
            return;
        }
        for (OldGenerationData.NpcWarlord warlord : data.getNpcWarlords()) {
            UUID id = NpcIdentity.of(warlord.name);
            // Unlike the yonko and admiral passes, removeWarlord is called for every dead warlord
            // without first checking isWarlord.
            if (!warlord.isAlive()) {
                warlordData.removeWarlord(id);
                continue;
            }
            if (!warlordData.isWarlord(id) && warlordData.canAddWarlord()) {
                warlordData.addWarlord(id);
            }
        }
    }

    // ---------------- Marine ----------------

    private static void syncAdmirals(ServerWorld world, OldGenerationData data) {
        AdmiralData admiralData = AdmiralData.get(world);
        if (admiralData == null) {
            return;
        }
        for (OldGenerationData.NpcAdmiral admiral : data.getNpcAdmirals()) {
            // Admirals are keyed by codename, not name, and the same codename is stored through
            // addAdmiral.
            UUID id = NpcIdentity.of(admiral.codename);
            if (!admiral.isAlive()) {
                if (admiralData.isAdmiral(id)) {
                    admiralData.removeAdmiral(id);
                }
                continue;
            }
            if (!admiralData.isAdmiral(id) && admiralData.canAddAdmiral()) {
                admiralData.addAdmiral(id, admiral.codename);
            }
        }
    }

    private static void syncFleetAdmiral(ServerWorld world, OldGenerationData data) {
        NavyData navyData = NavyData.get(world);
        if (navyData == null) {
            return;
        }
        OldGenerationData.NpcFleetAdmiral fa = data.getNpcFleetAdmiral();
        UUID current = navyData.getFleetAdmiralUUID();
        // Example: the NPC fleet admiral is alive and the seat holds a different NPC's UUID, so
        // the seat is replaced. If the seat holds a UUID that resolve cannot match to an NPC, it
        // is left as is. If the NPC is dead or absent and the seat holds any NPC, the seat is
        // cleared to null.
        if (fa != null && fa.isAlive()) {
            UUID id = NpcIdentity.of(fa.codename);
            if (current == null) {
                navyData.setFleetAdmiralUUID(id);
            } else if (NpcIdentity.resolve(world, current) != null && !current.equals(id)) {
                // Another NPC holds the seat: replace it with the NPC fleet admiral.
                navyData.setFleetAdmiralUUID(id);
            }
            // A non-NPC holder keeps the seat.
        } else if (current != null && NpcIdentity.resolve(world, current) != null) {
            // No living NPC fleet admiral: clear a seat still held by an NPC.
            navyData.setFleetAdmiralUUID(null);
        }
    }

    // ---------------- Death hooks ----------------

    public static void onNpcYonkoKilled(ServerWorld world, String name) {
        YonkoData yonkoData = YonkoData.get(world);
        if (yonkoData != null) {
            yonkoData.removeYonko(NpcIdentity.of(name)); // vacates the seat immediately
        }
    }

    public static void onNpcWarlordKilled(ServerWorld world, String name) {
        WarlordData warlordData = WarlordData.get(world);
        if (warlordData != null) {
            warlordData.removeWarlord(NpcIdentity.of(name)); // vacates the seat immediately
        }
        // GoroseiLedgerService.onFailure runs on every warlord death, even when WarlordData.get
        // returns null; the yonko and admiral hooks make no such call.
        GoroseiLedgerService.onFailure(world);
    }

    public static void onNpcAdmiralKilled(ServerWorld world, String codename) {
        AdmiralData admiralData = AdmiralData.get(world);
        if (admiralData != null) {
            admiralData.removeAdmiral(NpcIdentity.of(codename)); // vacates the seat immediately
        }
    }

}
