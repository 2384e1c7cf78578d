/*
 * Keeps a world's roster of World Government members, with capped rank seats, time-limited seat
 * reservations and a Gorosei failure counter, and saves all of it to NBT and reads it back.
 * Players enter through syncWithOnlinePlayers, where their capabilities decide membership. NPCs
 * enter through syncNpcSeat. Both paths lead to addMember, updateMember and removeMember, which
 * keep the name, branch and rank maps on the same UUID keys and move members in or out of a rank's
 * seat set. A reservation counts against a rank's open slots until it is claimed, released,
 * cleared or pruned by game time.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class WGData extends WorldSavedData {

    private static final String DATA_NAME = "zitoenpiece_wg";
    /**
     * The three member maps share one key set. Insertion order is kept, so the save lists members
     * in the order they were added. Ranks are stored as WGRank ordinals, so reordering the WGRank
     * constants would shift every saved member's rank.
     */
    private final Map<UUID, String>   members    = new LinkedHashMap<>();
    private final Map<UUID, WGBranch> memberBranches = new LinkedHashMap<>();
    private final Map<UUID, Integer> memberRanks = new LinkedHashMap<>();
    /**
     * For each capped rank, the UUIDs actually seated. A member can hold a capped rank without a
     * seat if the rank was full when they were added.
     */
    private final Map<WGRank, Set<UUID>> slotHolders = new EnumMap<>(WGRank.class);

    /**
     * Maps each rank to the reserving UUIDs and their expiry game tick. An expiry of zero or below
     * never lapses in pruneReservations.
     */
    private final Map<WGRank, Map<UUID, Long>> reservations =
            new EnumMap<>(WGRank.class);

    /**
     * Counted only while goroseiLedgerArmed is true. Disarming it or resetting the ledger sets it
     * back to zero.
     */
    private int goroseiFailures = 0;
    private boolean goroseiLedgerArmed = false;

    public WGData() { super(DATA_NAME); }

    /**
     * Looks up the instance stored under DATA_NAME and builds one with the no-argument constructor
     * when none exists. It reaches storage through func_73046_m and func_241755_D_ on the passed
     * world, rather than calling func_217481_x on the world directly as WarStateData.get does.
     */
    public static WGData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_()
                .func_217481_x().func_215752_a(WGData::new, DATA_NAME);
    }

    public boolean isMember(UUID uuid) { return members.containsKey(uuid); }

    /**
     * Overwrites any existing entry. The rank is recorded even when assignSlot refuses. For
     * example, with a cap of 2 and two holders, a third member is listed at that rank but not
     * seated.
     */
    public void addMember(UUID uuid, String name, WGBranch branch, WGRank rank) {
        members.put(uuid, name);
        memberBranches.put(uuid, branch);
        memberRanks.put(uuid, rank.ordinal());
        if (rank.isSlotBased()) assignSlot(rank, uuid);   // no-op over cap
        func_76185_a();
    }

    public void removeMember(UUID uuid) {
        // Reservations are dropped across every rank first, so a departing member stops counting
        // against getOpenSlots.
        clearReservations(uuid);

        Integer rankOrdinal = memberRanks.get(uuid);
        if (rankOrdinal != null) {
            WGRank rank = WGRank.values()[rankOrdinal];
            if (rank.isSlotBased()) vacateSlot(rank, uuid);
        }
        members.remove(uuid);
        memberBranches.remove(uuid);
        memberRanks.remove(uuid);
        func_76185_a();
    }

    /**
     * Ignores UUIDs that are not already listed. On a rank change, the old seat is given up before
     * the new one is sought. If the rank is unchanged but the member was never seated, the seat is
     * tried again, so a member left out of a full rank gets seated on a later sync once a holder
     * leaves.
     */
    public void updateMember(UUID uuid, String name, WGBranch branch, WGRank rank) {
        if (!members.containsKey(uuid)) return;
        Integer oldOrdinal = memberRanks.get(uuid);
        if (oldOrdinal != null) {
            WGRank oldRank = WGRank.values()[oldOrdinal];
            if (oldRank.isSlotBased() && oldRank != rank) {
                vacateSlot(oldRank, uuid);
            }
        }
        members.put(uuid, name);
        memberBranches.put(uuid, branch);
        memberRanks.put(uuid, rank.ordinal());
        if (rank.isSlotBased() && !getSlotHolders(rank).contains(uuid)) {
            assignSlot(rank, uuid);
        }
        func_76185_a();
    }

    public boolean isGoroseiLedgerArmed() { return goroseiLedgerArmed; }

    public void setGoroseiLedgerArmed(boolean armed) {
        // Returns without func_76185_a when the state is unchanged, and disarming an already
        // disarmed ledger leaves the count as it is.
        if (goroseiLedgerArmed == armed) return;
        goroseiLedgerArmed = armed;
        if (!armed) goroseiFailures = 0;
        func_76185_a();
    }

    public int getGoroseiFailures() { return goroseiFailures; }

    public int addGoroseiFailure() {
        // While disarmed, returns the current count without incrementing, so failures outside an
        // armed period are never counted.
        if (!goroseiLedgerArmed) return goroseiFailures;
        goroseiFailures++;
        func_76185_a();
        return goroseiFailures;
    }

    /**
     * Unlike setGoroseiLedgerArmed(false), this zeroes both fields and calls func_76185_a whatever
     * the current state.
     */
    public void resetGoroseiLedger() {
        goroseiFailures = 0;
        goroseiLedgerArmed = false;
        func_76185_a();
    }

    /**
     * An unlisted UUID reads as "Unknown" here, but as null from getMemberBranch and
     * getMemberRank.
     */
    public String    getMemberName(UUID uuid)   { return members.getOrDefault(uuid, "Unknown"); }
    public WGBranch  getMemberBranch(UUID uuid) { return memberBranches.get(uuid); }

    public WGRank getMemberRank(UUID uuid) {
        Integer ordinal = memberRanks.get(uuid);
        return ordinal == null ? null : WGRank.values()[ordinal];
    }

    public int getMemberCount() { return members.size(); }

    public Set<UUID> getSlotHolders(WGRank rank) {
        // Returns the live set, creating and storing an empty one on first request. Callers that
        // modify it change the roster without func_76185_a being called.
        return slotHolders.computeIfAbsent(rank, r -> new HashSet<>());
    }

    /** Assign a holder to a cap-limited rank's seat. No-op / false if over cap. */
    public boolean assignSlot(WGRank rank, UUID player) {
        if (!rank.isSlotBased()) return false;
        Set<UUID> holders = getSlotHolders(rank);
        // Only seated holders count against the cap here, not reservations. With 3 seats, 2
        // holders and 1 pending reservation, this still seats a third player while getOpenSlots
        // reports 0. Re-adding an existing holder under the cap returns true without growing the
        // set.
        if (holders.size() >= rank.getSlotCount()) return false;
        holders.add(player);
        func_76185_a();
        return true;
    }

    public void vacateSlot(WGRank rank, UUID player) {
        // Calls func_76185_a only when the player actually held the seat.
        if (getSlotHolders(rank).remove(player)) func_76185_a();
    }

    /** Unfilled seats for a cap-limited rank. Always 0 for uncapped ranks. */
    public int getOpenSlots(WGRank rank) {
        if (!rank.isSlotBased()) return 0;
        int seated  = getSlotHolders(rank).size();
        int pending = countReservations(rank);
        // Example: 5 seats, 3 seated and 1 reserved give 1. With 5 seated and 1 reserved the
        // result would be -1, which is clamped to 0.
        return Math.max(0, rank.getSlotCount() - seated - pending);
    }

    private int countReservations(WGRank rank) {
        Map<UUID, Long> map = reservations.get(rank);
        return map == null ? 0 : map.size();
    }

    public boolean hasReservation(UUID player, WGRank rank) {
        Map<UUID, Long> map = reservations.get(rank);
        return map != null && map.containsKey(player);
    }

    public boolean reserve(UUID player, WGRank rank, long expiryTick) {
        // Rejects null arguments, uncapped ranks, players already seated and duplicate holds. The
        // expiry is stored as given and later compared with game time by pruneReservations.
        if (player == null || rank == null || !rank.isSlotBased()) return false;
        if (getSlotHolders(rank).contains(player)) return false;
        if (hasReservation(player, rank)) return false;

        // hasOpenSlot counts existing reservations, so a rank with 2 seats, 1 holder and 1
        // reservation refuses another hold.
        if (!hasOpenSlot(rank)) return false;

        reservations.computeIfAbsent(rank, r -> new HashMap<>()).put(player, expiryTick);
        func_76185_a();
        return true;
    }

    public void releaseReservation(UUID player, WGRank rank) {
        if (player == null || rank == null) return;
        Map<UUID, Long> map = reservations.get(rank);
        if (map != null && map.remove(player) != null) func_76185_a();
    }

    /** Consumes a reservation. False if there was none or the rank is already full. */
    public boolean claimReservation(UUID player, WGRank rank) {
        if (player == null || rank == null) return false;
        Map<UUID, Long> map = reservations.get(rank);
        // The hold is removed before the cap check, so a claim on a full rank still uses up the
        // reservation and returns false. The player is not seated here; seating is left to the
        // caller after a true result.
        if (map == null || map.remove(player) == null) return false;
        func_76185_a();
        // honour the cap at claim time
        return getSlotHolders(rank).size() < rank.getSlotCount();
    }

    public void pruneReservations(long gameTime) {
        boolean changed = false;
        for (Map<UUID, Long> map : reservations.values()) {
            // Example at gameTime 1200: expiries 1200 and 1100 are dropped, 1201 stays, and 0 or
            // negative values stay forever. The |= keeps changed true once any map has lost an
            // entry.
            changed |= map.values().removeIf(expiry -> expiry > 0 && expiry <= gameTime);
        }
        if (changed) func_76185_a();
    }

    public void clearReservations(UUID player) {
        if (player == null) return;
        boolean changed = false;
        for (Map<UUID, Long> map : reservations.values()) {
            if (map.remove(player) != null) changed = true;
        }
        if (changed) func_76185_a();
    }

    /** Whether a seat of this rank can still be claimed. Always false uncapped. */
    public boolean hasOpenSlot(WGRank rank) {
        return getOpenSlots(rank) > 0;
    }

    public void syncWithOnlinePlayers(MinecraftServer server) {
        // Only online players are examined, so an offline member is neither updated nor removed
        // until they are next online during a sync.
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            UUID uuid = player.func_110124_au();

            IEntityStats   stats    = EntityStatsCapability.get(player);
            IDevotionData  devotion = DevotionCapability.get(player);

            // Membership needs both capabilities present and both flags set. A missing capability
            // counts as not in the government and removes an existing member.
            boolean inWG = stats != null && stats.isWorldGovernment()
                    && devotion != null && devotion.isInWG();

            if (inWG) {
                String   name   = player.func_200200_C_().getString();
                WGBranch branch = devotion.getBranch();
                WGRank   rank   = devotion.getRank();
                if (isMember(uuid)) {
                    updateMember(uuid, name, branch, rank);
                } else {
                    addMember(uuid, name, branch, rank);
                }
            } else {
                if (isMember(uuid)) removeMember(uuid);
            }
        }
    }

    public void syncNpcSeat(UUID uuid, String name, WGRank rank, boolean alive) {
        if (uuid == null || name == null || name.isEmpty() || rank == null) return;

        if (!alive) {
            if (isMember(uuid)) removeMember(uuid);
            return;
        }

        // An NPC that is already seated returns here, so its stored name is not refreshed.
        if (getSlotHolders(rank).contains(uuid)) return;

        // hasOpenSlot counts reservations and is always false for uncapped ranks. An NPC therefore
        // joins only a capped rank with a seat that is neither held nor reserved, and always with
        // the CELESTIAL branch.
        if (!hasOpenSlot(rank)) return;

        if (isMember(uuid)) {
            updateMember(uuid, name, net.Jalverix.zitoenpiece.data.wg.WGBranch.CELESTIAL, rank);
        } else {
            addMember(uuid, name, net.Jalverix.zitoenpiece.data.wg.WGBranch.CELESTIAL, rank);
        }
    }

    public int getReservationCount(WGRank rank) { return countReservations(rank); }

    public List<WGMemberEntry> getSortedMembers() {
        List<WGMemberEntry> list = new ArrayList<>();
        for (Map.Entry<UUID, String> entry : members.entrySet()) {
            UUID uuid = entry.getKey();
            WGBranch branch = memberBranches.get(uuid);
            // A member without a stored rank is listed as the first WGRank constant.
            int rankOrdinal = memberRanks.getOrDefault(uuid, 0);
            WGRank rank = WGRank.values()[rankOrdinal];
            list.add(new WGMemberEntry(uuid, entry.getValue(), branch, rank));
        }
        list.sort((a, b) -> {
            // Higher getDevotionRequired sorts first. With a at 500 and b at 200, devDiff is -300,
            // so a comes first. Ties fall back to branch declaration order, then to name ignoring
            // case.
            int devDiff = b.rank.getDevotionRequired() - a.rank.getDevotionRequired();
            if (devDiff != 0) return devDiff;
            if (a.branch != b.branch) return a.branch.ordinal() - b.branch.ordinal();
            return a.name.compareToIgnoreCase(b.name);
        });
        return list;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Loading replaces all state. Lists are read with NBT tag type 10 for compounds and 8 for
        // strings.
        members.clear(); memberBranches.clear(); memberRanks.clear();
        slotHolders.clear();
        ListNBT memberList = nbt.func_150295_c("Members", 10);
        for (int i = 0; i < memberList.size(); i++) {
            CompoundNBT entry = memberList.func_150305_b(i);
            // An entry that fails to parse, such as one with a malformed UUID or an unknown branch
            // name, is dropped silently while the rest still load.
            try {
                UUID     uuid   = UUID.fromString(entry.func_74779_i("UUID"));
                String   name   = entry.func_74779_i("Name");
                WGBranch branch = WGBranch.valueOf(entry.func_74779_i("Branch"));
                int      rank   = entry.func_74762_e("Rank");
                members.put(uuid, name);
                memberBranches.put(uuid, branch);
                memberRanks.put(uuid, rank);
            } catch (Exception ignored) {}
        }
        ListNBT slotsList = nbt.func_150295_c("SlotHolders", 10);
        for (int i = 0; i < slotsList.size(); i++) {
            CompoundNBT entry = slotsList.func_150305_b(i);
            try {
                // Seat and reservation lists key ranks by enum name, while members store the
                // ordinal. An unknown name discards that rank's whole entry.
                WGRank rank = WGRank.valueOf(entry.func_74779_i("Rank"));
                Set<UUID> holders = new HashSet<>();
                ListNBT uuids = entry.func_150295_c("UUIDs", 8);
                for (int j = 0; j < uuids.size(); j++) {
                    holders.add(UUID.fromString(uuids.func_150307_f(j)));
                }
                slotHolders.put(rank, holders);
            } catch (Exception ignored) {}
        }
        reservations.clear();
        ListNBT reservedList = nbt.func_150295_c("Reservations", 10);
        for (int i = 0; i < reservedList.size(); i++) {
            CompoundNBT entry = reservedList.func_150305_b(i);
            try {
                WGRank rank = WGRank.valueOf(entry.func_74779_i("Rank"));
                Map<UUID, Long> map = new HashMap<>();
                ListNBT holds = entry.func_150295_c("Holds", 10);
                for (int j = 0; j < holds.size(); j++) {
                    CompoundNBT hold = holds.func_150305_b(j);
                    map.put(UUID.fromString(hold.func_74779_i("UUID")), hold.func_74763_f("Expiry"));
                }
                reservations.put(rank, map);
            } catch (Exception ignored) {}
        }
        // A save without these keys reads as zero failures and a disarmed ledger.
        goroseiFailures   = nbt.func_74762_e("GoroseiFailures");
        goroseiLedgerArmed = nbt.func_74767_n("GoroseiLedgerArmed");
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT memberList = new ListNBT();
        for (UUID uuid : members.keySet()) {
            CompoundNBT entry = new CompoundNBT();
            entry.func_74778_a("UUID", uuid.toString());
            entry.func_74778_a("Name", members.get(uuid));
            WGBranch branch = memberBranches.get(uuid);
            if (branch != null) entry.func_74778_a("Branch", branch.name());
            entry.func_74768_a("Rank", memberRanks.getOrDefault(uuid, 0));
            memberList.add(entry);
        }
        nbt.func_218657_a("Members", memberList);

        ListNBT slotsList = new ListNBT();
        for (Map.Entry<WGRank, Set<UUID>> entry : slotHolders.entrySet()) {
            // Empty seat sets and reservation maps are not written. After loading, getSlotHolders
            // recreates seat sets empty on demand.
            if (entry.getValue().isEmpty()) continue;
            CompoundNBT slot = new CompoundNBT();
            slot.func_74778_a("Rank", entry.getKey().name());
            ListNBT uuids = new ListNBT();
            for (UUID u : entry.getValue()) {
                uuids.add(StringNBT.func_229705_a_(u.toString()));
            }
            slot.func_218657_a("UUIDs", uuids);
            slotsList.add(slot);
        }
        nbt.func_218657_a("SlotHolders", slotsList);

        ListNBT reservedList = new ListNBT();
        for (Map.Entry<WGRank, Map<UUID, Long>> entry : reservations.entrySet()) {
            if (entry.getValue().isEmpty()) continue;
            CompoundNBT reserved = new CompoundNBT();
            reserved.func_74778_a("Rank", entry.getKey().name());
            ListNBT holds = new ListNBT();
            for (Map.Entry<UUID, Long> hold : entry.getValue().entrySet()) {
                CompoundNBT h = new CompoundNBT();
                h.func_74778_a("UUID", hold.getKey().toString());
                h.func_74772_a("Expiry", hold.getValue());
                holds.add(h);
            }
            reserved.func_218657_a("Holds", holds);
            reservedList.add(reserved);
        }
        nbt.func_218657_a("Reservations", reservedList);
        nbt.func_74768_a("GoroseiFailures", goroseiFailures);
        nbt.func_74757_a("GoroseiLedgerArmed", goroseiLedgerArmed);
        return nbt;
    }

    /**
     * An unchangeable snapshot of one member built by getSortedMembers. Later roster changes do
     * not alter it.
     */
    public static class WGMemberEntry {
        public final UUID     uuid;
        public final String   name;
        public final WGBranch branch;
        public final WGRank   rank;

        public WGMemberEntry(UUID uuid, String name, WGBranch branch, WGRank rank) {
            this.uuid = uuid; this.name = name; this.branch = branch; this.rank = rank;
        }

        public String getRankName()   { return rank.getDisplayName(); }
        /**
         * The branch may be null and then shows as "Unknown". getSortedMembers always supplies a
         * non-null rank for getRankName.
         */
        public String getBranchName() { return branch != null ? branch.getDisplayName() : "Unknown"; }
    }
}
