/*
 * Finds mod and village structures near players and turns them into faction-owned territories, and
 * keeps faction NPCs in line with who owns those territories. On a fixed tick interval,
 * onWorldTick picks out players who have entered a chunk not yet scanned this session and passes
 * their position to scanAt. scanAt checks each auto-claim structure there and, via
 * claimForFaction, either records it as denied or creates a territory, sets its faction and
 * structure key, registers a protected area and records the claim. The two static caches hold scan
 * state until clearCaches runs, and StructureTerritoryData keeps each decision so no structure is
 * decided twice.
 */
package net.Jalverix.zitoenpiece.events;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.StructureTerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryPermissionEvaluator;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.util.math.vector.Vector3i;
import net.minecraft.world.World;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.init.ModStructures;
import xyz.pixelatedw.mineminenomi.init.ModValues;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StructureTerritoryHandler {

    /**
     * Villages are claimed when nextFloat() is below this, so about 80% become World Government
     * territory and the other 20% are recorded as denied.
     */
    private static final float VILLAGE_WG_CHANCE = 0.8f;
    private static final int SCAN_INTERVAL_TICKS = 100;
    private static Map<Structure<?>, String> autoStructures;
    private static Structure<?>[] claimableStructures;

    /**
     * Built on the first call and kept afterwards, so the registry .get() calls run only when a
     * lookup first needs them. The LinkedHashMap keeps insertion order, which is the order scanAt
     * tries the structures.
     */
    private static Map<Structure<?>, String> autoStructures() {
        if (autoStructures == null) {
            Map<Structure<?>, String> map = new LinkedHashMap<>();

            // Marine-owned structures
            map.put(ModStructures.MARINE_SMALL_BASE.get(), "marines");
            map.put(ModStructures.MARINE_LARGE_BASE.get(), "marines");
            map.put(ModStructures.MARINE_CAMP.get(), "marines");

            // World Government
            map.put(Structure.field_236381_q_, "world_government"); // VILLAGE

            autoStructures = map;
        }
        return autoStructures;
    }

    /**
     * Every structure that can be claimed as a territory.
     * Superset of {@link #autoStructures()}.
     */
    private static Structure<?>[] claimableStructures() {
        // Built once on first use, like autoStructures(). Its array order decides which structure
        // findClaimableStructureAt reports when several overlap a position.
        if (claimableStructures == null) {
            claimableStructures = new Structure[] {
                // Marine structures
                ModStructures.MARINE_SMALL_BASE.get(),
                ModStructures.MARINE_LARGE_BASE.get(),
                ModStructures.MARINE_CAMP.get(),

                // Bandit structures, watch tower and tavern
                ModStructures.BANDIT_SMALL_BASE.get(),
                ModStructures.BANDIT_LARGE_BASE.get(),
                ModStructures.BANDIT_CAMP.get(),
                ModStructures.MARINE_WATCH_TOWER.get(),
                ModStructures.TAVERN.get(),

                // Sky islands
                ModStructures.SKY_ISLAND_CAMP.get(),
                ModStructures.SKY_ISLAND_HOUSE.get(),
                ModStructures.SKY_ISLAND_TOWN.get(),

                // World Government
                Structure.field_236381_q_ // VILLAGE
            };
        }
        return claimableStructures;
    }

    /** Chunks already scanned this server session. */
    private static final LongOpenHashSet SCANNED_CHUNKS = new LongOpenHashSet();

    /**
     * Empties both scan caches, so every chunk and player is treated as unseen on the next scan.
     */
    public static void clearCaches() {
        LAST_SCAN_CHUNK.clear();
        SCANNED_CHUNKS.clear();
    }

    /** Players' last (scanned-or-skipped) chunk; absent = never seen. */
    private static final Object2LongOpenHashMap<UUID> LAST_SCAN_CHUNK = new Object2LongOpenHashMap<>();

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Scans once per tick, at the END phase, on the server only, while the territory system is
        // enabled in config.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;

        ServerWorld world = (ServerWorld) event.world;
        // Only the world whose key is World.field_234918_g_ is scanned, and only when func_82737_E
        // is a multiple of SCAN_INTERVAL_TICKS (100).
        if (world.func_234923_W_() != World.field_234918_g_) return;
        if (world.func_82737_E() % SCAN_INTERVAL_TICKS != 0) return;
        if (world.func_217369_A().isEmpty()) return;

        for (ServerPlayerEntity player : world.func_217369_A()) {
            BlockPos pos = player.func_233580_cy_();
            // Shifting right by 4 gives the chunk coordinate with floor division, so block x = -1
            // falls in chunk -1 and x = 33 in chunk 2.
            long chunkKey = ChunkPos.func_77272_a(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
            // Unchanged chunk → skipped before ANY structure lookup.
            if (LAST_SCAN_CHUNK.containsKey(player.func_110124_au())
                    && LAST_SCAN_CHUNK.getLong(player.func_110124_au()) == chunkKey) continue;
            LAST_SCAN_CHUNK.put(player.func_110124_au(), chunkKey);
            // add returns false when another player, or this one earlier, has already caused a
            // scan of this chunk, so each chunk is scanned at most once until clearCaches.
            if (!SCANNED_CHUNKS.add(chunkKey)) continue; // already scanned
            scanAt(world, pos);
        }
    }

    /**
     * Returns the faction-owned structure territory at {@code pos}, or
     * {@code null} when there is none.
     */
    @Nullable
    public static TerritoryData.TerritoryEntry getAutoStructureAt(ServerWorld world, BlockPos pos) {
        // A territory counts only if it is faction-owned and has a non-empty structure key, which
        // excludes territories with no structure behind them.
        TerritoryData data = TerritoryData.get(world);
        TerritoryData.TerritoryEntry entry = data.getTerritoryAt(pos);
        if (entry == null) return null;
        if (!entry.isFactionOwned()) return null;
        if (entry.getStructureKey().isEmpty()) return null;
        return entry;
    }

    /**
     * The key joins the registry name with the X and Z of the bounding-box centre, such as
     * "ns:path@120,-48", so two starts of the same structure type get distinct keys.
     */
    public static String structureKey(Structure<?> structure, MutableBoundingBox bb) {
        Vector3i center = bb.func_215126_f();
        return structure.getRegistryName() + "@" + center.func_177958_n() + "," + center.func_177952_p();
    }

    /**
     * @return the first claimable structure whose start is valid at {@code pos},
     *         or {@code null} when there is none.
     */
    @Nullable
    public static StructureHit findClaimableStructureAt(ServerWorld world, BlockPos pos) {
        // Unlike scanAt, this claims nothing and records nothing. It only reports the first valid
        // start in the claimableStructures() order and skips null entries.
        for (Structure<?> structure : claimableStructures()) {
            if (structure == null) continue;
            StructureStart<?> start = world.func_241112_a_()
                    .func_235010_a_(pos, true, structure);
            if (start != null && start.func_75069_d()) {
                return new StructureHit(structure, start.func_75071_a());
            }
        }
        return null;
    }

    /** A structure located at a position, with the data a claim needs to register it. */
    public static class StructureHit {
        public final Structure<?> structure;
        public final MutableBoundingBox bounds;

        public StructureHit(Structure<?> structure, MutableBoundingBox bounds) {
            this.structure = structure;
            this.bounds = bounds;
        }

        public String key() {
            return structureKey(structure, bounds);
        }

        public int radius() {
            return boundsRadius(bounds);
        }

        public String displayName() {
            if (structure == Structure.field_236381_q_) return "Village";
            return prettyPath(structure.getRegistryName());
        }
    }

    /** Half the diagonal of the structure's footprint plus an 8-block margin. */
    public static int boundsRadius(MutableBoundingBox bb) {
        double dx = bb.func_78883_b();
        double dz = bb.func_78880_d();
        return (int) Math.ceil(Math.sqrt(dx * dx + dz * dz) / 2.0) + 8;
    }

    /** Claims or denies every untracked auto-territory structure at this position. */
    private static void scanAt(ServerWorld world, BlockPos pos) {
        // Each auto structure is looked up separately, so one position can lead to several claims
        // if starts of different structures cover it.
        StructureTerritoryData registry = StructureTerritoryData.get(world);
        for (Map.Entry<Structure<?>, String> e : autoStructures().entrySet()) {
            Structure<?> structure = e.getKey();
            StructureStart<?> start = world.func_241112_a_()
                    .func_235010_a_(pos, true, structure);
            if (start == null || !start.func_75069_d()) continue;

            MutableBoundingBox bb = start.func_75071_a();
            String key = structureKey(structure, bb);
            // A tracked key has already been claimed or denied, so the village roll below happens
            // once per village, not once per visit.
            if (registry.isTracked(key)) continue; // decided before — no rework

            // Only villages are subject to the random roll. Marine structures are always passed on
            // to claimForFaction.
            if (structure == Structure.field_236381_q_
                    && world.field_73012_v.nextFloat() >= VILLAGE_WG_CHANCE) {
                registry.markDenied(key);
                continue;
            }
            claimForFaction(world, structure, bb, key, e.getValue());
        }
    }

    /** Claims the structure's own bounds for {@code faction} and records the decision. */
    private static void claimForFaction(ServerWorld world, Structure<?> structure, MutableBoundingBox bb,
                                        String structureKey, String faction) {
        // The core sits at the bounding-box centre in X and Z, with Y taken from the WORLD_SURFACE
        // heightmap, so it is placed at ground level rather than at the box's own height.
        Vector3i bbCenter = bb.func_215126_f();
        int centerX = bbCenter.func_177958_n();
        int centerZ = bbCenter.func_177952_p();
        int surfaceY = world.func_201676_a(Heightmap.Type.WORLD_SURFACE, centerX, centerZ);
        BlockPos corePos = new BlockPos(centerX, surfaceY, centerZ);

        TerritoryData data = TerritoryData.get(world);
        // Never overwrite another claim; the structure is marked denied instead.
        if (data.getTerritoryAt(corePos) != null) {
            StructureTerritoryData.get(world).markDenied(structureKey);
            return;
        }

        int radius = boundsRadius(bb);
        String displayName = structure == Structure.field_236381_q_
                ? "Village" : prettyPath(structure.getRegistryName());
        // The creation time comes from func_241755_D_ on the server, not from this world, so it
        // uses the same clock whatever world makes the claim.
        long gameTime = world.func_73046_m().func_241755_D_().func_82737_E();
        String territoryId = data.createTerritory(
                displayName, corePos, radius,
                JalverixPieceConfig.COMMON.coreDefaultHp.get(),
                JalverixPieceConfig.COMMON.coreDefaultArmor.get(),
                gameTime);

        // These steps need the territoryId that createTerritory returned. markClaimed comes last
        // and records the claim under structureKey, so later scans skip this structure through
        // isTracked.
        data.setFactionOwner(territoryId, faction);
        data.setStructureInfo(territoryId, faction, structureKey);
        registerProtectedArea(world, territoryId, corePos, radius);
        StructureTerritoryData.get(world).markClaimed(structureKey, territoryId, faction);
    }

    /**
     * Registers the protected area of a structure territory.
     *
     * No-op while ProtectedAreasData is unavailable.
     */
    public static void registerProtectedArea(ServerWorld world, String territoryId,
                                             BlockPos center, int radius) {
        // A null ProtectedAreasData makes this return without error, leaving the territory with no
        // protected area.
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        if (protectedData == null) return;

        TerritoryAreaRefreshHandler.applyArea(world, protectedData, territoryId, center, radius,
                TerritoryAreaRefreshHandler.AreaProfile.STRUCTURE);
    }

    /**
     * Converts every faction NPC already standing on a claimed structure to the
     * capturing player's faction.
     */
    public static void convertNpcsForCapturer(ServerWorld world, TerritoryData.TerritoryEntry entry,
                                              ServerPlayerEntity capturer) {
        // An empty structure key means the territory is not tied to a structure, so nothing is
        // converted. A capturer whose faction key is not one of the six leaves NPCs unchanged.
        if (entry.getStructureKey().isEmpty()) return;
        ResourceLocation faction = factionResourceFor(
                TerritoryPermissionEvaluator.getFactionKey(capturer));
        if (faction == null) return;
        convertNpcs(world, entry, faction);
    }

    /**
     * Converts every faction NPC already standing on a claimed structure to the
     * given faction key.
     */
    public static void convertNpcsForFaction(ServerWorld world, TerritoryData.TerritoryEntry entry,
                                             String factionKey) {
        // Takes a faction key string directly instead of reading it from a player, and applies the
        // same structure-key and known-faction checks as convertNpcsForCapturer.
        if (entry.getStructureKey().isEmpty()) return;
        ResourceLocation faction = factionResourceFor(factionKey);
        if (faction == null) return;
        convertNpcs(world, entry, faction);
    }

    private static void convertNpcs(ServerWorld world, TerritoryData.TerritoryEntry entry,
                                    ResourceLocation faction) {
        // The search box starts as the core block's box and is passed to func_72314_b with
        // getSize() on all three axes, so its reach follows the entry's size, not boundsRadius.
        // Players are filtered out, and mobs with no faction keep having none.
        BlockPos center = entry.getCorePosition();
        if (center == null) return;
        int size = entry.getSize();
        AxisAlignedBB box = new AxisAlignedBB(center).func_72314_b(size, size, size);
        for (LivingEntity living : world.func_175647_a(LivingEntity.class, box,
                e -> !(e instanceof PlayerEntity))) {
            IEntityStats stats = EntityStatsCapability.get(living);
            if (stats == null || !stats.hasFaction()) continue;
            stats.setFaction(faction);
        }
    }

    /**
     * Resolves a {@code TerritoryPermissionEvaluator.getFactionKey} value to a
     * faction ResourceLocation, or null for anything that is not one of the six.
     */
    @Nullable
    private static ResourceLocation factionResourceFor(String factionKey) {
        // Maps the six string keys to the mod's faction ids. Any other value, including null,
        // gives null, and the callers then return without converting anything.
        if ("pirates".equals(factionKey)) return ModValues.PIRATE;
        if ("marines".equals(factionKey)) return ModValues.MARINE;
        if ("revolutionaries".equals(factionKey)) return ModValues.REVOLUTIONARY;
        if ("world_government".equals(factionKey)) return ModValues.WORLD_GOVT;
        if ("bounty_hunters".equals(factionKey)) return ModValues.BOUNTY_HUNTER;
        if ("bandits".equals(factionKey)) return ModValues.BANDIT;
        return null;
    }

    /**
     * When a faction NPC standing on a structure territory targets a player who
     * belongs to that territory's owner group, the target is cleared.
     */
    @SubscribeEvent
    public static void onSetAttackTarget(LivingSetAttackTargetEvent event) {
        // Only server players targeted by a MobEntity are handled. Both casts below depend on
        // these checks.
        if (!(event.getTarget() instanceof ServerPlayerEntity)) return;
        if (!(event.getEntityLiving() instanceof MobEntity)) return;

        MobEntity npc = (MobEntity) event.getEntityLiving();
        // Returns when field_72995_K is set on the NPC's world or when that world is not a
        // ServerWorld, since TerritoryData is read from a ServerWorld.
        if (npc.field_70170_p.field_72995_K) return;
        if (!(npc.field_70170_p instanceof ServerWorld)) return;

        IEntityStats npcStats = EntityStatsCapability.get(npc);
        if (npcStats == null || !npcStats.hasFaction()) return;

        ServerWorld world = (ServerWorld) npc.field_70170_p;
        TerritoryData data = TerritoryData.get(world);
        // When there are no territories at all, this returns before any lookup by position.
        if (data.getAllTerritories().isEmpty()) return;

        // The territory is found from the NPC's position, not the player's, so a player outside
        // the claim is still spared by NPCs standing inside it.
        TerritoryData.TerritoryEntry entry = data.getTerritoryAt(npc.func_233580_cy_());
        if (entry == null || entry.getStructureKey().isEmpty()) return;
        String ownerGroup = TerritoryWarManager.getOwnerGroupKey(entry);
        if (ownerGroup == null) return;
        if (!TerritoryWarManager.isInGroup(
                (ServerPlayerEntity) event.getTarget(), ownerGroup)) return;

        // Passing null clears the NPC's current target, so the attack is dropped rather than
        // redirected to someone else.
        npc.func_70624_b(null);
    }

    /**
     * Splits on underscores, capitalises each word's first letter and joins the words with single
     * spaces. Empty parts are skipped, so "sky__town" gives "Sky Town".
     */
    private static String prettyPath(ResourceLocation registryName) {
        StringBuilder pretty = new StringBuilder();
        for (String word : registryName.func_110623_a().split("_")) {
            if (word.isEmpty()) continue;
            if (pretty.length() > 0) pretty.append(" ");
            pretty.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return pretty.toString();
    }
}
