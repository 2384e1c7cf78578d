/*
 * Builds a read-only snapshot of who currently holds the top navy, pirate, world-government and
 * revolutionary posts, then stores it as nested NBT so it can be read back without the live data.
 * build runs five section builders in a fixed order. Each builder reads its own server-side store,
 * turns each holder into an Entry with a role, a holder and a detail, and appends one Section.
 * Admiral and emperor sections are padded with vacant rows to fixed counts of three and four. Most
 * lookup failures are caught, so the section is still added with whatever rows were built and any
 * padding. save and load mirror each other level by level: snapshot, sections, entries.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.wg.WGRankData;
import net.Jalverix.zitoenpiece.data.wg.WGRankService;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Snapshot of the in-world power structure, built on demand from the live
 * faction data. Purely a FETCHING + READING mirror: it gathers facts
 * from the real data classes and stores them in simple NBT-serializable records so the
 * client display needs no access to the engine's data.
 */
public class NewsPositions {

    // -------------------------------------------------------------- model

    public enum Faction { NONE, NAVY, PIRATE, WORLD_GOVERNMENT, REVOLUTIONARY }

    /** One ruling figure. */
    public static class Entry {
        private String role   = "";   // title: "Admiral", "Emperor", "Supreme Commander" ...
        private String holder = "";   // name or codename of the holder
        private String detail = "";   // fruit, crew, bounty, or whatever fits
        /**
         * player marks a row held by a player rather than an NPC. vacant marks a placeholder row
         * with no holder.
         */
        private boolean player  = false;
        private boolean vacant  = false;

        public Entry() {}

        /**
         * Null strings become "", so save never writes a null string and the getters never return
         * null.
         */
        public Entry(String role, String holder, String detail, boolean player, boolean vacant) {
            this.role = role != null ? role : "";
            this.holder = holder != null ? holder : "";
            this.detail = detail != null ? detail : "";
            this.player = player;
            this.vacant = vacant;
        }

        /**
         * Reads back the same five keys that save writes, so key names must stay in step between
         * the two methods.
         */
        public static Entry load(CompoundNBT tag) {
            return new Entry(
                    tag.func_74779_i("role"),
                    tag.func_74779_i("holder"),
                    tag.func_74779_i("detail"),
                    tag.func_74767_n("player"),
                    tag.func_74767_n("vacant"));
        }

        public String getRole() { return role; }
        public String getHolder() { return holder; }
        public String getDetail() { return detail; }
        public boolean isPlayer() { return player; }
        public boolean isVacant() { return vacant; }

        public CompoundNBT save() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("role", role);
            tag.func_74778_a("holder", holder);
            tag.func_74778_a("detail", detail);
            tag.func_74757_a("player", player);
            tag.func_74757_a("vacant", vacant);
            return tag;
        }
    }

    /** A group of entries under one title. */
    public static class Section {
        private String title = "";
        private Faction faction = Faction.NONE;
        /**
         * Final and filled only by the add methods and load. getEntries hands out this same list,
         * not a copy.
         */
        private final List<Entry> entries = new ArrayList<>();

        public Section() {}

        public Section(String title, Faction faction) {
            this.title = title != null ? title : "";
            this.faction = faction != null ? faction : Faction.NONE;
        }

        /**
         * The faction is stored by its enum name. A stored name that matches no constant falls
         * back to NONE instead of failing the whole load.
         */
        public static Section load(CompoundNBT tag) {
            Faction faction;
            try {
                faction = Faction.valueOf(tag.func_74779_i("faction"));
            } catch (IllegalArgumentException e) {
                faction = Faction.NONE;
            }
            Section section = new Section(tag.func_74779_i("title"), faction);
            // Entries are read in index order, so their display order matches the order they were
            // saved in.
            ListNBT list = tag.func_150295_c("entries", 10);
            for (int i = 0; i < list.size(); i++) {
                section.entries.add(Entry.load(list.func_150305_b(i)));
            }
            return section;
        }

        /**
         * The three add methods return this so calls can be chained. This one records a non-player
         * holder.
         */
        public Section add(String role, String holder, String detail) {
            this.entries.add(new Entry(role, holder, detail, false, false));
            return this;
        }

        public Section addPlayer(String role, String holder, String detail) {
            this.entries.add(new Entry(role, holder, detail, true, false));
            return this;
        }

        /**
         * Vacant rows always use the holder text "Vacant" and an empty detail.
         */
        public Section addVacant(String role) {
            this.entries.add(new Entry(role, "Vacant", "", false, true));
            return this;
        }

        public String getTitle() { return title; }
        public Faction getFaction() { return faction; }
        public List<Entry> getEntries() { return entries; }

        public CompoundNBT save() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("title", title);
            // Uses name(), which is the form that Faction.valueOf in load parses.
            tag.func_74778_a("faction", faction.name());
            ListNBT list = new ListNBT();
            for (Entry entry : entries) {
                list.add(entry.save());
            }
            tag.func_218657_a("entries", list);
            return tag;
        }
    }

    // -------------------------------------------------------------- holder

    private final List<Section> sections = new ArrayList<>();

    public NewsPositions() {}

    /**
     * Restores sections in saved order, each through Section.load.
     */
    public static NewsPositions load(CompoundNBT tag) {
        NewsPositions positions = new NewsPositions();
        ListNBT list = tag.func_150295_c("sections", 10);
        for (int i = 0; i < list.size(); i++) {
            positions.sections.add(Section.load(list.func_150305_b(i)));
        }
        return positions;
    }

    // -------------------------------------------------------------- helpers

    /** "" when fruit hasn't been named yet. */
    private static String fruitOf(String devilFruit) {
        // Turns null into "". Any non-empty name is passed through unchanged.
        return (devilFruit == null || devilFruit.isEmpty()) ? "" : devilFruit;
    }

    /** Live player display name if online, else cached username, else null. Null == offline/unknown. */
    @Nullable
    private static String playerName(ServerWorld world, UUID uuid) {
        // Returns null when the uuid or the server is missing. Callers treat null as "skip this
        // holder" or "vacant".
        if (uuid == null || world.func_73046_m() == null) return null;
        ServerPlayerEntity online = world.func_73046_m().func_184103_al().func_177451_a(uuid);
        // An online player's display name takes precedence over the cached profile name.
        if (online != null) {
            return online.func_200200_C_().getString();
        }
        // Any throwable from the profile cache lookup is swallowed, and the holder is then
        // reported as unknown (null).
        try {
            GameProfile profile = world.func_73046_m().func_152358_ax().func_152652_a(uuid);
            if (profile != null && profile.getName() != null) {
                return profile.getName();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Gives the name of the crew that contains this uuid. Returns null when there is no world
     * data, no crew, or any throwable.
     */
    @Nullable
    private static String crewOf(UUID uuid) {
        try {
            ExtendedWorldData extended = ExtendedWorldData.get();
            if (extended == null) return null;
            Crew crew = extended.getCrewWithMember(uuid);
            return crew != null ? crew.getName() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Only online players have stats here, so an offline player or missing stats yields "". For
     * example, a bounty of 1500000 becomes "1,500,000 Belly", using the default locale's grouping
     * separator.
     */
    private static String bountyOf(ServerWorld world, UUID uuid) {
        if (world.func_73046_m() == null) return "";
        ServerPlayerEntity online = world.func_73046_m().func_184103_al().func_177451_a(uuid);
        if (online == null) return "";
        IEntityStats stats = EntityStatsCapability.get(online);
        if (stats == null) return "";
        return String.format("%,d Belly", stats.getBounty());
    }

    // -------------------------------------------------------------- build

    /**
     * Builds a fresh snapshot from the live data. Returns an empty snapshot
     * until the old generation data is initialized.
     */
    public static NewsPositions build(ServerWorld world) {
        // Returns a snapshot with no sections, so isEmpty is true, when the old-generation data is
        // missing or not yet initialized.
        NewsPositions positions = new NewsPositions();

        OldGenerationData data = OldGenerationData.get(world);
        if (data == null || !data.isInitialized()) {
            return positions;
        }

        // The call order fixes the section order: navy, emperors, warlords, government,
        // revolutionaries.
        buildNavy(positions, data, world);
        buildEmperors(positions, data, world);
        buildWarlords(positions, data, world);
        buildGovernment(positions, world);
        buildRevolutionaries(positions, data);

        return positions;
    }

    /** THE NAVY: Fleet Admiral + 3 admiral slots with fruits or codenames. */
    private static void buildNavy(NewsPositions positions, OldGenerationData data, ServerWorld world) {
        Section navy = new Section("THE NAVY", Faction.NAVY);

        // A throwable here results in a single vacant Fleet Admiral row, so the navy section still
        // starts with exactly one Fleet Admiral row.
        try {
            NavyData navyData = NavyData.get(world);
            UUID faId = navyData != null ? navyData.getFleetAdmiralUUID() : null;

            // There are three cases. No UUID means vacant. An NPC UUID shows the living NPC, or
            // vacant if it is dead. Any other UUID shows the player's name, or vacant if the name
            // cannot be resolved.
            if (faId == null) {
                navy.addVacant("Fleet Admiral");
            } else if (NpcIdentity.isFleetAdmiral(data, faId)) {
                OldGenerationData.NpcFleetAdmiral fa = data.getNpcFleetAdmiral();
                if (fa != null && fa.isAlive()) {
                    navy.add("Fleet Admiral", fa.codename, fruitOf(fa.devilFruit));
                } else {
                    navy.addVacant("Fleet Admiral");
                }
            } else {
                String name = playerName(world, faId);
                if (name != null) {
                    navy.addPlayer("Fleet Admiral", name, "");
                } else {
                    navy.addVacant("Fleet Admiral");
                }
            }
        } catch (Throwable ignored) {
            navy.addVacant("Fleet Admiral");
        }

        // Counts the admiral rows actually added. It is checked before each holder, so at most
        // three rows are added.
        int filled = 0;
        try {
            AdmiralData admiralData = AdmiralData.get(world);
            if (admiralData != null) {
                // Holders are taken in list order and the first three that produce a row win. For
                // example, given [dead NPC, player A, unresolvable player, NPC C, player D], the
                // rows are A, C and D.
                for (UUID uuid : admiralData.getAdmiralList()) {
                    if (filled >= 3) break;

                    OldGenerationData.NpcAdmiral npc = NpcIdentity.findAdmiral(data, uuid);
                    if (npc != null) {
                        // dead NPC admirals are skipped
                        if (!npc.isAlive()) continue;
                        navy.add("Admiral", npc.codename, fruitOf(npc.devilFruit));
                        filled++;
                        continue;
                    }

                    String name = playerName(world, uuid);
                    if (name == null) continue;

                    // A player admiral's codename goes into the detail column. It is left empty
                    // when no codename is set.
                    String codename = admiralData.getCodename(uuid);
                    String detail = (codename == null || codename.isEmpty()) ? "" : codename;
                    navy.addPlayer("Admiral", name, detail);
                    filled++;
                }
            }
        } catch (Throwable ignored) {
        }

        // remaining admiral slots are shown as vacant
        for (; filled < 3; filled++) {
            navy.addVacant("Admiral");
        }

        positions.sections.add(navy);
    }

    /** THE FOUR EMPERORS: the Yonko slots (NPC or player). */
    private static void buildEmperors(NewsPositions positions, OldGenerationData data, ServerWorld world) {
        Section emperors = new Section("THE FOUR EMPERORS", Faction.PIRATE);

        // Works like the admiral loop, but with four slots.
        int filled = 0;
        try {
            YonkoData yonkoData = YonkoData.get(world);
            if (yonkoData != null) {
                for (UUID uuid : yonkoData.getYonkoList()) {
                    if (filled >= 4) break;

                    OldGenerationData.NpcYonko npc = NpcIdentity.findYonko(data, uuid);
                    if (npc != null) {
                        if (!npc.isAlive()) continue;
                        // NPC emperors show their crew name as the detail.
                        emperors.add("Emperor", npc.name, npc.crewName);
                        filled++;
                        continue;
                    }

                    String name = playerName(world, uuid);
                    if (name == null) continue;

                    // For players the crew name is preferred. When there is no crew it falls back
                    // to the bounty, which is "" if the player is offline.
                    String detail = crewOf(uuid);
                    if (detail == null || detail.isEmpty()) {
                        detail = bountyOf(world, uuid);
                    }
                    emperors.addPlayer("Emperor", name, detail);
                    filled++;
                }
            }
        } catch (Throwable ignored) {
        }

        // slots with no holder are shown as vacant
        for (; filled < 4; filled++) {
            emperors.addVacant("Emperor");
        }

        positions.sections.add(emperors);
    }

    /** THE WARLORDS: WarlordData holders with name + bounty. */
    private static void buildWarlords(NewsPositions positions, OldGenerationData data, ServerWorld world) {
        Section warlords = new Section("THE WARLORDS", Faction.WORLD_GOVERNMENT);

        try {
            WarlordData warlordData = WarlordData.get(world);
            if (warlordData != null) {
                // Warlords have no cap and no padding. Every living NPC and every player whose
                // name resolves gets a row.
                for (UUID uuid : warlordData.getWarlords()) {
                    OldGenerationData.NpcWarlord npc = NpcIdentity.findWarlord(data, uuid);
                    if (npc != null) {
                        if (!npc.isAlive()) continue;
                        // NPC bounties use the same "%,d Belly" format as bountyOf.
                        warlords.add("Warlord", npc.name, String.format("%,d Belly", npc.bounty));
                        continue;
                    }

                    String name = playerName(world, uuid);
                    if (name == null) continue;
                    warlords.addPlayer("Warlord", name, bountyOf(world, uuid));
                }
            }
        } catch (Throwable ignored) {
        }

        // A single vacant row is added only when no warlord produced a row at all.
        if (warlords.getEntries().isEmpty()) {
            warlords.addVacant("Warlord");
        }

        positions.sections.add(warlords);
    }

    /** WORLD GOVERNMENT: Gorosei, Holy Knights, Impel Down and Cipher Pol leadership. */
    private static void buildGovernment(NewsPositions positions, ServerWorld world) {
        Section govt = new Section("WORLD GOVERNMENT", Faction.WORLD_GOVERNMENT);

        try {
            // Ranks are added in this fixed order, and each rank carries its organisation as the
            // detail text.
            WGRankData data = WGRankData.get(world);
            if (data != null) {
                addRank(govt, world, data, WGRank.GOROSEI, "Gorosei", "");
                addRank(govt, world, data, WGRank.HK_SUPREME_COMMANDER, "Supreme Commander", "Holy Knights");
                addRank(govt, world, data, WGRank.WARDEN, "Warden", "Impel Down");
                addRank(govt, world, data, WGRank.VICE_WARDEN, "Vice Warden", "Impel Down");
                addRank(govt, world, data, WGRank.CP9_CHIEF, "Chief of CP9", "Cipher Pol");
                addRank(govt, world, data, WGRank.CP0_CHIEF, "Chief of CP0", "Cipher Pol");
            }
        } catch (Throwable ignored) {
        }

        // Vacant rows from slot-based ranks count as entries, so this Gorosei placeholder appears
        // only when no rank added any row, including after a throwable.
        if (govt.getEntries().isEmpty()) {
            govt.addVacant("Gorosei");
        }

        positions.sections.add(govt);
    }

    /**
     * Adds one row for each holder of the rank whose display name resolves. WGRankService decides
     * whether that row is marked as an NPC or a player.
     */
    private static void addRank(Section section, ServerWorld world, WGRankData data, WGRank rank,
                                String label, String detail) {
        int filled = 0;
        for (UUID uuid : data.getHolders(rank)) {
            String name = WGRankService.displayName(world, uuid);
            if (name == null) continue;
            if (WGRankService.isNpc(world, uuid)) {
                section.add(label, name, detail);
            } else {
                section.addPlayer(label, name, detail);
            }
            filled++;
        }
        // slot-based ranks show a vacant row when nobody holds them
        if (rank.isSlotBased() && filled == 0) {
            section.addVacant(label);
        }
    }

    /** REVOLUTIONARY ARMY: Supreme Commander, Chief of Staff + the living commanders. */
    private static void buildRevolutionaries(NewsPositions positions, OldGenerationData data) {
        // Receives data that build has already checked for null and initialization. Unlike the
        // other builders, it runs without a try/catch.
        Section revo = new Section("REVOLUTIONARY ARMY", Faction.REVOLUTIONARY);

        OldGenerationData.NpcRevolutionary supreme = data.getNpcSupremeCommander();
        if (supreme != null && supreme.isAlive()) {
            // Filled posts use the NPC's own title field as the role. Vacant posts use the fixed
            // labels below.
            revo.add(supreme.title, supreme.name, fruitOf(supreme.devilFruit));
        } else {
            revo.addVacant("Supreme Commander");
        }

        OldGenerationData.NpcRevolutionary chief = data.getNpcChiefOfStaff();
        if (chief != null && chief.isAlive()) {
            revo.add(chief.title, chief.name, fruitOf(chief.devilFruit));
        } else {
            revo.addVacant("Chief of Staff");
        }

        // Only living commanders are listed. There is no cap and no vacant padding, so this
        // section can end up holding just the two leadership rows.
        for (OldGenerationData.NpcRevolutionary commander : data.getNpcRevoCommanders()) {
            if (!commander.isAlive()) continue;
            revo.add(commander.title, commander.name, fruitOf(commander.devilFruit));
        }

        positions.sections.add(revo);
    }

    // -------------------------------------------------------------- access

    public List<Section> getSections() {
        // Returns the live list, not a copy.
        return sections;
    }

    public boolean isEmpty() {
        return sections.isEmpty();
    }

    /**
     * Writes the sections list, and each section writes its own entries list, mirroring the
     * nesting that load reads back.
     */
    public CompoundNBT save() {
        CompoundNBT tag = new CompoundNBT();
        ListNBT list = new ListNBT();
        for (Section section : sections) {
            list.add(section.save());
        }
        tag.func_218657_a("sections", list);
        return tag;
    }
}
