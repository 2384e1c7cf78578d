package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.Ideology;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.WorldSavedData;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Per-world registry of revolutionary army membership and seat assignments.
 *
 * Members are synced from online players who carry the isRevolutionary flag.
 *
 * Persisted to disk via SavedData so it survives server restarts.
 */
public class RevoData extends WorldSavedData {

    /**
     * Passed both to the superclass and to the lookup in get(), so both must use this same name or
     * saved data is looked up under the wrong name.
     */
    private static final String DATA_NAME = "zitoenpiece_revo";

    // UUID -> display name
    private final Map<UUID, String> members = new LinkedHashMap<>();
    // UUID -> rank ordinal
    private final Map<UUID, Integer> memberRanks = new LinkedHashMap<>();
    // UUID -> join timestamp (System.currentTimeMillis)
    private final Map<UUID, Long> joinTimes = new LinkedHashMap<>();
    // UUID -> RevoRegion they belong to (which theatre)
    private final Map<UUID, RevoRegion> memberRegions = new LinkedHashMap<>();
    
    // Strike and Demotion System
    // UUID -> active strike count
    private final Map<UUID, Integer> strikes = new HashMap<>();
    // UUID -> System.currentTimeMillis of last online
    private final Map<UUID, Long> lastOnline = new HashMap<>();
    // UUID -> true if holding 1 strike due to inactivity falloff
    private final Set<UUID> inactivityStrike = new HashSet<>();
    // UUID -> true if awaiting automatic demotion when seat clears
    private final Set<UUID> pendingDemotion = new HashSet<>();

    // Seat assignments. A seat is a full (rank, region, holder) triple, so
    // several holders of the same rank can coexist in different regions.
    // Headquarters seats always carry a null region; regional seats always
    // carry a real one. One entry per held seat.
    private final List<Seat> seats = new ArrayList<>();

    /** A single held seat: which rank, which region it's attached to (null for
     * headquarters seats), and who holds it. */
    private static class Seat {
        /**
         * Seats are immutable, so moving a holder means removing and re-adding the seat, which
         * puts it at the end of claim order.
         */
        private final RevoRank rank;
        @Nullable private final RevoRegion region;
        private final UUID uuid;

        private Seat(RevoRank rank, @Nullable RevoRegion region, UUID uuid) {
            this.rank = rank;
            this.region = region;
            this.uuid = uuid;
        }
    }

    // The army's chosen ideology; defaults to LIBERATION.
    private Ideology armyDoctrine = Ideology.LIBERATION;

    public RevoData() {
        super(DATA_NAME);
    }

    public static RevoData get(ServerWorld world) {
        DimensionSavedDataManager storage = world.func_73046_m().func_241755_D_().func_217481_x();
        return storage.func_215752_a(RevoData::new, DATA_NAME);
    }

    // -------------------------------------------------------------------------
    // Membership
    // -------------------------------------------------------------------------

    public boolean isMember(UUID uuid) {
        return members.containsKey(uuid);
    }

    /**
     * Adds or updates a member's record. Does NOT touch seats.
     * @param region the member's region, or null to leave any stored region unchanged
     */
    public void addMember(UUID uuid, String name, int rankOrdinal, @Nullable RevoRegion region) {
        members.put(uuid, name);
        memberRanks.put(uuid, rankOrdinal);
        // putIfAbsent keeps the original enlistment time when an existing member is re-added. Only
        // removeMember resets it, so a member who rejoins later gets a fresh time.
        joinTimes.putIfAbsent(uuid, System.currentTimeMillis());
        if (region != null) memberRegions.put(uuid, region);
        func_76185_a();
    }

    /**
     * Removes a player from the faction and cleanly vacates all held seats.
     */
    public void removeMember(UUID uuid) {
        // Seats are cleared first, and vacateAllSeats also wipes strikes, the inactivity flag and
        // pending demotion. The last-online time is kept.
        vacateAllSeats(uuid);
        members.remove(uuid);
        memberRanks.remove(uuid);
        joinTimes.remove(uuid);
        memberRegions.remove(uuid);
        func_76185_a();
    }

    /**
     * Updates an existing member's name + rank ordinal. Does NOT touch their
     * region or seats.
     */
    public void updateMember(UUID uuid, String name, int rankOrdinal) {
        // Non-members are ignored here. Use addMember to register someone.
        if (members.containsKey(uuid)) {
            members.put(uuid, name);
            memberRanks.put(uuid, rankOrdinal);
            func_76185_a();
        }
    }

    public String getMemberName(UUID uuid) {
        // Returned for anyone not registered, so a non-member reads as "Unknown" rather than null.
        return members.getOrDefault(uuid, "Unknown");
    }

    public int getMemberRankOrdinal(UUID uuid) {
        // Non-members read as ordinal 0, which getMemberRank turns into a RevoRank through
        // byOrdinal.
        return memberRanks.getOrDefault(uuid, 0);
    }

    // -------------------------------------------------------------------------
    // Strikes & Demotion
    // -------------------------------------------------------------------------

    public int getStrikes(UUID uuid) {
        return strikes.getOrDefault(uuid, 0);
    }

    public void addStrike(UUID uuid) {
        strikes.put(uuid, getStrikes(uuid) + 1);
        func_76185_a();
    }

    public void removeStrike(UUID uuid) {
        int c = getStrikes(uuid);
        // Never goes below zero. A count that drops to zero stays stored as 0 rather than being
        // removed.
        if (c <= 0) return;
        strikes.put(uuid, c - 1);
        func_76185_a();
    }

    public void clearStrikes(UUID uuid) {
        strikes.remove(uuid);
        inactivityStrike.remove(uuid);
        pendingDemotion.remove(uuid);
        func_76185_a();
    }

    public long getLastOnline(UUID uuid) {
        // An untracked UUID reads as online right now, so any inactivity measured from it comes
        // out as zero.
        return lastOnline.getOrDefault(uuid, System.currentTimeMillis());
    }

    public void setLastOnline(UUID uuid, long time) {
        lastOnline.put(uuid, time);
        func_76185_a();
    }

    public boolean hasInactivityStrike(UUID uuid) {
        return inactivityStrike.contains(uuid);
    }

    public void setInactivityStrike(UUID uuid, boolean strike) {
        if (strike) inactivityStrike.add(uuid);
        else inactivityStrike.remove(uuid);
        func_76185_a();
    }

    public boolean isPendingDemotion(UUID uuid) {
        return pendingDemotion.contains(uuid);
    }

    public void setPendingDemotion(UUID uuid, boolean pending) {
        if (pending) pendingDemotion.add(uuid);
        else pendingDemotion.remove(uuid);
        func_76185_a();
    }

    public List<UUID> getAllSeatHolders() {
        List<UUID> uuids = new ArrayList<>();
        for (Seat s : seats) uuids.add(s.uuid);
        return uuids;
    }

    // -------------------------------------------------------------------------
    // Seat assignments
    // -------------------------------------------------------------------------

    /** The rank of the given member. */
    public RevoRank getMemberRank(UUID uuid) {
        return RevoRank.byOrdinal(getMemberRankOrdinal(uuid));
    }

    /** Total registered members in this army. */
    public int getMemberCount() {
        return members.size();
    }

    /** millis-since-epoch at enlistment; Long.MAX_VALUE if never tracked (sorts last). */
    public long getJoinTime(UUID uuid) {
        return joinTimes.getOrDefault(uuid, Long.MAX_VALUE);
    }

    /** Which region this member belongs to, or null if unassigned. */
    @Nullable
    public RevoRegion getRegion(UUID uuid) {
        return memberRegions.get(uuid);
    }

    public void setRegion(UUID uuid, @Nullable RevoRegion region) {
        if (region == null) memberRegions.remove(uuid);
        else memberRegions.put(uuid, region);
        func_76185_a();
    }

    /** How many members are currently assigned to this region. */
    public int getRegionMemberCount(RevoRegion region) {
        int count = 0;
        // Compared by enum identity. Members with no region, including headquarters holders, are
        // never counted for any region.
        for (RevoRegion r : memberRegions.values()) if (r == region) count++;
        return count;
    }

    /** The army's chosen ideology. */
    public Ideology getArmyDoctrine() {
        return armyDoctrine;
    }

    public void setArmyDoctrine(Ideology doctrine) {
        // A null doctrine falls back to the default so the doctrine name can always be saved.
        this.armyDoctrine = doctrine == null ? Ideology.LIBERATION : doctrine;
        func_76185_a();
    }

    /**
     * All holders of the seat for the given rank and region, in claim order.
     *
     * @param region null for headquarters seats; the actual region otherwise --
     *   only seats claimed for that exact (rank, region) pair are returned.
     */
    public List<UUID> getSeatHolders(RevoRank rank, @Nullable RevoRegion region) {
        List<UUID> result = new ArrayList<UUID>();
        for (Seat s : seats) {
            // Region is compared by identity, so a null region matches only headquarters seats and
            // never a regional one.
            if (s.rank == rank && s.region == region) result.add(s.uuid);
        }
        return result;
    }

    /** The first holder of a seat, or null. */
    @Nullable
    public UUID getSeatHolder(RevoRank rank, @Nullable RevoRegion region) {
        List<UUID> holders = getSeatHolders(rank, region);
        // Index 0 is the earliest surviving claim. That order survives reloads because seats are
        // saved and loaded as an ordered list.
        return holders.isEmpty() ? null : holders.get(0);
    }

    /**
     * Number of still-open seats for a given rank and region.
     *
     * @param region null for headquarters seats; the actual region otherwise.
     *   Returns Integer.MAX_VALUE for ranks that aren't slot-based.
     */
    public int getOpenSeats(RevoRank rank, @Nullable RevoRegion region) {
        if (!rank.isSlotBased()) return Integer.MAX_VALUE;
        // Example: a rank with 3 seats and 2 holders in this region gives 1. The result can drop
        // below zero if more holders were loaded than the rank allows, and hasOpenSeat treats that
        // as full.
        return rank.getSeats() - getSeatHolders(rank, region).size();
    }

    public boolean hasOpenSeat(RevoRank rank, @Nullable RevoRegion region) {
        return getOpenSeats(rank, region) > 0;
    }

    /** Whether this specific member currently occupies any seat. */
    public boolean holdsSeat(UUID uuid) {
        for (Seat s : seats) if (s.uuid.equals(uuid)) return true;
        return false;
    }

    /** The rank of whatever seat this member occupies, or null if they hold nothing. */
    @Nullable
    public RevoRank getHeldSeatRank(UUID uuid) {
        // claimSeat keeps a member to at most one seat, so the first match is the only one.
        for (Seat s : seats) if (s.uuid.equals(uuid)) return s.rank;
        return null;
    }

    /**
     * Assigns a seat to a member, vacating whatever seat they already held
     * first (a member holds at most one seat at a time). Also sets the member's
     * rank and region to match the seat.
     *
     * @param region null for headquarters seats; the actual region for regional ones.
     * @return false if the rank isn't slot-based, the region doesn't fit the
     *   rank, or the seat is already full; true otherwise
     */
    public boolean claimSeat(RevoRank rank, @Nullable RevoRegion region, UUID uuid) {
        if (!rank.isSlotBased()) return false;
        // A headquarters position has no region at all, and a regional position
        // must always be given an actual region.
        if (rank.isHeadquarters() && region != null) return false;
        if (rank.isRegional() && region == null) return false;

        // Capacity is checked before the member's current seat is released, so re-claiming a full
        // seat they already hold returns false. Passing this check then runs vacateAllSeats, which
        // also clears their strikes, inactivity flag and pending demotion.
        if (!hasOpenSeat(rank, region)) return false;
        // Vacate any seat they already hold (only one at a time)
        vacateAllSeats(uuid);
        seats.add(new Seat(rank, region, uuid));
        // Only rank and region are written here, not the members map. A holder who was never added
        // stays out of getSortedMembers and getMemberCount.
        memberRanks.put(uuid, rank.ordinal());
        // A headquarters position has no home region -- drop any leftover one.
        if (rank.isHeadquarters()) memberRegions.remove(uuid);
        else memberRegions.put(uuid, region);
        func_76185_a();
        return true;
    }

    /** Removes a specific member from a specific (rank, region) seat, if that's exactly who holds it. */
    public void vacateSeat(RevoRank rank, @Nullable RevoRegion region, UUID uuid) {
        seats.removeIf(s -> s.rank == rank && s.region == region && s.uuid.equals(uuid));
        func_76185_a();
    }

    /** Clears every seat this member holds, along with their strikes. */
    public void vacateAllSeats(UUID uuid) {
        // Removes every seat this holder has, whatever its rank or region.
        seats.removeIf(s -> s.uuid.equals(uuid));
        clearStrikes(uuid);
        func_76185_a();
    }

    // -------------------------------------------------------------------------
    // Shortcuts
    // -------------------------------------------------------------------------

    @Nullable public UUID getCommander(RevoRegion region)  { return getSeatHolder(RevoRank.COMMANDER, region); }
    @Nullable public UUID getCaptain(RevoRegion region)    { return getSeatHolder(RevoRank.CAPTAIN, region); }

    /** Every currently-held Officer seat in this region. */
    public List<UUID> getOfficers(RevoRegion region) {
        return getSeatHolders(RevoRank.OFFICER, region);
    }

    @Nullable public UUID getChiefOfStaff()                { return getSeatHolder(RevoRank.CHIEF_OF_STAFF, null); }
    @Nullable public UUID getSupremeCommander()            { return getSeatHolder(RevoRank.SUPREME_COMMANDER, null); }

    // -------------------------------------------------------------------------
    // Sorted ordered-rank list for GUI display
    // -------------------------------------------------------------------------

    /**
     * Returns all members sorted by rank descending, then by name ascending.
     */
    public List<RevoMemberEntry> getSortedMembers() {
        List<RevoMemberEntry> entries = new ArrayList<>();
        for (Map.Entry<UUID, String> entry : members.entrySet()) {
            UUID uuid = entry.getKey();
            entries.add(new RevoMemberEntry(
                    uuid,
                    entry.getValue(),
                    memberRanks.getOrDefault(uuid, 0),
                    memberRegions.get(uuid)
            ));
        }
        // Sort: highest rank first, then alphabetical
        entries.sort((a, b) -> {
            // The arguments are reversed so that a higher ordinal sorts first. Name ties ignore
            // case, and because List.sort is stable, equal entries keep the members map's
            // insertion order.
            if (a.rankOrdinal != b.rankOrdinal) return Integer.compare(b.rankOrdinal, a.rankOrdinal);
            return a.name.compareToIgnoreCase(b.name);
        });
        return entries;
    }

    /**
     * All members assigned to a region, sorted under the same rules as
     * getSortedMembers().
     */
    public List<RevoMemberEntry> getArmyRoster(RevoRegion region) {
        List<RevoMemberEntry> roster = new ArrayList<>();
        for (RevoMemberEntry entry : getSortedMembers()) {
            // Unassigned members and headquarters members both carry a null region, so passing
            // null returns both groups.
            if (entry.region == region) roster.add(entry);
        }
        return roster;
    }

    public static class RevoMemberEntry {
        public final UUID uuid;
        public final String name;
        public final int rankOrdinal;
        /** Which region this member is assigned to, or null if unassigned. */
        public final RevoRegion region;

        public RevoMemberEntry(UUID uuid, String name, int rankOrdinal, @Nullable RevoRegion region) {
            this.uuid = uuid; this.name = name; this.rankOrdinal = rankOrdinal; this.region = region;
        }

        public String getRankName() {
            return RevoRank.byOrdinal(rankOrdinal).getDisplayName();
        }

        public String getRegionName() {
            // A null region shows as headquarters even for a member who has no region at all.
            return region == null ? "Headquarters" : region.getDisplayName();
        }
    }

    // -------------------------------------------------------------------------
    // Online-player sync
    // -------------------------------------------------------------------------

    /**
     * Scans all connected players and updates membership state.
     * Players with isRevolutionary=true who are not yet in this army get registered
     * with their current conviction rank. Online members missing the
     * isRevolutionary flag are removed from members and all held seats.
     */
    public void syncWithOnlinePlayers(MinecraftServer server) {
        // Flagged online players are collected first so the second pass can tell which online
        // members lost the flag.
        java.util.Set<UUID> currentlyPlaying = new java.util.HashSet<>();

        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            IEntityStats stats = EntityStatsCapability.get(player);
            // Players without stats are treated as not revolutionary.
            if (stats != null && stats.isRevolutionary()) {
                UUID uuid = player.func_110124_au();
                String name = player.func_200200_C_().getString();
                IConvictionData conv = ConvictionCapability.get(player);
                int rank = conv.getRevoRankOrdinal();

                if (isMember(uuid)) {
                    updateMember(uuid, name, rank);
                } else {
                    // New members start with no region until claimSeat or setRegion assigns one.
                    addMember(uuid, name, rank, null);
                }
                currentlyPlaying.add(uuid);
            }
        }

        // Remove online members who are no longer revolutionaries
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            // Only online players are checked, so offline members keep their records and seats
            // until they log in without the flag.
            UUID uuid = player.func_110124_au();
            if (isMember(uuid)) {
                if (!currentlyPlaying.contains(uuid)) {
                    // Removal also vacates every seat the player holds and clears their strikes.
                    removeMember(uuid);
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // SavedData (NBT)
    // -------------------------------------------------------------------------

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Every collection is cleared before reading, so entries from an earlier state cannot
        // survive a reload.
        members.clear();
        memberRanks.clear();
        joinTimes.clear();
        memberRegions.clear();
        seats.clear();
        // An unrecognized value falls back to the default -- never hard-fails a load.
        try { armyDoctrine = Ideology.valueOf(nbt.func_74779_i("ArmyDoctrine")); }
        catch (Exception ignored) { armyDoctrine = Ideology.LIBERATION; }

        ListNBT memberList = nbt.func_150295_c("Members", 10);
        for (int i = 0; i < memberList.size(); i++) {
            CompoundNBT entry = memberList.func_150305_b(i);
            try {
                UUID uuid = UUID.fromString(entry.func_74779_i("UUID"));
                members.put(uuid, entry.func_74779_i("Name"));
                memberRanks.put(uuid, entry.func_74762_e("Rank"));
                // Entries without a join time are stamped with the current time.
                joinTimes.put(uuid, entry.func_74764_b("JoinTime")
                        ? entry.func_74763_f("JoinTime") : System.currentTimeMillis());
                // An unknown or empty region leaves the member unassigned.
                RevoRegion region = RevoRegion.byName(entry.func_74779_i("Region"));
                if (region != null) memberRegions.put(uuid, region);
            } catch (IllegalArgumentException ignored) {
                // Malformed UUID -- skip
            }
        }

        ListNBT seatList = nbt.func_150295_c("Seats", 10);
        for (int i = 0; i < seatList.size(); i++) {
            CompoundNBT s = seatList.func_150305_b(i);
            // Entries without a UUID are dropped. The rest keep their stored order, which is the
            // claim order getSeatHolder relies on.
            if (!s.func_186855_b("UUID")) continue;
            RevoRank rank = RevoRank.byName(s.func_74779_i("Rank"));
            // Read the same way as member regions, so headquarters seats load back with no region.
            RevoRegion region = RevoRegion.byName(s.func_74779_i("Region"));
            seats.add(new Seat(rank, region, s.func_186857_a("UUID")));
        }
        
        strikes.clear();
        lastOnline.clear();
        inactivityStrike.clear();
        pendingDemotion.clear();
        ListNBT strikesList = nbt.func_150295_c("Strikes", 10);
        for (int i = 0; i < strikesList.size(); i++) {
            CompoundNBT b = strikesList.func_150305_b(i);
            if (!b.func_186855_b("UUID")) continue;
            UUID uuid = b.func_186857_a("UUID");
            strikes.put(uuid, b.func_74762_e("Count"));
            lastOnline.put(uuid, b.func_74763_f("LastOnline"));
            if (b.func_74767_n("Inactivity")) inactivityStrike.add(uuid);
            if (b.func_74767_n("Pending")) pendingDemotion.add(uuid);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT memberList = new ListNBT();
        // Iterates in insertion order, so a reload rebuilds the members map in the same order and
        // sorting ties come out the same.
        for (Map.Entry<UUID, String> entry : members.entrySet()) {
            UUID uuid = entry.getKey();
            CompoundNBT c = new CompoundNBT();
            c.func_74778_a("UUID", uuid.toString());
            c.func_74778_a("Name", entry.getValue());
            c.func_74768_a("Rank", memberRanks.getOrDefault(uuid, 0));
            c.func_74772_a("JoinTime", joinTimes.getOrDefault(uuid, System.currentTimeMillis()));
            // Store the name(), or "" meaning null/headquarters.
            RevoRegion region = memberRegions.get(uuid);
            c.func_74778_a("Region", region == null ? "" : region.name());
            memberList.add(c);
        }
        nbt.func_218657_a("Members", memberList);

        ListNBT seatList = new ListNBT();
        for (Seat seat : seats) {
            CompoundNBT s = new CompoundNBT();
            s.func_74778_a("Rank", seat.rank.name());
            // Headquarters seats are written with an empty region, the same way member regions are
            // written.
            s.func_74778_a("Region", seat.region == null ? "" : seat.region.name());
            s.func_186854_a("UUID", seat.uuid);
            seatList.add(s);
        }
        nbt.func_218657_a("Seats", seatList);

        // Persist the army's chosen doctrine.
        nbt.func_74778_a("ArmyDoctrine", armyDoctrine.name());

        // Combine all UUIDs that have ANY status mapping to maintain tracking.
        java.util.Set<UUID> activeStrikeUUIDs = new java.util.HashSet<>();
        activeStrikeUUIDs.addAll(strikes.keySet());
        activeStrikeUUIDs.addAll(lastOnline.keySet());
        activeStrikeUUIDs.addAll(inactivityStrike);
        activeStrikeUUIDs.addAll(pendingDemotion);

        ListNBT strikesList = new ListNBT();
        for (UUID uuid : activeStrikeUUIDs) {
            CompoundNBT b = new CompoundNBT();
            b.func_186854_a("UUID", uuid);
            // Missing values are written as 0 or false, so every row carries all five fields.
            b.func_74768_a("Count", strikes.getOrDefault(uuid, 0));
            b.func_74772_a("LastOnline", lastOnline.getOrDefault(uuid, 0L));
            b.func_74757_a("Inactivity", inactivityStrike.contains(uuid));
            b.func_74757_a("Pending", pendingDemotion.contains(uuid));
            strikesList.add(b);
        }
        nbt.func_218657_a("Strikes", strikesList);
        
        return nbt;
    }
}
