/*
 * Keeps a per-world registry of Navy members, holding each member's name, rank ordinal and join
 * time in three maps keyed by player UUID, along with the doctrine, the fleet admiral and the
 * pending fleet-succession state. get fetches the shared instance through func_215752_a under
 * DATA_NAME and creates it with NavyData::new when needed. Every mutator marks the data as
 * changed, and func_189551_b writes the maps and fields into NBT that func_76184_a reads back.
 * syncWithOnlinePlayers refreshes the registry from the marines currently online, and
 * getSortedMembers builds a ranked view from members and memberRanks.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class NavyData extends WorldSavedData {

    /**
     * The same name is passed to the superclass constructor and used for the lookup in get.
     */
    private static final String DATA_NAME = "zitoenpiece_navy";

    // UUID -> player name
    private final Map<UUID, String> members = new LinkedHashMap<>();
    // UUID -> MarineRank ordinal
    private final Map<UUID, Integer> memberRanks = new LinkedHashMap<>();
    // UUID -> join time (ms)
    private final Map<UUID, Long> joinTimes = new LinkedHashMap<>();

    /**
     * MORAL is the starting doctrine, and func_76184_a also falls back to it when the stored name
     * can't be parsed.
     */
    private JusticeType navyDoctrine = JusticeType.MORAL;
    /**
     * While this is null, isFleetAdmiral returns false for every UUID.
     */
    private UUID fleetAdmiralUUID = null;

    // Timestamp del corrente schedulazione (ms), 0 = nessuna
    private long fleetSuccessionTimerStart = 0L;
    // UUID del successore pendente, null = nessuno
    private UUID pendingFleetSuccessor = null;

    public NavyData() {
        super(DATA_NAME);
    }

    public static NavyData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(NavyData::new, DATA_NAME);
    }

    // ── membership ───────────────────────────────────────────────────────────

    public boolean isMember(UUID uuid) {
        return members.containsKey(uuid);
    }

    /**
     * Name and rank are inserted or overwritten, but putIfAbsent keeps an existing join time, so
     * adding a current member again does not reset it.
     */
    public void addMember(UUID uuid, String name, int rankOrdinal) {
        members.put(uuid, name);
        memberRanks.put(uuid, rankOrdinal);
        joinTimes.putIfAbsent(uuid, System.currentTimeMillis());
        this.func_76185_a();
    }

    public boolean isFleetAdmiral(UUID uuid) {
        return fleetAdmiralUUID != null && fleetAdmiralUUID.equals(uuid);
    }

    /**
     * The UUID is dropped from all three maps, so a later addMember records a fresh join time.
     */
    public void removeMember(UUID uuid) {
        members.remove(uuid);
        memberRanks.remove(uuid);
        joinTimes.remove(uuid);
        this.func_76185_a();
    }

    /**
     * Does nothing for UUIDs that are not members, whereas addMember would create them.
     */
    public void updateMember(UUID uuid, String name, int rankOrdinal) {
        if (members.containsKey(uuid)) {
            members.put(uuid, name);
            memberRanks.put(uuid, rankOrdinal);
            this.func_76185_a();
        }
    }

    public JusticeType getNavyDoctrine() {
        return navyDoctrine;
    }

    public void setNavyDoctrine(JusticeType type) {
        this.navyDoctrine = type;
        this.func_76185_a();
    }

    public UUID getFleetAdmiralUUID() {
        return fleetAdmiralUUID;
    }

    public void setFleetAdmiralUUID(UUID uuid) {
        this.fleetAdmiralUUID = uuid;
        this.func_76185_a();
    }

    public long getJoinTime(UUID uuid) {
        // Unknown UUIDs get Long.MAX_VALUE, which is later than any recorded join time.
        return joinTimes.getOrDefault(uuid, Long.MAX_VALUE);
    }

    public long getFleetSuccessionTimerStart() {
        return fleetSuccessionTimerStart;
    }

    public void setFleetSuccessionTimerStart(long value) {
        this.fleetSuccessionTimerStart = value;
        this.func_76185_a();
    }

    public UUID getPendingFleetSuccessor() {
        return pendingFleetSuccessor;
    }

    public void setPendingFleetSuccessor(UUID uuid) {
        this.pendingFleetSuccessor = uuid;
        this.func_76185_a();
    }

    /**
     * Imposta sia il Fleet Admiral UUID sia la Navy Doctrine,
     * segnando i dati come modificati una sola volta.
     */
    public void setFleetAdmiral(UUID uuid, JusticeType type) {
        this.fleetAdmiralUUID = uuid;
        this.navyDoctrine = type;
        this.func_76185_a();
    }

    public String getMemberName(UUID uuid) {
        return members.getOrDefault(uuid, "Unknown");
    }

    public int getMemberRankOrdinal(UUID uuid) {
        // A missing rank defaults to ordinal 0, the same value syncWithOnlinePlayers stores when a
        // marine has no rank.
        return memberRanks.getOrDefault(uuid, 0);
    }

    public int getMemberCount() {
        return members.size();
    }

    /**
     * Ritorna tutti i membri ordinati per grado decrescente,
     * poi alfabeticamente.
     */
    public List<NavyMemberEntry> getSortedMembers() {
        // Entries are built in the members map's insertion order, and a member without a stored
        // rank gets ordinal 0.
        List<NavyMemberEntry> list = new ArrayList<>();
        for (Map.Entry<UUID, String> e : members.entrySet()) {
            UUID uuid = e.getKey();
            String name = e.getValue();
            int rankOrdinal = memberRanks.getOrDefault(uuid, 0);
            list.add(new NavyMemberEntry(uuid, name, rankOrdinal));
        }
        // Sort: rank desc, then name asc
        list.sort((a, b) -> {
            if (a.rankOrdinal != b.rankOrdinal) {
                // For example, a at ordinal 1 and b at ordinal 3 give 2, so b, the higher rank,
                // sorts first.
                return b.rankOrdinal - a.rankOrdinal; // higher rank first
            }
            // Ties on rank are compared case-insensitively, so "alice" and "Bob" come out as
            // alice, then Bob.
            return a.name.compareToIgnoreCase(b.name);
        });
        return list;
    }

    /**
     * Aggiorna la lista dei membri con i marine attualmente online.
     */
    public void syncWithOnlinePlayers(MinecraftServer server) {
        // Raccogli tutti i marine online
        Set<UUID> currentMarines = new HashSet<>();

        // The first pass adds or updates every online player whose stats report a marine, using
        // their current display name and rank.
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            IEntityStats props = EntityStatsCapability.get(player);
            // Players without a stats capability are skipped here, so the second pass treats them
            // as non-marines.
            if (props == null)
                continue;
            if (!props.isMarine())
                continue;

            UUID uuid = player.func_110124_au();
            String name = player.func_200200_C_().getString();
            FactionHelper.MarineRank rank = props.getMarineRank();
            // A null rank is stored as ordinal 0.
            int rankOrdinal = rank != null ? rank.ordinal() : 0;

            // Going through updateMember keeps the existing join time, and each call marks the
            // data as changed even when nothing differs.
            if (isMember(uuid)) {
                updateMember(uuid, name, rankOrdinal);
            } else {
                addMember(uuid, name, rankOrdinal);
            }
            currentMarines.add(uuid);
        }

        // Rimuovi dal registro i giocatori online che non sono più marine.
        // I marine offline non vengono toccati: rimangono finché non si riconnettono.
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            UUID uuid = player.func_110124_au();
            // This second pass walks the same online list and removes any registered player
            // missing from currentMarines; offline members are never visited, so they stay
            // registered.
            if (isMember(uuid) && !currentMarines.contains(uuid)) {
                removeMember(uuid);
            }
        }
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // The maps are cleared first, so loading replaces any members already in memory instead of
        // merging with them.
        members.clear();
        memberRanks.clear();
        joinTimes.clear();

        // Doctrine
        try {
            // An unrecognised stored name makes valueOf throw, and the doctrine falls back to
            // MORAL.
            navyDoctrine = JusticeType.valueOf(nbt.func_74779_i("NavyDoctrine"));
        } catch (Exception e) {
            navyDoctrine = JusticeType.MORAL;
        }

        // The admiral field is assigned only when the key is present; otherwise it keeps its
        // current value.
        if (nbt.func_74764_b("FleetAdmiralUUID")) {
            this.fleetAdmiralUUID = nbt.func_186857_a("FleetAdmiralUUID");
        }

        if (nbt.func_186855_b("FleetAdmiralUUID")) {
            this.fleetAdmiralUUID = nbt.func_186857_a("FleetAdmiralUUID");
        }

        // Members
        ListNBT list = nbt.func_150295_c("Members", 10); // 10 = CompoundNBT
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            try {
                // If an entry's UUID string doesn't parse, fromString throws
                // IllegalArgumentException and that entry alone is skipped.
                UUID uuid = UUID.fromString(entry.func_74779_i("UUID"));
                String name = entry.func_74779_i("Name");
                int rank = entry.func_74762_e("Rank");
                members.put(uuid, name);
                memberRanks.put(uuid, rank);
                // Entries saved without a JoinTime take the load time as their join time.
                long joinTime = entry.func_74764_b("JoinTime") ? entry.func_74763_f("JoinTime")
                        : System.currentTimeMillis();
                joinTimes.put(uuid, joinTime);
            } catch (IllegalArgumentException ignored) {
            }
        }

        // Fleet succession state
        this.fleetSuccessionTimerStart = nbt.func_74763_f("FleetSuccessionTimer");
        // A missing key leaves no pending successor.
        this.pendingFleetSuccessor = nbt.func_186855_b("PendingFleetSuccessor")
                ? nbt.func_186857_a("PendingFleetSuccessor")
                : null;
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();

        if (fleetAdmiralUUID != null) {
            nbt.func_186854_a("FleetAdmiralUUID", fleetAdmiralUUID);
        }

        // One compound is written per member, in the members map's insertion order, with rank and
        // join time read from the parallel maps (defaulting to 0 and the current time).
        for (Map.Entry<UUID, String> e : members.entrySet()) {
            CompoundNBT entry = new CompoundNBT();
            entry.func_74778_a("UUID", e.getKey().toString());
            entry.func_74778_a("Name", e.getValue());
            entry.func_74768_a("Rank", memberRanks.getOrDefault(e.getKey(), 0));
            entry.func_74772_a("JoinTime", joinTimes.getOrDefault(e.getKey(), System.currentTimeMillis()));
            list.add(entry);
        }
        nbt.func_218657_a("Members", list);
        // The doctrine is stored by enum name so that func_76184_a can restore it with valueOf.
        nbt.func_74778_a("NavyDoctrine", navyDoctrine.name());

        if (fleetAdmiralUUID != null) {
            nbt.func_186854_a("FleetAdmiralUUID", fleetAdmiralUUID);
        }

        nbt.func_74772_a("FleetSuccessionTimer", fleetSuccessionTimerStart);
        // The successor is omitted when null, and func_76184_a reads the absent key back as null.
        if (pendingFleetSuccessor != null) {
            nbt.func_186854_a("PendingFleetSuccessor", pendingFleetSuccessor);
        }
        return nbt;
    }

    // ── Inner class ───────────────────────────────────────────────────────────

    public static class NavyMemberEntry {
        /**
         * Each entry is a fixed copy of one member's UUID, name and rank ordinal, built by
         * getSortedMembers.
         */
        public final UUID uuid;
        public final String name;
        public final int rankOrdinal;

        public NavyMemberEntry(UUID uuid, String name, int rankOrdinal) {
            this.uuid = uuid;
            this.name = name;
            this.rankOrdinal = rankOrdinal;
        }

        public String getRankName() {
            FactionHelper.MarineRank[] ranks = FactionHelper.MarineRank.values();
            // Ordinals outside the MarineRank range, for example a negative value, yield "Unknown"
            // instead of an index error.
            if (rankOrdinal >= 0 && rankOrdinal < ranks.length) {
                return ranks[rankOrdinal].getLocalizedName();
            }
            return "Unknown";
        }
    }
}
