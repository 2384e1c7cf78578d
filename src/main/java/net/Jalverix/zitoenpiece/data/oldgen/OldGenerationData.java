/*
 * Keeps a world-wide roster of non-player seat holders and saves it as one saved-data record. The
 * roster covers Navy Admirals and the Fleet Admiral, Yonko, Warlords, Holy Knights and their
 * leader, Gorosei, several single officials and Revolutionaries. initialize builds the roster
 * once: it draws names from OldGenPools through one shared Draw, rolls doriki, fame or bounty and
 * a devil fruit from the caller's Random, and link records each drawn figure's entity registry id
 * in entityIds. After that, the kill, revive, refill, clearDead and Admiral replacement methods
 * flip alive flags or grow and shrink the lists, and call func_76185_a when they change something
 * so the record is written again. func_76184_a rebuilds everything from a compound tag and
 * func_189551_b writes it back under the same keys, with each nested Npc class converting its own
 * fields.
 */
package net.Jalverix.zitoenpiece.data.oldgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Instances come from get, which looks the record up under DATA_NAME. The getters return the lists
 * themselves, so a caller that edits a returned list edits the roster directly, without
 * func_76185_a being called.
 */
public class OldGenerationData extends WorldSavedData {

    /**
     * Storage key used by get and by the super constructor. Changing it points get at a different
     * record than the one existing worlds were saved under.
     */
    private static final String DATA_NAME = "zitoenpiece_old_generation";

    /**
     * 12 hours in milliseconds: 12 × 3,600 × 1,000 = 43,200,000. tryGenerateReplacement waits at
     * least this long after lastAdmiralDeathTime before it fills an Admiral seat.
     */
    private static final long NPC_REPLACEMENT_DELAY_MS = 12L * 3600L * 1000L;

    // ── NPC pools ─────────────────────────────────────────────────
    private final List<NpcAdmiral>           npcAdmirals       = new ArrayList<>();
    /**
     * The pool lists keep dead entries next to live ones. Alive counts filter by isAlive, while
     * refill measures seats by list size, so a dead entry still occupies a seat until clearDead
     * removes it.
     */
    private final List<NpcYonko>             npcYonkos         = new ArrayList<>();
    private final List<NpcWarlord>           npcWarlords       = new ArrayList<>();
    private final List<NpcHolyKnight>        npcHolyKnights    = new ArrayList<>();
    private final List<NpcGorosei>           npcGorosei        = new ArrayList<>();
    /**
     * Filled only by generateRevolutionaries and func_76184_a; no method of this class kills,
     * revives, refills or clears Revolutionaries.
     */
    private final List<NpcRevolutionary>     npcRevoCommanders = new ArrayList<>();

    // Unique officials
    private NpcFleetAdmiral     npcFleetAdmiral     = null;
    /**
     * Set by generateCelestials, by ensureKing when it is still null after initialization, or on
     * load when the NpcKing key is present.
     */
    private NpcWGOfficial       npcKing             = null;
    /**
     * Held apart from npcHolyKnights and saved under the key NpcHolyKnight, one letter away from
     * the list key NpcHolyKnights. listAlive and removeByCategory fold it into the holyknight
     * category.
     */
    private NpcHolyKnight       npcHolyKnightLeader = null;
    private NpcRevolutionary    npcSupremeCommander = null;
    private NpcRevolutionary    npcChiefOfStaff     = null;
    private NpcWGOfficial       npcWarden           = null;
    private NpcWGOfficial       npcViceWarden       = null;
    private NpcWGOfficial       npcCP9Chief         = null;
    private NpcWGOfficial       npcCP0Chief         = null;

    /**
     * Makes initialize run only once and gates ensureKing; saved under the key Initialized.
     */
    private boolean initialized               = false;
    /**
     * Time in ms of the latest Admiral death or promotion. Zero means no replacement is pending,
     * and tryGenerateReplacement resets it to zero after filling one seat.
     */
    private long lastAdmiralDeathTime      = 0;
    /**
     * Record-level spawn flag and entity id, changed together only through setSpawnedInWorld. They
     * are separate from the per-NPC spawn data in NpcAdmiral, NpcFleetAdmiral and NpcWGOfficial.
     */
    private boolean spawnedInWorld            = false;
    private UUID spawnedEntityUUID         = null;

    /** name -> entity registry id, recorded when a figure is created. */
    private final Map<String, String> entityIds = new HashMap<>();

    /**
     * Passes DATA_NAME to WorldSavedData; get uses this no-argument constructor as the factory for
     * the record.
     */
    public OldGenerationData() {
        super(DATA_NAME);
    }

    /**
     * Hands DATA_NAME and the no-argument constructor to the saved-data lookup reached through
     * world's server. The world argument itself is used only to reach that server.
     */
    public static OldGenerationData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(OldGenerationData::new, DATA_NAME);
    }

    public boolean isInitialized() { return initialized; }

    /** King is never left empty: create Imu on an initialized world that has none. */
    public void ensureKing() {
        // Does nothing before initialize has run. It never replaces an existing King, even a dead
        // one, because only a null field is filled.
        if (!initialized || npcKing != null) return;
        npcKing = new NpcWGOfficial("St. Nerona Imu", 20000, "");
        // The entityIds key must equal the official's name, since getEntityId and hasEntity look
        // ids up by that name.
        entityIds.put("St. Nerona Imu", "zitoenpiece:imu");
        func_76185_a();
    }

    @Nullable
    public String getEntityId(String name) {
        // A null name, a missing key and an empty stored id all give null, so hasEntity is true
        // only for a non-empty id.
        if (name == null) return null;
        String id = entityIds.get(name);
        return (id == null || id.isEmpty()) ? null : id;
    }

    /** The WG rank this figure holds, or null when they hold none. */
    @Nullable
    public WGRank getSeatOf(String name) {
        // Checks run in a fixed order and return the first match, without consulting alive state,
        // so a dead Holy Knight still reports HOLY_KNIGHT. Admirals, Yonko, Warlords and
        // Revolutionaries are never matched and give null.
        if (name == null) return null;
        for (NpcHolyKnight h : npcHolyKnights) {
            if (h.name.equals(name)) return WGRank.HOLY_KNIGHT;
        }
        for (NpcGorosei g : npcGorosei) {
            if (g.name.equals(name)) return WGRank.GOROSEI;
        }
        // A name found both in npcHolyKnights and as the leader returns HOLY_KNIGHT, because the
        // list is scanned first.
        if (npcHolyKnightLeader != null && npcHolyKnightLeader.name.equals(name)) return WGRank.HK_SUPREME_COMMANDER;
        if (npcKing != null && npcKing.name.equals(name)) return WGRank.KING_OF_THE_WORLD;
        if (npcWarden != null && npcWarden.name.equals(name)) return WGRank.WARDEN;
        if (npcViceWarden != null && npcViceWarden.name.equals(name)) return WGRank.VICE_WARDEN;
        if (npcCP9Chief != null && npcCP9Chief.name.equals(name)) return WGRank.CP9_CHIEF;
        if (npcCP0Chief != null && npcCP0Chief.name.equals(name)) return WGRank.CP0_CHIEF;
        return null;
    }

    /** True when this figure has a registered entity id. */
    public boolean hasEntity(String name) {
        // Goes through getEntityId, so an empty stored id counts as no entity.
        return getEntityId(name) != null;
    }

    /**
     * Records the figure's registry id under its name. A figure without an id leaves entityIds
     * untouched, and a later figure with the same name overwrites the earlier id.
     */
    private void link(OldGenPools.Figure figure) {
        if (figure != null && figure.entityId != null) entityIds.put(figure.name, figure.entityId);
    }

    // ══════════════════════════════════════════════════════════════
    // Initialization
    // ══════════════════════════════════════════════════════════════

    /** One-time world roll-up. Warlord bounties are read off the entities themselves. */
    public void initialize(ServerWorld world, Random random) {
        // Once initialized is set, further calls return at once and the roster is not rolled
        // again.
        if (initialized) return;
        // One Draw over the caller's Random is shared by every generate step that takes from
        // OldGenPools, and all steps consume the same Random. The call order below therefore
        // decides which names and numbers each step receives for a given Random state.
        OldGenPools.Draw pick = new OldGenPools.Draw(random);

        // Navy
        generateNavy(random, pick);

        // Yonko
        generateYonko(random, pick);

        // Warlords
        generateWarlords(random, pick, world);

        // Celestial Dragons
        generateCelestials(random, pick);

        // Impel Down
        generateImpelDown(random, pick);

        // Cipher Pol
        generateCipherPol(random, pick);

        // Revolutionaries
        generateRevolutionaries(random);

        // Set only after all steps have run, then flagged for saving; ensureKing waits on this
        // flag.
        initialized = true;
        func_76185_a();
    }

    // ── Navy ──────────────────────────────────────────────────────

    private void generateNavy(Random random, OldGenPools.Draw pick) {
        // The Fleet Admiral is drawn first and gets fixed stats: 15,000 doriki, 1,000,000,000 fame
        // and an 80% fruit roll. An empty pool leaves the seat null.
        OldGenPools.Figure fleetAdmiral = pick.take(OldGenPools.FLEET_ADMIRAL);
        if (fleetAdmiral != null) {
            link(fleetAdmiral);
            npcFleetAdmiral = new NpcFleetAdmiral(fleetAdmiral.name, 15000, 1_000_000_000L, randomDevilFruit(random, 0.8f));
        }

        // 3 NPC Admirals: codenamed
        for (int i = 0; i < 3; i++) {
            // Up to three Admirals are drawn; a null draw ends the loop early and leaves fewer
            // seats filled.
            OldGenPools.Figure admiral = pick.take(OldGenPools.ADMIRALS);
            if (admiral == null) break;
            link(admiral);
            // doriki lies in 10,000–14,999. fame adds nextFloat × 500,000,000 to 500,000,000; for
            // example, 0.25 gives 625,000,000, so fame stays below 1,000,000,000.
            int doriki = 10000 + random.nextInt(5000);
            long fame = 500_000_000L + (long)(random.nextFloat() * 500_000_000L);
            npcAdmirals.add(new NpcAdmiral(admiral.name, doriki, fame, randomDevilFruit(random, 0.7f)));
        }
    }

    // ── Yonko ─────────────────────────────────────────────────────

    private void generateYonko(Random random, OldGenPools.Draw pick) {
        // 4 NPC Yonko: named
        for (int i = 0; i < 4; i++) {
            OldGenPools.Figure yonko = pick.take(OldGenPools.YONKO);
            if (yonko == null) break;
            link(yonko);
            // A figure's extra text is used as the crew name when present. Otherwise the crew is
            // the name plus " Pirates", so a figure named X with no extra gets "X Pirates".
            String crewName = yonko.extra != null ? yonko.extra : yonko.name + " Pirates";
            int doriki = 12000 + random.nextInt(8000);
            // doriki lies in 12,000–19,999 and bounty runs from 2,000,000,000 up to 5,000,000,000;
            // for example, nextFloat 0.5 gives 2,000,000,000 + 1,500,000,000 = 3,500,000,000. The
            // product is computed in float before the cast, so the random part has only float
            // precision.
            long bounty = 2_000_000_000L + (long)(random.nextFloat() * 3_000_000_000L);
            npcYonkos.add(new NpcYonko(yonko.name, crewName, doriki, bounty, randomDevilFruit(random, 0.75f)));
        }
    }

    // ── Warlords of the Sea ───────────────────────────────────────

    private void generateWarlords(Random random, OldGenPools.Draw pick, ServerWorld world) {
        // 7 Warlords: bounty read off the entity, random when it has none.
        for (int i = 0; i < 7; i++) {
            OldGenPools.Figure warlord = pick.take(OldGenPools.WARLORDS);
            if (warlord == null) break;
            link(warlord);
            // doriki lies in 6,000–11,999 and is rolled before the bounty lookup.
            int doriki = 6000 + random.nextInt(6000);
            long bounty = readEntityBounty(world, warlord);
            // A bounty of zero counts as missing, just like -1. The fallback draws one extra
            // nextFloat, 100,000,000 + nextFloat × 900,000,000 (0.5 gives 550,000,000), and that
            // extra draw shifts every later roll.
            if (bounty <= 0L) bounty = 100_000_000L + (long)(random.nextFloat() * 900_000_000L);
            npcWarlords.add(new NpcWarlord(warlord.name, doriki, bounty, randomDevilFruit(random, 0.6f)));
        }
    }

    // ── Celestial Dragons ─────────────────────────────────────────

    private void generateCelestials(Random random, OldGenPools.Draw pick) {
        // King
        OldGenPools.Figure king = pick.take(OldGenPools.KING);
        // The King gets 20,000 doriki and an empty fruit string passed directly, so no Random
        // value is consumed for the King.
        if (king != null) {
            link(king);
            npcKing = new NpcWGOfficial(king.name, 20000, "");
        }

        // Holy Knight Supreme Commander
        OldGenPools.Figure hkLeader = pick.take(OldGenPools.HK_SUPREME_COMMANDER);
        if (hkLeader != null) {
            link(hkLeader);
            // The leader's numbers are fixed: 12,000 doriki and a 50% fruit chance.
            npcHolyKnightLeader = new NpcHolyKnight(hkLeader.name, 12000, randomDevilFruit(random, 0.5f));
        }

        // 7 Holy Knights
        for (int i = 0; i < 7; i++) {
            // Up to seven Knights with doriki 9,000–11,999 and a 35% fruit chance; a null draw
            // stops the loop.
            OldGenPools.Figure holyKnight = pick.take(OldGenPools.HOLY_KNIGHTS);
            if (holyKnight == null) break;
            link(holyKnight);
            npcHolyKnights.add(new NpcHolyKnight(holyKnight.name, 9000 + random.nextInt(3000), randomDevilFruit(random, 0.35f)));
        }

        // 5 Five Elders
        for (int i = 0; i < 5; i++) {
            // Up to five Gorosei with doriki 15,000–19,999 and a 40% fruit chance; a null draw
            // stops the loop.
            OldGenPools.Figure elder = pick.take(OldGenPools.GOROSEI);
            if (elder == null) break;
            link(elder);
            npcGorosei.add(new NpcGorosei(elder.name, 15000 + random.nextInt(5000), randomDevilFruit(random, 0.4f)));
        }
    }

    // ── Impel Down ────────────────────────────────────────────────

    private void generateImpelDown(Random random, OldGenPools.Draw pick) {
        // The Warden gets 11,000 doriki with a 60% fruit chance and the Vice Warden 9,500 with
        // 40%. Each seat stays null when its pool gives no figure.
        OldGenPools.Figure warden = pick.take(OldGenPools.WARDEN);
        if (warden != null) {
            link(warden);
            npcWarden = new NpcWGOfficial(warden.name, 11000, randomDevilFruit(random, 0.6f));
        }
        OldGenPools.Figure vice = pick.take(OldGenPools.VICE_WARDEN);
        if (vice != null) {
            link(vice);
            npcViceWarden = new NpcWGOfficial(vice.name, 9500, randomDevilFruit(random, 0.4f));
        }
    }

    /** Bounty straight off the entity's own stats capability, or -1 when unavailable. */
    private long readEntityBounty(ServerWorld world, OldGenPools.Figure figure) {
        // Returns -1 in each of these cases: no figure or id, an id not in the entity registry, a
        // non-living entity, no stats capability, or any Throwable on the way. generateWarlords
        // treats any value at or below zero as no bounty.
        if (figure == null || figure.entityId == null) return -1L;
        try {
            // new ResourceLocation can throw on a malformed id, and the catch turns that into -1.
            EntityType<?> type = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(figure.entityId));
            if (type == null) return -1L;
            // A temporary instance is built only to read its stats capability. It is not added to
            // world here, and func_70106_y is called on it before the bounty is returned.
            Entity raw = type.func_200721_a(world);
            if (!(raw instanceof LivingEntity)) return -1L;
            IEntityStats props = EntityStatsCapability.get((LivingEntity) raw);
            long bounty = (props != null) ? props.getBounty() : -1L;
            raw.func_70106_y();
            return bounty;
        } catch (Throwable t) {
            return -1L;
        }
    }

    // ── Cipher Pol ────────────────────────────────────────────────

    private void generateCipherPol(Random random, OldGenPools.Draw pick) {
        // Only the CP9 Chief is drawn, with 3,000 doriki and no fruit roll; random is not read
        // here.
        OldGenPools.Figure chief = pick.take(OldGenPools.CP9_CHIEF);
        if (chief != null) {
            link(chief);
            npcCP9Chief = new NpcWGOfficial(chief.name, 3000, "");
        }
    }

    // ── Revolutionaries ───────────────────────────────────────────

    private void generateRevolutionaries(Random random) {
        // Supreme Commander
        npcSupremeCommander = new NpcRevolutionary(
            NameGenerator.generateName(random), "Supreme Commander",
            15000, randomDevilFruit(random, 0.5f));

        // Chief of Staff
        npcChiefOfStaff = new NpcRevolutionary(
            NameGenerator.generateName(random), "Chief of Staff",
            11000, randomDevilFruit(random, 0.5f));

        // 4 Army Commanders
        String[] armies = {"East Army", "West Army", "North Army", "South Army"};
        // Names come from NameGenerator rather than OldGenPools, so Revolutionaries get no link
        // and no entityIds entry. The four commanders take titles from the army names in order,
        // such as "East Army Commander", with doriki 8,000–10,999 and a 40% fruit chance. They
        // follow the Supreme Commander (15,000 doriki) and the Chief of Staff (11,000), both at
        // 50%.
        for (String army : armies) {
            npcRevoCommanders.add(new NpcRevolutionary(
                NameGenerator.generateName(random), army + " Commander",
                8000 + random.nextInt(3000), randomDevilFruit(random, 0.4f)));
        }
    }

    /**
     * Builds a codename from a color plus the lower-cased animal; for example, "Aka" and "Inu"
     * give "Akainu". 12 colors and 15 animals make 180 pairs. After 50 draws the last candidate is
     * returned even when it is already in used.
     */
    private String generateCodename(Random random, Set<String> used) {
        // Fallback color + animal codenames, used only when OldGenPools.ADMIRALS has no free name.
        String[] colors  = {"Aka", "Ao", "Ki", "Fuji", "Ryoku", "Shiro", "Kuro", "Kin", "Gin", "Hai", "Daidai", "Beni"};
        String[] animals = {"Inu", "Neko", "Tora", "Saru", "Taka", "Kiji", "Ushi", "Kuma",
                "Ookami", "Washi", "Tatsu", "Hebi", "Karasu", "Kitsune", "Usagi"};
        String codename;
        int attempts = 0;
        do {
            String color  = colors[random.nextInt(colors.length)];
            String animal = animals[random.nextInt(animals.length)];
            codename = color + animal.toLowerCase();
            attempts++;
        } while (used.contains(codename) && attempts < 50);
        return codename;
    }

    // ══════════════════════════════════════════════════════════════
    // NPC Admiral Replacement
    // ══════════════════════════════════════════════════════════════

    public long getLastAdmiralDeathTime() {
        return lastAdmiralDeathTime;
    }

    /**
     * Adds at most one NPC Admiral per call and reports whether it did. All three conditions must
     * hold: fewer than three Admirals counting living NPCs and the players passed in, a recorded
     * death time, and at least 12 hours since it. For example, 2 NPCs + 1 player = 3 returns
     * false, while 1 + 1 with a death 13 hours ago adds a new Admiral.
     */
    public boolean tryGenerateReplacement(Random random, int currentPlayerAdmiralCount) {
        int aliveNPCAdmirals = getAliveNpcAdmiralCount();
        int totalAlive = aliveNPCAdmirals + currentPlayerAdmiralCount;

        if (totalAlive >= 3) return false;
        // Zero means no death or promotion is pending, which also covers a roster whose seats were
        // never emptied.
        if (lastAdmiralDeathTime == 0) return false;
        // Compares wall-clock times, so the wait keeps running while the server is stopped.
        if (System.currentTimeMillis() - lastAdmiralDeathTime < NPC_REPLACEMENT_DELAY_MS) return false;

        // Prefer an unused name from the Admiral pool before inventing a codename.
        Set<String> aliveCodenames = new HashSet<>();
        // Only living Admirals and the Fleet Admiral, dead or alive, block a name. A promoted
        // Admiral reads as not alive, but its codename is still blocked through the Fleet Admiral
        // it became. A dead Admiral's codename is free, so the same codename can then appear in
        // two entries of npcAdmirals.
        for (NpcAdmiral a : npcAdmirals) {
            if (a.isAlive()) aliveCodenames.add(a.codename);
        }
        if (npcFleetAdmiral != null) aliveCodenames.add(npcFleetAdmiral.codename);

        String codename = null;
        List<OldGenPools.Figure> vacant = new ArrayList<>();
        // The choice is uniform among the vacant pool figures, and the chosen one is linked so its
        // entity id is recorded. The fallback codename gets no entity id.
        for (OldGenPools.Figure f : OldGenPools.ADMIRALS) {
            if (!aliveCodenames.contains(f.name)) vacant.add(f);
        }
        if (!vacant.isEmpty()) {
            OldGenPools.Figure next = vacant.get(random.nextInt(vacant.size()));
            codename = next.name;
            link(next);
        } else {
            codename = generateCodename(random, aliveCodenames);
        }

        // Uses the same stat ranges as generateNavy.
        int doriki = 10000 + random.nextInt(5000);
        long fame = 500_000_000L + (long)(random.nextFloat() * 500_000_000L);
        npcAdmirals.add(new NpcAdmiral(codename, doriki, fame, randomDevilFruit(random, 0.7f)));

        // Clearing the time means a second empty seat waits until the next death or promotion sets
        // it again, even after 12 hours have passed.
        lastAdmiralDeathTime = 0;
        func_76185_a();
        return true;
    }

    /**
     * Returns an empty string when nextFloat is at or above chance, so a chance of 0.8 gives a
     * fruit on about 80% of rolls. A second Random value is used only when a fruit is picked, and
     * nothing stops two figures from getting the same fruit.
     */
    private String randomDevilFruit(Random random, float chance) {
        if (random.nextFloat() >= chance) return "";
        String[] fruits = {"Magu Magu no Mi", "Hie Hie no Mi", "Pika Pika no Mi",
                "Gura Gura no Mi", "Ope Ope no Mi", "Mera Mera no Mi", "Goro Goro no Mi",
                "Yami Yami no Mi", "Zushi Zushi no Mi", "Ito Ito no Mi", "Suna Suna no Mi",
                "Doku Doku no Mi", "Nikyu Nikyu no Mi", "Bari Bari no Mi"};
        return fruits[random.nextInt(fruits.length)];
    }

    /**
     * Counts only living Gorosei; dead entries stay in the list until clearDead.
     */
    public int getAliveNpcGoroseiCount() {
        int c = 0;
        for (NpcGorosei g : npcGorosei) if (g.isAlive()) c++;
        return c;
    }

    public int getAliveNpcWarlordCount() {
        int c = 0;
        for (NpcWarlord w : npcWarlords) if (w.isAlive()) c++;
        return c;
    }

    // ══════════════════════════════════════════════════════════════
    // Admin maintenance
    // ══════════════════════════════════════════════════════════════

    /**
     * Backfill every empty seat in {@code category} from the fate pools, keeping
     * the existing entries. Skips names that already have an entry.
     */
    public int refill(String category, Random random) {
        // category must be non-null. "all" walks the five groups in the order shown, and an
        // unknown category adds nothing. Each group's factory shares random, so its numbers depend
        // on how many figures the earlier groups added.
        int added = 0;
        if (category.equals("all") || category.equals("yonko")) {
            // Unlike generateYonko, the crew here is always the name plus " Pirates", because only
            // the name reaches the factory.
            added += refillFrom(OldGenPools.YONKO, npcYonkos.size(), 4, n -> {
                int doriki = 12000 + random.nextInt(8000);
                long bounty = 2_000_000_000L + (long)(random.nextFloat() * 3_000_000_000L);
                npcYonkos.add(new NpcYonko(n, n + " Pirates", doriki, bounty, randomDevilFruit(random, 0.75f)));
            });
        }
        if (category.equals("all") || category.equals("warlord")) {
            // Refilled Warlords always get a rolled bounty of 100,000,000–1,000,000,000; the
            // entity bounty lookup is not used.
            added += refillFrom(OldGenPools.WARLORDS, npcWarlords.size(), 7, n -> {
                int doriki = 6000 + random.nextInt(6000);
                long bounty = 100_000_000L + (long)(random.nextFloat() * 900_000_000L);
                npcWarlords.add(new NpcWarlord(n, doriki, bounty, randomDevilFruit(random, 0.6f)));
            });
        }
        if (category.equals("all") || category.equals("admiral")) {
            added += refillFrom(OldGenPools.ADMIRALS, npcAdmirals.size(), 3, n -> {
                int doriki = 10000 + random.nextInt(5000);
                long fame = 500_000_000L + (long)(random.nextFloat() * 500_000_000L);
                npcAdmirals.add(new NpcAdmiral(n, doriki, fame, randomDevilFruit(random, 0.7f)));
            });
        }
        if (category.equals("all") || category.equals("holyknight")) {
            added += refillFrom(OldGenPools.HOLY_KNIGHTS, npcHolyKnights.size(), 7,
                n -> npcHolyKnights.add(new NpcHolyKnight(n, 9000 + random.nextInt(3000), randomDevilFruit(random, 0.35f))));
        }
        if (category.equals("all") || category.equals("gorosei")) {
            added += refillFrom(OldGenPools.GOROSEI, npcGorosei.size(), 5,
                n -> npcGorosei.add(new NpcGorosei(n, 15000 + random.nextInt(5000), randomDevilFruit(random, 0.4f))));
        }
        // Nothing is flagged for saving when no figure was added.
        if (added > 0) func_76185_a();
        return added;
    }

    /**
     * Fills until alreadyLive plus the additions reaches target, taking pool figures in list
     * order, not at random. alreadyLive is the list size with dead entries included: seven
     * Warlords with two dead and a target of 7 add nothing, while five entries add the first two
     * unused pool names.
     */
    private int refillFrom(List<OldGenPools.Figure> pool, int alreadyLive, int target, Consumer<String> factory) {
        // The name set covers every pool list plus the Fleet Admiral and Holy Knight leader, dead
        // or alive, so a figure holding or having held a seat in any group is skipped. The set is
        // built once, before any additions.
        Set<String> living = new HashSet<>();
        for (NpcYonko y : npcYonkos) living.add(y.name);
        for (NpcWarlord w : npcWarlords) living.add(w.name);
        for (NpcAdmiral a : npcAdmirals) living.add(a.codename);
        for (NpcHolyKnight h : npcHolyKnights) living.add(h.name);
        for (NpcGorosei g : npcGorosei) living.add(g.name);
        if (npcFleetAdmiral != null) living.add(npcFleetAdmiral.codename);
        if (npcHolyKnightLeader != null) living.add(npcHolyKnightLeader.name);
        int added = 0;
        for (OldGenPools.Figure f : pool) {
            if (alreadyLive + added >= target) break;
            if (living.contains(f.name)) continue;
            // link runs before the factory so the entity id is recorded under the same name the
            // new entry gets.
            link(f);
            factory.accept(f.name);
            added++;
        }
        return added;
    }

    /** Names of every seat-holding NPC that has been killed (available to revive). */
    public List<String> listDead() {
        // Promoted Admirals appear here too, since NpcAdmiral.isAlive is false once promoted;
        // Revolutionaries are never listed.
        List<String> dead = new ArrayList<>();
        for (NpcYonko y : npcYonkos)       if (!y.isAlive()) dead.add(y.name);
        for (NpcWarlord w : npcWarlords)   if (!w.isAlive()) dead.add(w.name);
        for (NpcAdmiral a : npcAdmirals)   if (!a.isAlive()) dead.add(a.codename);
        for (NpcHolyKnight h : npcHolyKnights) if (!h.isAlive()) dead.add(h.name);
        for (NpcGorosei g : npcGorosei)    if (!g.isAlive()) dead.add(g.name);
        if (npcHolyKnightLeader != null && !npcHolyKnightLeader.isAlive()) dead.add(npcHolyKnightLeader.name);
        if (npcFleetAdmiral != null && !npcFleetAdmiral.isAlive()) dead.add(npcFleetAdmiral.codename);
        if (npcKing != null && !npcKing.isAlive()) dead.add(npcKing.name);
        if (npcWarden != null && !npcWarden.isAlive()) dead.add(npcWarden.name);
        if (npcViceWarden != null && !npcViceWarden.isAlive()) dead.add(npcViceWarden.name);
        if (npcCP9Chief != null && !npcCP9Chief.isAlive()) dead.add(npcCP9Chief.name);
        if (npcCP0Chief != null && !npcCP0Chief.isAlive()) dead.add(npcCP0Chief.name);
        return dead;
    }

    /**
     * Bring a dead seat-holding NPC back to life. Exact-match by name/codename only.
     */
    public boolean revive(String name) {
        // Searches the groups in a fixed order and revives only the first dead match, resetting
        // its deathTime to zero. A name that is still alive returns false.
        if (name == null) return false;
        for (NpcYonko y : npcYonkos)       if (y.name.equals(name) && !y.isAlive()) { y.setAlive(true); y.setDeathTime(0); func_76185_a(); return true; }
        for (NpcWarlord w : npcWarlords)   if (w.name.equals(name) && !w.isAlive()) { w.setAlive(true); w.setDeathTime(0); func_76185_a(); return true; }
        // Reviving an Admiral also clears promoted. A promoted Admiral therefore returns as an
        // Admiral while the Fleet Admiral made from it keeps the same codename.
        for (NpcAdmiral a : npcAdmirals)   if (a.codename.equals(name) && !a.isAlive()) { a.setAlive(true); a.setPromoted(false); a.setDeathTime(0); func_76185_a(); return true; }
        for (NpcHolyKnight h : npcHolyKnights) if (h.name.equals(name) && !h.isAlive()) { h.setAlive(true); h.setDeathTime(0); func_76185_a(); return true; }
        for (NpcGorosei g : npcGorosei)    if (g.name.equals(name) && !g.isAlive()) { g.setAlive(true); g.setDeathTime(0); func_76185_a(); return true; }
        if (npcHolyKnightLeader != null && npcHolyKnightLeader.name.equals(name) && !npcHolyKnightLeader.isAlive()) { npcHolyKnightLeader.setAlive(true); npcHolyKnightLeader.setDeathTime(0); func_76185_a(); return true; }
        if (npcFleetAdmiral != null && npcFleetAdmiral.codename.equals(name) && !npcFleetAdmiral.isAlive()) { npcFleetAdmiral.setAlive(true); npcFleetAdmiral.setDeathTime(0); func_76185_a(); return true; }
        // The single officials share reviveOfficial, which skips a null seat.
        if (reviveOfficial(npcKing, name)) return true;
        if (reviveOfficial(npcWarden, name)) return true;
        if (reviveOfficial(npcViceWarden, name)) return true;
        if (reviveOfficial(npcCP9Chief, name)) return true;
        if (reviveOfficial(npcCP0Chief, name)) return true;
        return false;
    }

    private boolean reviveOfficial(NpcWGOfficial o, String name) {
        if (o != null && o.name.equals(name) && !o.isAlive()) { o.setAlive(true); o.setDeathTime(0); func_76185_a(); return true; }
        return false;
    }

    /** Permanently delete dead entries in {@code category}; returns how many were removed. */
    public int clearDead(String category) {
        // Only the five pool lists are pruned; single officials and Revolutionaries are untouched,
        // and entityIds keeps all ids. The return value is the drop in totalEntries; for example,
        // 12 entries before and 9 after gives 3.
        int before = totalEntries();
        if (category.equals("all") || category.equals("yonko"))        npcYonkos.removeIf(y -> !y.isAlive());
        if (category.equals("all") || category.equals("warlord"))      npcWarlords.removeIf(w -> !w.isAlive());
        // Promoted Admirals count as dead here and are removed with the admiral category.
        if (category.equals("all") || category.equals("admiral"))      npcAdmirals.removeIf(a -> !a.isAlive());
        if (category.equals("all") || category.equals("holyknight"))   npcHolyKnights.removeIf(h -> !h.isAlive());
        if (category.equals("all") || category.equals("gorosei"))      npcGorosei.removeIf(g -> !g.isAlive());
        int removed = before - totalEntries();
        if (removed > 0) func_76185_a();
        return removed;
    }

    /**
     * Must cover the same five lists that clearDead prunes, since clearDead derives its removed
     * count from this sum.
     */
    private int totalEntries() {
        return npcYonkos.size() + npcWarlords.size() + npcAdmirals.size()
                + npcHolyKnights.size() + npcGorosei.size();
    }

    /**
     * Returns the live list, not a copy; edits made through it skip func_76185_a.
     */
    public List<NpcAdmiral> getNpcAdmirals() {
        return npcAdmirals;
    }

    /** Current Fleet Admiral incumbent. */
    public NpcFleetAdmiral getNpcFleetAdmiral() {
        return npcFleetAdmiral;
    }

    public boolean isSpawnedInWorld() {
        return spawnedInWorld;
    }

    /**
     * Sets the record-level flag and id together and flags the record for saving.
     */
    public void setSpawnedInWorld(boolean spawned, UUID entityUUID) {
        this.spawnedInWorld = spawned;
        this.spawnedEntityUUID = entityUUID;
        func_76185_a();
    }

    public UUID getSpawnedEntityUUID() {
        return spawnedEntityUUID;
    }

    /**
     * Counts living NPC Admirals only; NpcAdmiral.isAlive excludes promoted ones.
     */
    public int getAliveNpcAdmiralCount() {
        int count = 0;
        for (NpcAdmiral a : npcAdmirals) {
            if (a.isAlive()) count++;
        }
        return count;
    }

    /** Total NPC seats minus alive = how many seats are currently vacant */
    public int getDeadNpcAdmiralCount() {
        // Clamped at zero: 3 living gives 0 and 1 living gives 2. It counts empty seats out of
        // three, not dead entries.
        return Math.max(0, 3 - getAliveNpcAdmiralCount());
    }

    /**
     * Kills the first living Admiral with that codename and starts the replacement wait through
     * lastAdmiralDeathTime. A name with no living match changes nothing and flags nothing.
     */
    public void killNpcAdmiral(String codename) {
        for (NpcAdmiral a : npcAdmirals) {
            if (a.codename.equals(codename) && a.isAlive()) {
                a.setAlive(false);
                a.setDeathTime(System.currentTimeMillis());
                this.lastAdmiralDeathTime = System.currentTimeMillis();
                func_76185_a();
                return;
            }
        }
    }

    /**
     * Kill the Fleet Admiral and promote the strongest surviving NPC Admiral
     * into the chair. When no Admiral is alive the dead Fleet Admiral stays.
     */
    public void killNpcFleetAdmiral() {
        // Does nothing when there is no Fleet Admiral or it is already dead.
        if (npcFleetAdmiral == null || !npcFleetAdmiral.isAlive()) return;
        npcFleetAdmiral.setAlive(false);
        npcFleetAdmiral.setDeathTime(System.currentTimeMillis());
        // Promote the strongest still-alive Admiral into the vacated chair.
        NpcAdmiral best = null;
        for (NpcAdmiral a : npcAdmirals) {
            // The highest doriki wins. On a tie the earlier list entry stays, because the
            // comparison is strict.
            if (a.isAlive() && (best == null || a.doriki > best.doriki)) best = a;
        }
        if (best != null) {
            // The promoted figure moves into a new NpcFleetAdmiral with the same codename, doriki,
            // fame and fruit, and the dead one is dropped, so listDead and revive can no longer
            // reach it. Its Admiral entry is marked dead and promoted, its spawn data is cleared,
            // and lastAdmiralDeathTime starts the wait for a replacement Admiral.
            npcFleetAdmiral = new NpcFleetAdmiral(best.codename, best.doriki, best.fame, best.devilFruit);
            best.setAlive(false);
            best.setPromoted(true);
            best.setSpawnedInWorld(false, null);
            this.lastAdmiralDeathTime = System.currentTimeMillis();
        }
        // Saved even when no Admiral was alive to promote; in that case the dead Fleet Admiral
        // stays in place.
        func_76185_a();
    }

    public boolean isNpcFleetAdmiralAlive() {
        return npcFleetAdmiral != null && npcFleetAdmiral.isAlive();
    }

    /** Admiral seats left for players: 3 minus alive NPC Admirals and current player Admirals. */
    public int getPlayerAdmiralSlotsAvailable(int currentPlayerAdmiralCount) {
        // Not clamped, unlike getDeadNpcAdmiralCount: 3 living NPCs and 1 player give -1.
        return 3 - getAliveNpcAdmiralCount() - currentPlayerAdmiralCount;
    }

    public List<NpcYonko> getNpcYonkos() {
        return npcYonkos;
    }

    public int getAliveNpcYonkoCount() {
        int count = 0;
        for (NpcYonko y : npcYonkos) {
            if (y.isAlive()) count++;
        }
        return count;
    }

    /**
     * Only the first living match is killed; unlike an Admiral death, this starts no replacement
     * timer.
     */
    public void killNpcYonko(String name) {
        for (NpcYonko y : npcYonkos) {
            if (y.name.equals(name) && y.isAlive()) {
                y.setAlive(false);
                y.setDeathTime(System.currentTimeMillis());
                func_76185_a();
                return;
            }
        }
    }

    public List<NpcWarlord> getNpcWarlords() {
        return npcWarlords;
    }

    /**
     * Follows the same pattern as killNpcYonko; a dead or unknown name changes nothing.
     */
    public void killNpcWarlord(String name) {
        for (NpcWarlord w : npcWarlords) {
            if (w.name.equals(name) && w.isAlive()) {
                w.setAlive(false);
                w.setDeathTime(System.currentTimeMillis());
                func_76185_a();
                return;
            }
        }
    }

    public List<NpcHolyKnight> getNpcHolyKnights() {
        return npcHolyKnights;
    }

    public int getAliveNpcHolyKnightCount() {
        int count = 0;
        for (NpcHolyKnight hk : npcHolyKnights) {
            if (hk.isAlive()) count++;
        }
        return count;
    }

    /**
     * Does not touch the Holy Knight leader, which removeByCategory kills separately.
     */
    public void killNpcHolyKnight(String name) {
        for (NpcHolyKnight hk : npcHolyKnights) {
            if (hk.name.equals(name) && hk.isAlive()) {
                hk.setAlive(false);
                hk.setDeathTime(System.currentTimeMillis());
                func_76185_a();
                return;
            }
        }
    }

    /**
     * Marks the first living Gorosei with that name dead; killSeatHolder routes GOROSEI here.
     */
    public void killNpcGorosei(String name) {
        for (NpcGorosei g : npcGorosei) {
            if (g.name.equals(name) && g.isAlive()) {
                g.setAlive(false);
                g.setDeathTime(System.currentTimeMillis());
                func_76185_a();
                return;
            }
        }
    }

    /** Marks a seat-holder dead in the matching rank list. */
    public void killSeatHolder(String name, WGRank rank) {
        // Only HOLY_KNIGHT and GOROSEI act; every other WGRank that getSeatOf can return is
        // ignored here.
        if (name == null || rank == null) return;
        if (rank == WGRank.HOLY_KNIGHT) killNpcHolyKnight(name);
        else if (rank == WGRank.GOROSEI) killNpcGorosei(name);
    }

    public NpcWGOfficial getNpcKing() {
        return npcKing;
    }

    public boolean isNpcKingAlive() {
        return npcKing != null && npcKing.isAlive();
    }

    /**
     * A dead King stays in npcKing, so ensureKing will not create a new one afterwards.
     */
    public void killNpcKing() {
        if (npcKing != null && npcKing.isAlive()) {
            npcKing.setAlive(false);
            npcKing.setDeathTime(System.currentTimeMillis());
            func_76185_a();
        }
    }

    public NpcWGOfficial getNpcWarden() {
        return npcWarden;
    }

    public NpcWGOfficial getNpcViceWarden() {
        return npcViceWarden;
    }

    public NpcWGOfficial getNpcCP9Chief() {
        return npcCP9Chief;
    }

    public NpcWGOfficial getNpcCP0Chief() {
        return npcCP0Chief;
    }

    /** Names of every live seat-holder in a category. */
    public List<String> listAlive(String category) {
        // category must be non-null. The admiral group adds a living Fleet Admiral after the
        // Admirals, and the holyknight group adds a living leader after the Knights. The King,
        // prison and Cipher Pol officials are never listed.
        List<String> out = new ArrayList<>();
        if (category.equals("all") || category.equals("yonko"))      for (NpcYonko y : npcYonkos)     if (y.isAlive()) out.add(y.name);
        if (category.equals("all") || category.equals("warlord"))    for (NpcWarlord w : npcWarlords) if (w.isAlive()) out.add(w.name);
        if (category.equals("all") || category.equals("admiral")) {
            for (NpcAdmiral a : npcAdmirals) if (a.isAlive()) out.add(a.codename);
            if (npcFleetAdmiral != null && npcFleetAdmiral.isAlive()) out.add(npcFleetAdmiral.codename);
        }
        if (category.equals("all") || category.equals("holyknight")) {
            for (NpcHolyKnight h : npcHolyKnights) if (h.isAlive()) out.add(h.name);
            if (npcHolyKnightLeader != null && npcHolyKnightLeader.isAlive()) out.add(npcHolyKnightLeader.name);
        }
        if (category.equals("all") || category.equals("gorosei"))    for (NpcGorosei g : npcGorosei)  if (g.isAlive()) out.add(g.name);
        return out;
    }

    /** Remove (== kill) a live holder by name in the matching category. */
    public boolean removeByCategory(String category, String name) {
        // Each group first looks for a living match and then calls the matching kill method, which
        // scans again. With "all", the first group that matches wins and later groups are not
        // tried.
        if (name == null) return false;
        if (category.equals("all") || category.equals("yonko")) {
            for (NpcYonko y : npcYonkos) if (y.name.equals(name) && y.isAlive()) { killNpcYonko(name); return true; }
        }
        if (category.equals("all") || category.equals("warlord")) {
            for (NpcWarlord w : npcWarlords) if (w.name.equals(name) && w.isAlive()) { killNpcWarlord(name); return true; }
        }
        if (category.equals("all") || category.equals("admiral")) {
            // The Fleet Admiral is checked before the Admirals, so a name held by both kills the
            // Fleet Admiral and triggers a promotion.
            if (npcFleetAdmiral != null && npcFleetAdmiral.codename.equals(name) && npcFleetAdmiral.isAlive()) { killNpcFleetAdmiral(); return true; }
            for (NpcAdmiral a : npcAdmirals) if (a.codename.equals(name) && a.isAlive()) { killNpcAdmiral(name); return true; }
        }
        if (category.equals("all") || category.equals("holyknight")) {
            // The leader has no kill method of its own, so it is marked dead inline.
            if (npcHolyKnightLeader != null && npcHolyKnightLeader.name.equals(name) && npcHolyKnightLeader.isAlive()) {
                npcHolyKnightLeader.setAlive(false); npcHolyKnightLeader.setDeathTime(System.currentTimeMillis()); func_76185_a(); return true;
            }
            for (NpcHolyKnight h : npcHolyKnights) if (h.name.equals(name) && h.isAlive()) { killNpcHolyKnight(name); return true; }
        }
        if (category.equals("all") || category.equals("gorosei")) {
            for (NpcGorosei g : npcGorosei) if (g.name.equals(name) && g.isAlive()) { killNpcGorosei(name); return true; }
        }
        return false;
    }

    /**
     * The single-official kills act only on a living holder; a null or dead seat changes nothing
     * and flags nothing.
     */
    public void killNpcWarden() {
        if (npcWarden != null && npcWarden.isAlive()) {
            npcWarden.setAlive(false);
            npcWarden.setDeathTime(System.currentTimeMillis());
            func_76185_a();
        }
    }

    public void killNpcViceWarden() {
        if (npcViceWarden != null && npcViceWarden.isAlive()) {
            npcViceWarden.setAlive(false);
            npcViceWarden.setDeathTime(System.currentTimeMillis());
            func_76185_a();
        }
    }

    public void killNpcCP9Chief() {
        if (npcCP9Chief != null && npcCP9Chief.isAlive()) {
            npcCP9Chief.setAlive(false);
            npcCP9Chief.setDeathTime(System.currentTimeMillis());
            func_76185_a();
        }
    }

    public void killNpcCP0Chief() {
        if (npcCP0Chief != null && npcCP0Chief.isAlive()) {
            npcCP0Chief.setAlive(false);
            npcCP0Chief.setDeathTime(System.currentTimeMillis());
            func_76185_a();
        }
    }

    public List<NpcGorosei> getNpcGorosei() {
        return npcGorosei;
    }

    public NpcHolyKnight getNpcHolyKnightLeader() {
        return npcHolyKnightLeader;
    }

    public NpcRevolutionary getNpcSupremeCommander() {
        return npcSupremeCommander;
    }

    public NpcRevolutionary getNpcChiefOfStaff() {
        return npcChiefOfStaff;
    }

    public List<NpcRevolutionary> getNpcRevoCommanders() {
        return npcRevoCommanders;
    }

    // ══════════════════════════════════════════════════════════════
    // NBT Serialization
    // ══════════════════════════════════════════════════════════════

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Reads back what func_189551_b writes, under the same keys. Lists and entityIds are
        // cleared before filling, but the single officials and the Revolutionary leaders are
        // assigned only when their key is present, so a missing key leaves the current field value
        // in place.
        this.initialized = nbt.func_74767_n("Initialized");
        this.spawnedInWorld = nbt.func_74767_n("SpawnedInWorld");
        this.spawnedEntityUUID = nbt.func_186855_b("SpawnedEntityUUID") ? nbt.func_186857_a("SpawnedEntityUUID") : null;

        // Entity registry ids
        entityIds.clear();
        // Each key of the EntityIds compound is a figure name, and its string value is that
        // figure's registry id.
        CompoundNBT idsTag = nbt.func_74775_l("EntityIds");
        for (String k : idsTag.func_150296_c()) entityIds.put(k, idsTag.func_74779_i(k));

        // NPC Holy Knights
        npcHolyKnights.clear();
        // Each list element is read as a compound and handed to that class's fromNBT, keeping the
        // saved order.
        ListNBT hkList = nbt.func_150295_c("NpcHolyKnights", 10);
        for (int i = 0; i < hkList.size(); i++) {
            npcHolyKnights.add(NpcHolyKnight.fromNBT(hkList.func_150305_b(i)));
        }

        // Unique officials
        if (nbt.func_74764_b("NpcKing")) {
            npcKing = NpcWGOfficial.fromNBT(nbt.func_74775_l("NpcKing"));
        }
        if (nbt.func_74764_b("NpcWarden")) {
            npcWarden = NpcWGOfficial.fromNBT(nbt.func_74775_l("NpcWarden"));
        }
        if (nbt.func_74764_b("NpcViceWarden")) {
            npcViceWarden = NpcWGOfficial.fromNBT(nbt.func_74775_l("NpcViceWarden"));
        }
        if (nbt.func_74764_b("NpcCP9Chief")) {
            npcCP9Chief = NpcWGOfficial.fromNBT(nbt.func_74775_l("NpcCP9Chief"));
        }
        if (nbt.func_74764_b("NpcCP0Chief")) {
            npcCP0Chief = NpcWGOfficial.fromNBT(nbt.func_74775_l("NpcCP0Chief"));
        }

        // NPC Admirals
        npcAdmirals.clear();
        ListNBT admList = nbt.func_150295_c("NpcAdmirals", 10);
        for (int i = 0; i < admList.size(); i++) {
            npcAdmirals.add(NpcAdmiral.fromNBT(admList.func_150305_b(i)));
        }

        if (nbt.func_74764_b("NpcFleetAdmiral")) {
            npcFleetAdmiral = NpcFleetAdmiral.fromNBT(nbt.func_74775_l("NpcFleetAdmiral"));
        }

        // Because this holds a wall-clock time, a death recorded before a restart still counts
        // toward the 12-hour wait after loading.
        this.lastAdmiralDeathTime = nbt.func_74763_f("LastAdmiralDeathTime");

        // NPC Yonkos
        npcYonkos.clear();
        ListNBT yonList = nbt.func_150295_c("NpcYonkos", 10);
        for (int i = 0; i < yonList.size(); i++) {
            npcYonkos.add(NpcYonko.fromNBT(yonList.func_150305_b(i)));
        }

        // NPC Warlords
        npcWarlords.clear();
        ListNBT wlList = nbt.func_150295_c("NpcWarlords", 10);
        for (int i = 0; i < wlList.size(); i++) {
            npcWarlords.add(NpcWarlord.fromNBT(wlList.func_150305_b(i)));
        }

        // NPC Gorosei
        npcGorosei.clear();
        ListNBT gList = nbt.func_150295_c("NpcGorosei", 10);
        for (int i = 0; i < gList.size(); i++) {
            npcGorosei.add(NpcGorosei.fromNBT(gList.func_150305_b(i)));
        }

        // NPC Holy Knight Leader
        if (nbt.func_74764_b("NpcHolyKnight")) {
            npcHolyKnightLeader = NpcHolyKnight.fromNBT(nbt.func_74775_l("NpcHolyKnight"));
        }

        // NPC Revolutionaries
        if (nbt.func_74764_b("NpcSupremeCommander")) {
            npcSupremeCommander = NpcRevolutionary.fromNBT(nbt.func_74775_l("NpcSupremeCommander"));
        }
        if (nbt.func_74764_b("NpcChiefOfStaff")) {
            npcChiefOfStaff = NpcRevolutionary.fromNBT(nbt.func_74775_l("NpcChiefOfStaff"));
        }
        npcRevoCommanders.clear();
        ListNBT rcList = nbt.func_150295_c("NpcRevoCommanders", 10);
        for (int i = 0; i < rcList.size(); i++) {
            npcRevoCommanders.add(NpcRevolutionary.fromNBT(rcList.func_150305_b(i)));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        // Writes every field that func_76184_a reads. A null UUID or null single official is
        // skipped, and reading relies on those keys being absent.
        nbt.func_74757_a("Initialized", initialized);
        nbt.func_74757_a("SpawnedInWorld", spawnedInWorld);
        if (spawnedEntityUUID != null) {
            nbt.func_186854_a("SpawnedEntityUUID", spawnedEntityUUID);
        }

        // Entity registry ids
        CompoundNBT idsTag = new CompoundNBT();
        // Figure names become the keys of the EntityIds compound, with registry ids as string
        // values.
        for (Map.Entry<String, String> e : entityIds.entrySet()) idsTag.func_74778_a(e.getKey(), e.getValue());
        nbt.func_218657_a("EntityIds", idsTag);

        ListNBT hkList = new ListNBT();
        for (NpcHolyKnight hk : npcHolyKnights) hkList.add(hk.toNBT());
        nbt.func_218657_a("NpcHolyKnights", hkList);

        if (npcKing != null) nbt.func_218657_a("NpcKing", npcKing.toNBT());
        if (npcWarden != null) nbt.func_218657_a("NpcWarden", npcWarden.toNBT());
        if (npcViceWarden != null) nbt.func_218657_a("NpcViceWarden", npcViceWarden.toNBT());
        if (npcCP9Chief != null) nbt.func_218657_a("NpcCP9Chief", npcCP9Chief.toNBT());
        if (npcCP0Chief != null) nbt.func_218657_a("NpcCP0Chief", npcCP0Chief.toNBT());

        ListNBT admList = new ListNBT();
        for (NpcAdmiral a : npcAdmirals) admList.add(a.toNBT());
        nbt.func_218657_a("NpcAdmirals", admList);

        if (npcFleetAdmiral != null) nbt.func_218657_a("NpcFleetAdmiral", npcFleetAdmiral.toNBT());

        nbt.func_74772_a("LastAdmiralDeathTime", lastAdmiralDeathTime);

        ListNBT yonList = new ListNBT();
        for (NpcYonko y : npcYonkos) yonList.add(y.toNBT());
        nbt.func_218657_a("NpcYonkos", yonList);

        ListNBT wlList = new ListNBT();
        for (NpcWarlord w : npcWarlords) wlList.add(w.toNBT());
        nbt.func_218657_a("NpcWarlords", wlList);

        ListNBT gList = new ListNBT();
        for (NpcGorosei g : npcGorosei) gList.add(g.toNBT());
        nbt.func_218657_a("NpcGorosei", gList);

        if (npcHolyKnightLeader != null) nbt.func_218657_a("NpcHolyKnight", npcHolyKnightLeader.toNBT());
        if (npcSupremeCommander != null) nbt.func_218657_a("NpcSupremeCommander", npcSupremeCommander.toNBT());
        if (npcChiefOfStaff != null) nbt.func_218657_a("NpcChiefOfStaff", npcChiefOfStaff.toNBT());

        ListNBT rcList = new ListNBT();
        for (NpcRevolutionary r : npcRevoCommanders) rcList.add(r.toNBT());
        nbt.func_218657_a("NpcRevoCommanders", rcList);

        return nbt;
    }

    // ══════════════════════════════════════════════════════════════
    // NPC Data Classes
    // ══════════════════════════════════════════════════════════════

    public static class NpcAdmiral {
        /**
         * Stats are final and set only through the constructor. alive, promoted, deathTime and
         * spawn data are the mutable state, and toNBT saves all of them.
         */
        public final String codename;
        public final int doriki;
        public final long fame;
        public final String devilFruit;
        private boolean alive = true;
        private boolean promoted = false;
        private long deathTime = 0;
        private boolean spawnedInWorld = false;
        private UUID spawnedEntityUUID = null;

        public NpcAdmiral(String codename, int doriki, long fame, String devilFruit) {
            this.codename = codename;
            this.doriki = doriki;
            this.fame = fame;
            this.devilFruit = devilFruit;
        }

        public static NpcAdmiral fromNBT(CompoundNBT nbt) {
            NpcAdmiral a = new NpcAdmiral(
                nbt.func_74779_i("Codename"), nbt.func_74762_e("Doriki"), nbt.func_74763_f("Fame"), nbt.func_74779_i("DevilFruit"));
            // alive and promoted are stored separately, so the combined isAlive is rebuilt from
            // both on load.
            a.alive = nbt.func_74767_n("Alive");
            a.promoted = nbt.func_74767_n("Promoted");
            a.deathTime = nbt.func_74763_f("DeathTime");
            a.spawnedInWorld = nbt.func_74767_n("SpawnedInWorld");
            // The UUID is read only when present, matching toNBT, which writes it only when it is
            // non-null.
            if (nbt.func_186855_b("SpawnedEntityUUID")) a.spawnedEntityUUID = nbt.func_186857_a("SpawnedEntityUUID");
            return a;
        }

        /**
         * An Admiral counts as alive only while alive is set and promoted is clear. A promoted
         * Admiral therefore reads as dead to every count and list, and revive clears promoted to
         * bring it back.
         */
        public boolean isAlive() { return alive && !promoted; }
        public void setAlive(boolean v) { this.alive = v; }
        public boolean isPromoted() { return promoted; }
        public void setPromoted(boolean v) { this.promoted = v; }
        public long getDeathTime() { return deathTime; }
        public void setDeathTime(long v) { this.deathTime = v; }
        public boolean isSpawnedInWorld() { return spawnedInWorld; }
        public void setSpawnedInWorld(boolean v, UUID uuid) { this.spawnedInWorld = v; this.spawnedEntityUUID = uuid; }
        public UUID getSpawnedEntityUUID() { return spawnedEntityUUID; }

        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Codename", codename);
            nbt.func_74768_a("Doriki", doriki);
            nbt.func_74772_a("Fame", fame);
            nbt.func_74778_a("DevilFruit", devilFruit);
            // Writes the raw alive flag, not isAlive, so promotion is saved as its own flag.
            nbt.func_74757_a("Alive", alive);
            nbt.func_74757_a("Promoted", promoted);
            nbt.func_74772_a("DeathTime", deathTime);
            nbt.func_74757_a("SpawnedInWorld", spawnedInWorld);
            if (spawnedEntityUUID != null) nbt.func_186854_a("SpawnedEntityUUID", spawnedEntityUUID);
            return nbt;
        }
    }

    /**
     * Same fields and tag keys as NpcAdmiral except promoted; isAlive reads only the alive flag.
     */
    public static class NpcFleetAdmiral {
        public final String codename;
        public final int doriki;
        public final long fame;
        public final String devilFruit;
        private boolean alive = true;
        private long deathTime = 0;
        private boolean spawnedInWorld = false;
        private UUID spawnedEntityUUID = null;

        public NpcFleetAdmiral(String codename, int doriki, long fame, String devilFruit) {
            this.codename = codename;
            this.doriki = doriki;
            this.fame = fame;
            this.devilFruit = devilFruit;
        }

        public static NpcFleetAdmiral fromNBT(CompoundNBT nbt) {
            NpcFleetAdmiral a = new NpcFleetAdmiral(
                nbt.func_74779_i("Codename"), nbt.func_74762_e("Doriki"), nbt.func_74763_f("Fame"), nbt.func_74779_i("DevilFruit"));
            a.alive = nbt.func_74767_n("Alive");
            a.deathTime = nbt.func_74763_f("DeathTime");
            a.spawnedInWorld = nbt.func_74767_n("SpawnedInWorld");
            if (nbt.func_186855_b("SpawnedEntityUUID")) a.spawnedEntityUUID = nbt.func_186857_a("SpawnedEntityUUID");
            return a;
        }

        public boolean isAlive() { return alive; }
        public void setAlive(boolean v) { this.alive = v; }
        public long getDeathTime() { return deathTime; }
        public void setDeathTime(long v) { this.deathTime = v; }
        public boolean isSpawnedInWorld() { return spawnedInWorld; }
        public void setSpawnedInWorld(boolean v, UUID uuid) { this.spawnedInWorld = v; this.spawnedEntityUUID = uuid; }
        public UUID getSpawnedEntityUUID() { return spawnedEntityUUID; }

        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Codename", codename);
            nbt.func_74768_a("Doriki", doriki);
            nbt.func_74772_a("Fame", fame);
            nbt.func_74778_a("DevilFruit", devilFruit);
            nbt.func_74757_a("Alive", alive);
            nbt.func_74772_a("DeathTime", deathTime);
            nbt.func_74757_a("SpawnedInWorld", spawnedInWorld);
            if (spawnedEntityUUID != null) nbt.func_186854_a("SpawnedEntityUUID", spawnedEntityUUID);
            return nbt;
        }
    }

    /**
     * Same shape as the other seat classes plus crewName, which is saved and read back under
     * CrewName.
     */
    public static class NpcYonko {
        public final String name;
        public final String crewName;
        public final int doriki;
        public final long bounty;
        public final String devilFruit;
        private boolean alive = true;
        private long deathTime = 0;

        public NpcYonko(String name, String crewName, int doriki, long bounty, String devilFruit) {
            this.name = name;
            this.crewName = crewName;
            this.doriki = doriki;
            this.bounty = bounty;
            this.devilFruit = devilFruit;
        }

        public static NpcYonko fromNBT(CompoundNBT nbt) {
            NpcYonko y = new NpcYonko(
                nbt.func_74779_i("Name"), nbt.func_74779_i("CrewName"),
                nbt.func_74762_e("Doriki"), nbt.func_74763_f("Bounty"), nbt.func_74779_i("DevilFruit"));
            y.alive = nbt.func_74767_n("Alive");
            y.deathTime = nbt.func_74763_f("DeathTime");
            return y;
        }

        public boolean isAlive() { return alive; }
        public void setAlive(boolean v) { this.alive = v; }
        public long getDeathTime() { return deathTime; }
        public void setDeathTime(long v) { this.deathTime = v; }

        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Name", name);
            nbt.func_74778_a("CrewName", crewName);
            nbt.func_74768_a("Doriki", doriki);
            nbt.func_74772_a("Bounty", bounty);
            nbt.func_74778_a("DevilFruit", devilFruit);
            nbt.func_74757_a("Alive", alive);
            nbt.func_74772_a("DeathTime", deathTime);
            return nbt;
        }
    }

    /**
     * bounty is fixed at creation, whether it was read from the entity or rolled, and only alive
     * and deathTime change later.
     */
    public static class NpcWarlord {
        public final String name;
        public final int doriki;
        public final long bounty;
        public final String devilFruit;
        private boolean alive = true;
        private long deathTime = 0;

        public NpcWarlord(String name, int doriki, long bounty, String devilFruit) {
            this.name = name;
            this.doriki = doriki;
            this.bounty = bounty;
            this.devilFruit = devilFruit;
        }

        public static NpcWarlord fromNBT(CompoundNBT nbt) {
            NpcWarlord w = new NpcWarlord(
                nbt.func_74779_i("Name"), nbt.func_74762_e("Doriki"), nbt.func_74763_f("Bounty"), nbt.func_74779_i("DevilFruit"));
            w.alive = nbt.func_74767_n("Alive");
            w.deathTime = nbt.func_74763_f("DeathTime");
            return w;
        }

        public boolean isAlive() { return alive; }
        public void setAlive(boolean v) { this.alive = v; }
        public long getDeathTime() { return deathTime; }
        public void setDeathTime(long v) { this.deathTime = v; }

        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Name", name);
            nbt.func_74768_a("Doriki", doriki);
            nbt.func_74772_a("Bounty", bounty);
            nbt.func_74778_a("DevilFruit", devilFruit);
            nbt.func_74757_a("Alive", alive);
            nbt.func_74772_a("DeathTime", deathTime);
            return nbt;
        }
    }

    /**
     * Holds doriki and fruit with no fame or bounty; alive and deathTime are the only mutable
     * fields.
     */
    public static class NpcGorosei {
        public final String name;
        public final int doriki;
        public final String devilFruit;
        private boolean alive = true;
        private long deathTime = 0;

        public NpcGorosei(String name, int doriki, String devilFruit) {
            this.name = name;
            this.doriki = doriki;
            this.devilFruit = devilFruit;
        }

        public static NpcGorosei fromNBT(CompoundNBT nbt) {
            NpcGorosei g = new NpcGorosei(
                nbt.func_74779_i("Name"), nbt.func_74762_e("Doriki"), nbt.func_74779_i("DevilFruit"));
            g.alive = nbt.func_74767_n("Alive");
            g.deathTime = nbt.func_74763_f("DeathTime");
            return g;
        }

        public boolean isAlive() { return alive; }
        public void setAlive(boolean v) { this.alive = v; }
        public long getDeathTime() { return deathTime; }
        public void setDeathTime(long v) { this.deathTime = v; }

        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Name", name);
            nbt.func_74768_a("Doriki", doriki);
            nbt.func_74778_a("DevilFruit", devilFruit);
            nbt.func_74757_a("Alive", alive);
            nbt.func_74772_a("DeathTime", deathTime);
            return nbt;
        }
    }

    /**
     * Used both for the npcHolyKnights entries and for the single npcHolyKnightLeader, with the
     * same tag keys in each place.
     */
    public static class NpcHolyKnight {
        public final String name;
        public final int doriki;
        public final String devilFruit;
        private boolean alive = true;
        private long deathTime = 0;

        public NpcHolyKnight(String name, int doriki, String devilFruit) {
            this.name = name;
            this.doriki = doriki;
            this.devilFruit = devilFruit;
        }

        public static NpcHolyKnight fromNBT(CompoundNBT nbt) {
            NpcHolyKnight h = new NpcHolyKnight(
                nbt.func_74779_i("Name"), nbt.func_74762_e("Doriki"), nbt.func_74779_i("DevilFruit"));
            h.alive = nbt.func_74767_n("Alive");
            h.deathTime = nbt.func_74763_f("DeathTime");
            return h;
        }

        public boolean isAlive() { return alive; }
        public void setAlive(boolean v) { this.alive = v; }
        public long getDeathTime() { return deathTime; }
        public void setDeathTime(long v) { this.deathTime = v; }

        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Name", name);
            nbt.func_74768_a("Doriki", doriki);
            nbt.func_74778_a("DevilFruit", devilFruit);
            nbt.func_74757_a("Alive", alive);
            nbt.func_74772_a("DeathTime", deathTime);
            return nbt;
        }
    }

    /**
     * Unlike the other classes it has no death time; besides the fixed fields, only alive is
     * saved.
     */
    public static class NpcRevolutionary {
        public final String name;
        public final String title;
        public final int doriki;
        public final String devilFruit;
        private boolean alive = true;

        public NpcRevolutionary(String name, String title, int doriki, String devilFruit) {
            this.name = name;
            this.title = title;
            this.doriki = doriki;
            this.devilFruit = devilFruit;
        }

        public static NpcRevolutionary fromNBT(CompoundNBT nbt) {
            NpcRevolutionary r = new NpcRevolutionary(
                nbt.func_74779_i("Name"), nbt.func_74779_i("Title"),
                nbt.func_74762_e("Doriki"), nbt.func_74779_i("DevilFruit"));
            r.alive = nbt.func_74767_n("Alive");
            return r;
        }

        public boolean isAlive() { return alive; }
        public void setAlive(boolean v) { this.alive = v; }

        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Name", name);
            nbt.func_74778_a("Title", title);
            nbt.func_74768_a("Doriki", doriki);
            nbt.func_74778_a("DevilFruit", devilFruit);
            nbt.func_74757_a("Alive", alive);
            return nbt;
        }
    }

    /**
     * Shared by the King, Warden, Vice Warden and both Cipher Pol chiefs. The per-official spawn
     * flag and UUID are set together by setSpawnedInWorld and saved with the entry.
     */
    public static class NpcWGOfficial {
        public final String name;
        public final int doriki;
        public final String devilFruit;
        private boolean alive = true;
        private long deathTime = 0;
        private boolean spawnedInWorld = false;
        private UUID spawnedEntityUUID = null;

        public NpcWGOfficial(String name, int doriki, String devilFruit) {
            this.name = name;
            this.doriki = doriki;
            this.devilFruit = devilFruit;
        }

        public static NpcWGOfficial fromNBT(CompoundNBT nbt) {
            NpcWGOfficial o = new NpcWGOfficial(
                nbt.func_74779_i("Name"), nbt.func_74762_e("Doriki"), nbt.func_74779_i("DevilFruit"));
            o.alive = nbt.func_74767_n("Alive");
            o.deathTime = nbt.func_74763_f("DeathTime");
            o.spawnedInWorld = nbt.func_74767_n("SpawnedInWorld");
            // The UUID is restored only when its key exists, since toNBT omits a null UUID.
            if (nbt.func_186855_b("SpawnedEntityUUID")) o.spawnedEntityUUID = nbt.func_186857_a("SpawnedEntityUUID");
            return o;
        }

        public boolean isAlive() { return alive; }
        public void setAlive(boolean v) { this.alive = v; }
        public long getDeathTime() { return deathTime; }
        public void setDeathTime(long v) { this.deathTime = v; }
        public boolean isSpawnedInWorld() { return spawnedInWorld; }
        public void setSpawnedInWorld(boolean v, UUID uuid) { this.spawnedInWorld = v; this.spawnedEntityUUID = uuid; }
        public UUID getSpawnedEntityUUID() { return spawnedEntityUUID; }

        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Name", name);
            nbt.func_74768_a("Doriki", doriki);
            nbt.func_74778_a("DevilFruit", devilFruit);
            nbt.func_74757_a("Alive", alive);
            nbt.func_74772_a("DeathTime", deathTime);
            nbt.func_74757_a("SpawnedInWorld", spawnedInWorld);
            if (spawnedEntityUUID != null) nbt.func_186854_a("SpawnedEntityUUID", spawnedEntityUUID);
            return nbt;
        }
    }
}
