package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

/**
 * Records which of the 7 Houses each player belongs to, plus the
 * Leader and House Representative for each House.
 *
 * <p>Also tracks each House's Influence, a non-negative score.
 */
public class HouseData
extends WorldSavedData {

    /** The 7 Houses — referenced by name (case-sensitive). The keys of {@link #houses}. */
    public static final List<String> HOUSE_NAMES = Arrays.asList(
            "Figarland", "Manmayer", "Rosward", "Shepherd",
            "Rimoshifu", "Satchels", "Donquixote");

    private static final String DATA_NAME = "zitoenpiece_houses";
    /**
     * LinkedHashMap keeps HOUSE_NAMES order for iteration and saving. Because the sort is stable,
     * Houses with equal Influence keep this order in getHousesByInfluence.
     */
    private final Map<String, House> houses = new LinkedHashMap<>();

    public HouseData() {
        super(DATA_NAME);
        // All seven Houses exist from construction, so getHouse returns non-null for every valid
        // name.
        ensureHouses();
    }

    public static HouseData get(ServerWorld world) {
        // Uses the server's fixed level rather than the world passed in, so all dimensions share
        // one HouseData.
        return world.func_73046_m().func_241755_D_()
                .func_217481_x()
                .func_215752_a(HouseData::new, DATA_NAME);
    }

    public static boolean isHouseName(String name) {
        return HOUSE_NAMES.contains(name);
    }

    private void ensureHouses() {
        for (String name : HOUSE_NAMES) {
            houses.computeIfAbsent(name, House::new);
        }
    }

    // ---- Queries --------------------------------------------------------

    @Nullable
    public House getHouse(String name) {
        // A null or unknown name returns null. Callers treat that as an invalid House.
        return name == null ? null : houses.get(name);
    }

    /** The House this player currently belongs to, or null if none. */
    @Nullable
    public House getHouseOf(UUID player) {
        // Linear scan over the Houses. Membership is not indexed by player, so a player in two
        // Houses is reported in the first one found.
        for (House h : houses.values()) {
            if (h.hasMember(player)) return h;
        }
        return null;
    }

    public List<House> getAllHouses() {
        return new ArrayList<>(houses.values());
    }

    /** Every House, highest Influence first. */
    public List<House> getHousesByInfluence() {
        List<House> list = getAllHouses();
        // For example, Influence values 5, 0 and 9 sort to 9, 5, 0.
        list.sort(Comparator.comparingLong(House::getInfluence).reversed());
        return list;
    }

    // ---- Commands -------------------------------------------------------

    /** Assigns the player to the named House. A player may only ever have one
     *  House — assigning a new one is blocked while they're still in another.
     *  Returns true on success. */
    public boolean joinHouse(String houseName, UUID player) {
        House h = getHouse(houseName);
        if (h == null) return false;
        // Block a second assignment — the player must leave their current House first.
        House current = getHouseOf(player);
        // Rejoining the same House is allowed. The member set ignores the duplicate.
        if (current != null && current != h) return false;
        h.members.add(player);
        // A newly joining player who is the current leader loses the leader role. A rejoin keeps it.
        if (current == null && player.equals(h.leader)) h.leader = null;
        // Marks the data dirty so the change is written on the next save. Every mutator below does
        // the same.
        func_76185_a();
        return true;
    }

    public void leaveHouse(UUID player) {
        House h = getHouseOf(player);
        if (h == null) return;
        h.members.remove(player);
        // Roles are cleared on leaving so they never point at a non-member.
        if (player.equals(h.representative)) h.representative = null;
        if (player.equals(h.leader)) h.leader = null;
        func_76185_a();
    }

    /** Sets or clears the Leader of a House. Returns false if the House is
     *  invalid or (when assigning) the player isn't a member of it. */
    public boolean setLeader(String houseName, @Nullable UUID player) {
        House h = getHouse(houseName);
        if (h == null) return false;
        // Only members can hold a role. A null player clears the role without any membership
        // check.
        if (player != null && !h.hasMember(player)) return false;
        h.leader = player;
        func_76185_a();
        return true;
    }

    /** Sets or clears the House Representative. Returns false if the House is
     *  invalid or (when assigning) the player isn't a member of it. */
    public boolean setRepresentative(String houseName, @Nullable UUID player) {
        House h = getHouse(houseName);
        if (h == null) return false;
        if (player != null && !h.hasMember(player)) return false;
        h.representative = player;
        func_76185_a();
        return true;
    }

    // ---- Influence ------------------------------------------------------

    /**
     * Adds (or, with a negative amount, subtracts) Influence from a
     * House. Clamped at 0 — a House's Influence never goes below zero.
     * No-op for an invalid House.
     */
    public void addInfluence(String houseName, long amount) {
        House h = getHouse(houseName);
        if (h == null) return;
        // For example, Influence 30 with amount -50 becomes 0, not -20.
        h.influence = Math.max(0L, h.influence + amount);
        func_76185_a();
    }

    // ---- NBT ------------------------------------------------------------

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // The map is rebuilt from the save. ensureHouses afterwards restores any of the seven
        // missing from it.
        houses.clear();
        ListNBT list = nbt.func_150295_c("Houses", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT hn = list.func_150305_b(i);
            String name = hn.func_74779_i("Name");
            // Names are not checked against HOUSE_NAMES, so any non-empty name is loaded.
            if (name.isEmpty()) continue;
            House h = new House(name);
            // A missing tag leaves the role unset. This matches the write side, which omits null
            // roles.
            h.leader = hn.func_186855_b("Leader") ? hn.func_186857_a("Leader") : null;
            h.representative = hn.func_186855_b("Rep") ? hn.func_186857_a("Rep") : null;
            // A missing Influence tag reads as 0.
            h.influence = hn.func_74763_f("Influence");
            ListNBT members = hn.func_150295_c("Members", Constants.NBT.TAG_STRING);
            for (int j = 0; j < members.size(); j++) {
                try {
                    // Member strings that do not parse are dropped one by one, and the rest of the
                    // House still loads.
                    h.members.add(UUID.fromString(members.func_150307_f(j)));
                } catch (Exception ignored) {}
            }
            houses.put(name, h);
        }
        ensureHouses();
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (House h : houses.values()) {
            CompoundNBT hn = new CompoundNBT();
            hn.func_74778_a("Name", h.name);
            if (h.leader != null) hn.func_186854_a("Leader", h.leader);
            if (h.representative != null) hn.func_186854_a("Rep", h.representative);
            hn.func_74772_a("Influence", h.influence);
            ListNBT members = new ListNBT();
            // Members are stored as strings and read back with UUID.fromString.
            for (UUID m : h.members) members.add(StringNBT.func_229705_a_(m.toString()));
            hn.func_218657_a("Members", members);
            list.add(hn);
        }
        nbt.func_218657_a("Houses", list);
        return nbt;
    }

    // ---- Data classes ----------------------------------------------------

    public static class House {
        private final String name;
        /**
         * This is a set, so a repeated join stores one entry. getMembers returns this live set,
         * not a copy.
         */
        private final Set<UUID> members = new HashSet<>();
        /** Designated Leader of the House. Null = unset. */
        @Nullable private UUID leader = null;
        /** Designated House Representative. Null = unset. */
        @Nullable private UUID representative = null;
        /** Non-negative Influence score of this House. */
        private long influence = 0L;

        /**
         * Only HouseData creates Houses, and each name maps to one instance.
         */
        private House(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Set<UUID> getMembers() {
            return members;
        }

        public boolean hasMember(UUID player) {
            return members.contains(player);
        }

        public int getMemberCount() {
            return members.size();
        }

        @Nullable
        public UUID getLeader() {
            return leader;
        }

        @Nullable
        public UUID getRepresentative() {
            return representative;
        }

        public boolean isLeader(UUID player) {
            return player != null && player.equals(leader);
        }

        public boolean isRepresentative(UUID player) {
            return player != null && player.equals(representative);
        }

        public long getInfluence() {
            return influence;
        }
    }
}
