/*
 * Spawns World Government troops around the cores of World Government village territories in the
 * overworld, on a fixed tick cadence. A server world tick first passes the phase, config,
 * dimension, interval and player checks. It then walks every territory in TerritoryData and sends
 * each qualifying village with a player in range to trySpawn. trySpawn caps tagged guards in a box
 * around the core, picks one entity type by weight from SPAWN_TABLE, and tries random surface
 * positions until one fits. Each spawned entity carries SPAWN_TAG, and that tag is what the cap
 * counts.
 */
package net.Jalverix.zitoenpiece.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Periodically spawns Cipher Pol agents and other WG troops near the cores of World Government
 * villages in the overworld, but only while a player is close by.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WGVillageSpawnHandler {

    /**
     * Every spawned guard gets this tag, and the cap counts only tagged entities, so untagged mobs
     * nearby never block spawning.
     */
    public static final String SPAWN_TAG = "jalverix_wg_village_guard";

    private static final int SPAWN_INTERVAL_TICKS = 200;     // every 10 seconds
    /**
     * Counts every tagged entity in a village's box, including guards from an overlapping
     * neighbouring village.
     */
    private static final int MAX_GUARDS_PER_VILLAGE = 8;
    /**
     * Horizontal and vertical reach in blocks from the core, measured against each player's block
     * position.
     */
    private static final int PLAYER_ACTIVATION_RANGE = 80;
    /**
     * Random positions tried per spawn pass; if none fits, nothing spawns until the next interval.
     */
    private static final int SPAWN_ATTEMPTS = 6;

    /**
     * Weights are relative and sum to 95, so when every ID resolves a marine grunt is picked 40
     * times in 95, about 42%. Unregistered IDs drop out and the remaining weights rescale.
     */
    private static final List<SpawnEntry> SPAWN_TABLE = new ArrayList<>();

    static {
        SPAWN_TABLE.add(new SpawnEntry("mineminenomi:marine_grunt", 40));
        SPAWN_TABLE.add(new SpawnEntry("zitoenpiece:cipher_pol_agent", 30));
        SPAWN_TABLE.add(new SpawnEntry("mineminenomi:marine_captain", 10));
        SPAWN_TABLE.add(new SpawnEntry("mineminenomi:pacifista", 3));
        SPAWN_TABLE.add(new SpawnEntry("zitoenpiece:cipher_pol_elite", 10));
        SPAWN_TABLE.add(new SpawnEntry("mineminenomi:celestial_dragon", 2));
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Handling only the END phase processes each world tick once, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;

        ServerWorld world = (ServerWorld) event.world;
        if (world.func_234923_W_() != World.field_234918_g_) return;
        // Spawn passes run only when game time is a multiple of 200, for example at 400 but not at
        // 401.
        if (world.func_82737_E() % SPAWN_INTERVAL_TICKS != 0) return;
        if (world.func_217369_A().isEmpty()) return; // skip when no one is on this server world

        TerritoryData data = TerritoryData.get(world);
        if (data.getAllTerritories().isEmpty()) return;

        for (TerritoryData.TerritoryEntry entry : data.getAllTerritories().values()) {
            // Checks run from cheapest to costliest: ownership and structure first, then a core
            // position, then a scan of all players.
            if (!isWorldGovernmentVillage(entry)) continue;
            BlockPos center = entry.getCorePosition();
            if (center == null) continue;
            if (!hasPlayerNearby(world, center)) continue;
            trySpawn(world, entry, center);
        }
    }

    public static boolean isWorldGovernmentVillage(TerritoryData.TerritoryEntry entry) {
        if (!entry.isFactionOwned()) return false;
        // The constant-first equals tolerates a null crew name, and the prefix match accepts any
        // structure key beginning with minecraft:village.
        if (!"world_government".equals(entry.getCrewName())) return false;
        return entry.getStructureKey().startsWith("minecraft:village");
    }

    private static boolean hasPlayerNearby(ServerWorld world, BlockPos center) {
        for (ServerPlayerEntity player : world.func_217369_A()) {
            // A single player within range activates the village, so the loop returns on the first
            // match.
            if (player.func_233580_cy_().func_218141_a(center, (double) PLAYER_ACTIVATION_RANGE)) {
                return true;
            }
        }
        return false;
    }

    private static void trySpawn(ServerWorld world, TerritoryData.TerritoryEntry entry, BlockPos center) {
        // Territory size sets the spawn radius, with a floor of 8; size 5 gives 8 and size 20
        // gives 20.
        int radius = Math.max(8, entry.getSize());

        AxisAlignedBB box = new AxisAlignedBB(center).func_72314_b(radius, 32.0D, radius);
        List<Entity> existing = world.func_175647_a(Entity.class, box,
                e -> e.func_184216_O().contains(SPAWN_TAG));
        if (existing.size() >= MAX_GUARDS_PER_VILLAGE) return;

        // The type is picked once per call, so every attempt below tries the same entity type.
        EntityType<?> type = pickType(world.field_73012_v);
        if (type == null) return;

        Random rand = world.field_73012_v;

        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            // nextInt(2r) - r gives offsets from -r to r-1, so a radius of 8 gives -8 to 7.
            int offsetX = rand.nextInt(radius * 2) - radius;
            int offsetZ = rand.nextInt(radius * 2) - radius;
            int x = center.func_177958_n() + offsetX;
            int z = center.func_177952_p() + offsetZ;
            if (!world.func_195588_v(new BlockPos(x, center.func_177956_o(), z))) continue;

            int y = world.func_201676_a(Heightmap.Type.WORLD_SURFACE, x, z);
            BlockPos spawnPos = new BlockPos(x, y, z);
            // The spawn block and the block above must pass this check and the block below must
            // fail it, giving two open blocks over a footing.
            if (!world.func_175623_d(spawnPos)) continue;
            if (!world.func_175623_d(spawnPos.func_177984_a())) continue;
            if (world.func_175623_d(spawnPos.func_177977_b())) continue;

            Entity spawned = type.func_200721_a(world);
            // A null entity from the factory ends the whole call rather than trying another
            // position.
            if (spawned == null) return;

            spawned.func_70012_b(spawnPos.func_177958_n() + 0.5D, spawnPos.func_177956_o(),
                    spawnPos.func_177952_p() + 0.5D, rand.nextFloat() * 360F, 0F);
            spawned.func_184211_a(SPAWN_TAG);

            // Only a MobEntity is initialized with reason STRUCTURE and marked persistent, so it
            // is not despawned by distance.
            if (spawned instanceof MobEntity) {
                ((MobEntity) spawned).func_213386_a(world, world.func_175649_E(spawnPos), SpawnReason.STRUCTURE, null, null);
                ((MobEntity) spawned).func_110163_bv();
            }

            world.func_217376_c(spawned);
            // At most one entity is added per call.
            return;
        }
    }

    private static EntityType<?> pickType(Random rand) {
        // Two passes over the same list: the first sums the weights of resolvable IDs, and the
        // second subtracts weights from a pick in [0, total). For example, with total 95 and pick
        // 75: 75-40=35, then 35-30=5, then 5-10 is below zero, so marine_captain is returned.
        int totalWeight = 0;
        for (SpawnEntry e : SPAWN_TABLE) {
            if (resolve(e.entityId) == null) continue;
            totalWeight += e.weight;
        }
        // A zero total means no ID resolved, and returning here also keeps nextInt from receiving
        // zero.
        if (totalWeight <= 0) return null;

        int pick = rand.nextInt(totalWeight);
        for (SpawnEntry e : SPAWN_TABLE) {
            EntityType<?> type = resolve(e.entityId);
            if (type == null) continue;
            pick -= e.weight;
            if (pick < 0) return type;
        }
        return null;
    }

    private static EntityType<?> resolve(String entityId) {
        ResourceLocation id = ResourceLocation.func_208304_a(entityId);
        // A malformed ID yields null and is treated like an unregistered one.
        if (id == null) return null;
        return ForgeRegistries.ENTITIES.getValue(id);
    }

    /**
     * The weight counts against the sum over resolvable entries, not as a percentage.
     */
    public static class SpawnEntry {
        public final String entityId;
        public final int weight;

        public SpawnEntry(String entityId, int weight) {
            this.entityId = entityId;
            this.weight = weight;
        }
    }
}
