package net.Jalverix.zitoenpiece.data.wg;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

/**
 * Verb-style helpers for WG rank promotion / demotion / sync. Centralises the
 * paired writes between {@link WGRankData} (server-wide holders + names) and
 * {@link IDevotionData} (per-entity rank + branch + track), plus the NPC sync
 * that pulls holders from {@link OldGenerationData} into the rank storage.
 */
public final class WGRankService {

    private WGRankService() {}

    /**
     * Append a player to {@code rank}'s holder list, and sync their devotion
     * storage to the new (branch, track, rank) tuple. Refuses if the target
     * rank is slot-based and full.
     *
     * <p>Incumbent removal is the caller's responsibility; nothing is
     * displaced here.</p>
     *
     * @return true if the promotion succeeded.
     */
    public static boolean promote(ServerWorld world, ServerPlayerEntity player, WGRank rank) {
        if (world == null || player == null || rank == null) return false;
        WGRankData data = WGRankData.get(world);
        if (data == null) return false;

        // Block promotion into a slot that's already at capacity. Counts the
        // current holders only, not reservations.
        if (rank.isSlotBased() && !data.hasOpenSlot(rank)) return false;

        // assign also refuses linear ranks, so promoting into one always returns false. On success
        // assign drops any other rank the player held.
        boolean assigned = data.assign(player.func_110124_au(), rank, player.func_200200_C_().getString());
        if (!assigned) return false;

        IDevotionData devotion = DevotionCapability.get(player);
        // Without a devotion capability the holder list is still updated, but devotion storage is
        // not.
        if (devotion != null) {
            devotion.setRank(rank);
            devotion.setBranch(rank.getBranch());
            // Ranks on track NONE, such as KING_OF_THE_WORLD, leave the stored track unchanged.
            if (rank.getTrack() != WGRank.Track.NONE) {
                devotion.setTrack(rank.getTrack());
            }
        }
        return true;
    }

    /**
     * Remove every rank the target uuid holds.
     */
    public static void demote(ServerWorld world, UUID uuid) {
        if (world == null || uuid == null) return;
        WGRankData data = WGRankData.get(world);
        // Only holder lists change. The cached name and devotion storage stay as they were.
        if (data != null) data.clear(uuid);
    }

    /**
     * Pull the NPC holders for Warden / Vice Warden / CP-9 Chief / CP-0 Chief /
     * Holy Knight Commander / Holy Knights / Gorosei from
     * {@link OldGenerationData} into {@link WGRankData}. Living NPCs are
     * assigned if a slot is free; dead ones are removed.
     */
    public static void sync(ServerWorld world) {
        OldGenerationData og = OldGenerationData.get(world);
        // An uninitialised source skips the whole pass, so dead NPCs are not removed either.
        if (og == null || !og.isInitialized()) return;
        WGRankData data = WGRankData.get(world);
        if (data == null) return;

        syncOfficial(data, og.getNpcWarden(), WGRank.WARDEN);
        syncOfficial(data, og.getNpcViceWarden(), WGRank.VICE_WARDEN);
        syncOfficial(data, og.getNpcCP9Chief(), WGRank.CP9_CHIEF);
        syncOfficial(data, og.getNpcCP0Chief(), WGRank.CP0_CHIEF);

        OldGenerationData.NpcHolyKnight hkLeader = og.getNpcHolyKnightLeader();
        if (hkLeader != null) {
            syncSingle(data, hkLeader.name, hkLeader.isAlive(), WGRank.HK_SUPREME_COMMANDER);
        }
        // Entries are handled in list order, so a slot freed by a dead knight later in the list is
        // only taken on the next sync. Example: with 7 knights seated and living A listed before
        // dead B, A is refused and B is removed.
        for (OldGenerationData.NpcHolyKnight hk : og.getNpcHolyKnights()) {
            syncSingle(data, hk.name, hk.isAlive(), WGRank.HOLY_KNIGHT);
        }
        for (OldGenerationData.NpcGorosei gor : og.getNpcGorosei()) {
            syncSingle(data, gor.name, gor.isAlive(), WGRank.GOROSEI);
        }
    }

    private static void syncOfficial(WGRankData data, @Nullable OldGenerationData.NpcWGOfficial npc, WGRank rank) {
        if (npc == null) return;
        syncSingle(data, npc.name, npc.isAlive(), rank);
    }

    /** UUID derivation lives in {@link NpcIdentity}. */
    private static void syncSingle(WGRankData data, String name, boolean alive, WGRank rank) {
        // Unnamed NPCs are skipped entirely, alive or dead.
        if (name == null || name.isEmpty()) return;
        java.util.UUID id = NpcIdentity.of(name);
        if (!alive) {
            // Dead → ensure not in storage.
            data.remove(id, rank);
            return;
        }
        // Living NPCs never displace current holders. When the rank is full they wait until a slot
        // opens.
        if (data.holds(id, rank)) return;     // already correct
        if (!data.hasOpenSlot(rank)) return;  // no free slot
        data.assign(id, rank, name);
    }

    /**
     * Display name for {@code uuid} — looks up the {@link WGRankData} name
     * cache first, then falls back to online-player resolution from the
     * {@link net.minecraft.server.management.PlayerList}. Returns {@code null}
     * if neither has an answer.
     */
    @Nullable
    public static String displayName(ServerWorld world, UUID uuid) {
        if (uuid == null) return null;
        WGRankData data = WGRankData.get(world);
        if (data != null) {
            String n = data.getName(uuid);
            // An empty cached name counts as a miss. The fallback finds online players only.
            if (n != null && !n.isEmpty()) return n;
        }
        if (world.func_73046_m() != null) {
            ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(uuid);
            if (p != null) return p.func_200200_C_().getString();
        }
        return null;
    }

    /**
     * True iff {@code uuid} resolves to a known NPC, either through
     * {@link NpcIdentity} or as one of the NPC officers in
     * {@link OldGenerationData} (Warden, Vice Warden, CP-9 Chief, CP-0 Chief,
     * Holy Knight Commander, Holy Knights, Gorosei).
     */
    public static boolean isNpc(ServerWorld world, UUID uuid) {
        // A non-null identity lookup is an NPC record.
        if (net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity.resolve(world, uuid) != null) return true;
        // Otherwise compare against the UUIDs derived from the named officers.
        return isOldGenName(world, uuid);
    }

    /**
     * Alive status is not checked, so dead officers still count as NPCs. An uninitialised source
     * matches nothing.
     */
    private static boolean isOldGenName(ServerWorld world, UUID uuid) {
        net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData og =
                net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData.get(world);
        if (og == null || !og.isInitialized()) return false;
        if (matches(og.getNpcWarden(), uuid)) return true;
        if (matches(og.getNpcViceWarden(), uuid)) return true;
        if (matches(og.getNpcCP9Chief(), uuid)) return true;
        if (matches(og.getNpcCP0Chief(), uuid)) return true;
        OldGenerationData.NpcHolyKnight hkl = og.getNpcHolyKnightLeader();
        if (hkl != null && net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity.of(hkl.name).equals(uuid)) return true;
        for (OldGenerationData.NpcHolyKnight k : og.getNpcHolyKnights()) {
            if (net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity.of(k.name).equals(uuid)) return true;
        }
        for (OldGenerationData.NpcGorosei g : og.getNpcGorosei()) {
            if (net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity.of(g.name).equals(uuid)) return true;
        }
        return false;
    }

    private static boolean matches(@Nullable OldGenerationData.NpcWGOfficial o, UUID uuid) {
        return o != null && net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity.of(o.name).equals(uuid);
    }
}
