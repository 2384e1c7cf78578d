/*
 * Picks spawn spots around a player and spawns the mobs and named targets that a mission needs,
 * recording each one on the mission's ActiveMission. findValidLocation supplies a surface
 * position. The wave, purge, fugitive and ambush methods spawn hostile mobs and put their UUIDs
 * both in active.spawnedEntities and in RevoMissionManager's tracking. The protect and escort
 * methods store their targets' UUIDs in the protectTarget fields. cleanupMissionEntities uses both
 * records to remove everything and reset the mission's lists. All random rolls for places, counts,
 * types and ambushes come from one shared static Random.
 */
package net.Jalverix.zitoenpiece.data.revo.mission;

import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.util.MissionMobHelper;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.entities.mobs.goals.RunAwayFromTargetGoal;

public class RevoMissionSpawner {

    /**
     * One instance for every roll in this class: spawn angles, distances, offsets, counts,
     * weighted picks and ambush chances.
     */
    private static final Random RANDOM = new Random();

    /**
     * Registry IDs resolved through ForgeRegistries.ENTITIES at spawn time; an ID the registry
     * does not resolve makes that spawn be skipped rather than fail.
     */
    private static final String MARINE = "mineminenomi:marine";
    private static final String MARINE_CAPTAIN = "mineminenomi:marine_captain";
    private static final String CIPHER_POL = "zitoenpiece:cipher_pol_agent";
    private static final String CIPHER_POL_ELITE = "zitoenpiece:cipher_pol_elite";
    private static final String BANDIT_GRUNT = "mineminenomi:bandit_grunt";
    private static final String BANDIT_BRUTE = "mineminenomi:bandit_brute";

    /**
     * Makes a strict pass of 12 attempts, then a relaxed pass of 8 attempts with the outer radius
     * widened by 100. For example, 50..150 becomes 50..250. It returns null when both passes fail,
     * so callers must handle null.
     */
    public static BlockPos findValidLocation(ServerWorld world, BlockPos playerPos, int minDist, int maxDist) {
        BlockPos strict = tryFind(world, playerPos, minDist, maxDist, 12, true);
        if (strict != null) return strict;
        // Fall back to a wider radius without requiring air at the spot itself
        return tryFind(world, playerPos, minDist, maxDist + 100, 8, false);
    }

    /**
     * Each attempt picks a random angle and a whole-number distance, projects them from the
     * player's x and z, and reads the surface height there. The first candidate that is accepted
     * is returned; null comes back after the last attempt.
     */
    private static BlockPos tryFind(ServerWorld world, BlockPos playerPos, int minDist, int maxDist, int attempts, boolean strict) {
        for (int attempt = 0; attempt < attempts; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // Example: minDist 50 and maxDist 150 give nextInt(101), so the distance is 50..150
            // inclusive. If maxDist is below minDist the bound clamps to 1, and the distance is
            // always minDist.
            int distance = minDist + RANDOM.nextInt(Math.max(1, maxDist - minDist + 1));
            int x = playerPos.func_177958_n() + (int)(Math.cos(angle) * distance);
            int z = playerPos.func_177952_p() + (int)(Math.sin(angle) * distance);
            // Load the chunk so the heightmap lookup is valid
            world.func_212866_a_(x >> 4, z >> 4);
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // Heights of 0 or less, or 250 or more, reject the candidate before any block is
            // inspected.
            if (y > 0 && y < 250) {
                // The block under the candidate must pass both material checks to count as solid
                // ground.
                boolean solidGround = world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a() &&
                        !world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76224_d();
                // Only the strict pass also requires func_196958_f on the candidate block itself.
                if (solidGround && (!strict || world.func_180495_p(pos).func_196958_f())) {
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * For each index t, spawns entityCounts[t] mobs of entityTypes[t]. The arrays are parallel, so
     * entityCounts must be at least as long as entityTypes. Unknown IDs are skipped, and a count
     * of zero or less spawns nothing for that type. cleanupMissionEntities later depends on the
     * two records written for every mob.
     */
    public static void spawnWave(ServerWorld world, BlockPos center, RevoMission.WaveData wave,
                                 RevoMissionManager.ActiveMission active, ServerPlayerEntity player) {
        for (int t = 0; t < wave.entityTypes.length; t++) {
            String entityTypeId = wave.entityTypes[t];
            int count = wave.entityCounts[t];
            EntityType<?> entityType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(entityTypeId));
            if (entityType == null) continue;

            for (int i = 0; i < count; i++) {
                // Offsets fall in [-5, 5), and the int cast truncates toward zero, so e.g. -4.7
                // becomes -4. Each mob therefore lands within 4 blocks of center on each axis; the
                // added 0.5 centres it in that block.
                double offsetX = (RANDOM.nextDouble() - 0.5) * 10;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 10;
                int spawnX = center.func_177958_n() + (int) offsetX;
                int spawnZ = center.func_177952_p() + (int) offsetZ;
                // Height is read per column so that each mob stands on the surface even where the
                // ground around center is uneven.
                int spawnY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, spawnX, spawnZ);

                Entity entity = entityType.func_200721_a(world);
                if (entity != null) {
                    // Position and mob setup happen before the entity is added to the world. Setup
                    // uses the difficulty at center and the EVENT spawn reason.
                    entity.func_70107_b(spawnX + 0.5, spawnY, spawnZ + 0.5);
                    if (entity instanceof MobEntity) {
                        MobEntity mob = (MobEntity) entity;
                        mob.func_213386_a(world, world.func_175649_E(center),
                                net.minecraft.entity.SpawnReason.EVENT, null, null);
                        mob.func_110163_bv();
                    }
                    world.func_217376_c(entity);
                    // Hostility and both tracking records are applied only when creation did not
                    // return null.
                    MissionMobHelper.makeHostile(entity, player);
                    active.spawnedEntities.add(entity.func_110124_au());
                    RevoMissionManager.getInstance().trackEntity(entity.func_110124_au());
                }

            }
        }
    }

    /**
     * Spawns one named target with a visible name at the block centre of pos. Its UUID replaces
     * any earlier protectTargetUUID. If creation fails, the method returns and nothing changes.
     */
    public static void spawnProtectTarget(ServerWorld world, BlockPos pos, RevoMissionManager.ActiveMission active) {
        Entity villager = EntityType.field_200756_av.func_200721_a(world);
        if (villager == null) return;
        villager.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        if (villager instanceof MobEntity) {
            MobEntity mob = (MobEntity) villager;
            mob.func_94061_f(true);
            mob.func_110163_bv();
        }
        villager.func_200203_b(new StringTextComponent("Dissident"));
        villager.func_174805_g(true);
        world.func_217376_c(villager);
        active.protectTargetUUID = villager.func_110124_au();
    }

    /**
     * Places two targets 5 blocks apart along x, at x+2.5 and x-2.5. Each is handled on its own:
     * if one fails to be created, its UUID field keeps whatever value it already had.
     */
    public static void spawnDualProtectTargets(ServerWorld world, BlockPos pos, RevoMissionManager.ActiveMission active) {
        Entity first = EntityType.field_200756_av.func_200721_a(world);
        if (first != null) {
            first.func_70107_b(pos.func_177958_n() + 2.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
            if (first instanceof MobEntity) {
                ((MobEntity) first).func_94061_f(true);
                ((MobEntity) first).func_110163_bv();
            }
            first.func_200203_b(new StringTextComponent("Delegate"));
            first.func_174805_g(true);
            world.func_217376_c(first);
            active.protectTargetUUID = first.func_110124_au();
        }

        Entity second = EntityType.field_200756_av.func_200721_a(world);
        if (second != null) {
            second.func_70107_b(pos.func_177958_n() - 2.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
            if (second instanceof MobEntity) {
                ((MobEntity) second).func_94061_f(true);
                ((MobEntity) second).func_110163_bv();
            }
            second.func_200203_b(new StringTextComponent("Delegate"));
            second.func_174805_g(true);
            world.func_217376_c(second);
            active.protectTarget2UUID = second.func_110124_au();
        }
    }

    /**
     * Follows spawnProtectTarget but applies only the persistence call, without
     * func_94061_f(true). escortNpcSpawned is set only after a successful spawn.
     */
    public static void spawnEscortTarget(ServerWorld world, BlockPos pos, RevoMissionManager.ActiveMission active) {
        Entity villager = EntityType.field_200756_av.func_200721_a(world);
        if (villager == null) return;
        villager.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        if (villager instanceof MobEntity) {
            ((MobEntity) villager).func_110163_bv();
        }
        villager.func_200203_b(new StringTextComponent("Defector"));
        villager.func_174805_g(true);
        world.func_217376_c(villager);
        active.protectTargetUUID = villager.func_110124_au();
        active.escortNpcSpawned = true;
    }

    /**
     * The target and the first wave share pos, so wave mobs land within 4 blocks of the target. A
     * mission without waves gets only the target.
     */
    public static void spawnRescueSetup(ServerWorld world, BlockPos pos,
                                        RevoMissionManager.ActiveMission active, ServerPlayerEntity player) {
        spawnProtectTarget(world, pos, active);
        if (active.mission.hasWaves()) {
            spawnWave(world, pos, active.mission.getWaves()[0], active, player);
        }
    }

    public static void spawnPurgeWave(ServerWorld world, BlockPos center,
                                      RevoMissionManager.ActiveMission active, ServerPlayerEntity player) {
        // The types and weights arrays are parallel and go to weightedRandom as a pair.
        String[] types = {MARINE, MARINE_CAPTAIN, CIPHER_POL, CIPHER_POL_ELITE};
        int[] weights = {40, 30, 20, 10};

        // nextInt(3) yields 0..2, so a purge spawns 4 to 6 mob attempts, each with its own
        // weighted type pick.
        int count = 4 + RANDOM.nextInt(3);
        for (int i = 0; i < count; i++) {
            String selectedType = weightedRandom(types, weights);
            EntityType<?> entityType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(selectedType));
            if (entityType == null) continue;
            // The wider factor of 12 gives offsets in [-6, 6), which truncate to within 5 blocks
            // of center.
            double offsetX = (RANDOM.nextDouble() - 0.5) * 12;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 12;
            int spawnX = center.func_177958_n() + (int) offsetX;
            int spawnZ = center.func_177952_p() + (int) offsetZ;
            int spawnY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, spawnX, spawnZ);

            Entity entity = entityType.func_200721_a(world);
            if (entity != null) {
                entity.func_70107_b(spawnX + 0.5, spawnY, spawnZ + 0.5);
                if (entity instanceof MobEntity) {
                    MobEntity mob = (MobEntity) entity;
                    mob.func_213386_a(world, world.func_175649_E(center),
                            net.minecraft.entity.SpawnReason.EVENT, null, null);
                    mob.func_110163_bv();
                }
                world.func_217376_c(entity);
                MissionMobHelper.makeHostile(entity, player);
                active.spawnedEntities.add(entity.func_110124_au());
                RevoMissionManager.getInstance().trackEntity(entity.func_110124_au());
            }

        }
    }

    /**
     * Spawns one CIPHER_POL_ELITE mob at pos. Nothing is recorded if the type does not resolve or
     * creation fails. Only CreatureEntity instances get setup, persistence and the run-away goal;
     * other entities are still spawned, made hostile and tracked.
     */
    public static void spawnFugitive(ServerWorld world, BlockPos pos,
                                     RevoMissionManager.ActiveMission active, ServerPlayerEntity player) {
        EntityType<?> agentType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(CIPHER_POL_ELITE));
        if (agentType == null) return;

        Entity entity = agentType.func_200721_a(world);
        if (entity == null) return;

        entity.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        entity.func_200203_b(new StringTextComponent("Turncoat Agent"));
        entity.func_174805_g(true);

        if (entity instanceof CreatureEntity) {
            CreatureEntity mob = (CreatureEntity) entity;
            mob.func_213386_a(world, world.func_175649_E(pos),
                    net.minecraft.entity.SpawnReason.EVENT, null, null);
            mob.func_110163_bv();

            // The goal is inserted at priority 0 in this mob's goal selector.
            mob.field_70714_bg.func_75776_a(0, new RunAwayFromTargetGoal(mob, 0.45, 200, 40)
                    .setRunningDistance(20, 40));
        }

        world.func_217376_c(entity);
        MissionMobHelper.makeHostile(entity, player);
        active.spawnedEntities.add(entity.func_110124_au());
        RevoMissionManager.getInstance().trackEntity(entity.func_110124_au());
    }

    public static void tryAmbush(ServerWorld world, ServerPlayerEntity player,
                                 RevoMissionManager.ActiveMission active) {
        // A chance of zero or less returns before any random number is drawn.
        if (active.mission.getAmbushChance() <= 0) return;
        // nextFloat is in [0, 1), so an ambush happens when the roll is below the chance: 0.25
        // gives 25%, and 1 or more always triggers.
        if (RANDOM.nextFloat() >= active.mission.getAmbushChance()) return;

        RevoRank rank = active.mission.getRank();
        // A missing rank is treated as SOLDIER, which gives 3 bandit grunts.
        if (rank == null) rank = RevoRank.SOLDIER;

        String[] types;
        int[] counts;

        switch (rank) {
            case MEMBER:
            case SOLDIER:
                types = new String[]{BANDIT_GRUNT};
                counts = new int[]{3};
                break;
            case OFFICER:
                types = new String[]{MARINE, BANDIT_BRUTE};
                counts = new int[]{2, 1};
                break;
            case CAPTAIN:
                types = new String[]{MARINE, MARINE_CAPTAIN};
                counts = new int[]{3, 1};
                break;
            // Every rank other than the four listed gets this group.
            default:
                types = new String[]{MARINE_CAPTAIN, CIPHER_POL};
                counts = new int[]{2, 2};
                break;
        }

        // Reuses spawnWave, so ambush mobs are tracked and cleaned up exactly like wave mobs,
        // centred on the player's current position.
        RevoMission.WaveData ambushWave = new RevoMission.WaveData(types, counts);
        player.func_145747_a(new StringTextComponent(TextFormatting.RED + "They were waiting for you."), player.func_110124_au());
        spawnWave(world, player.func_233580_cy_(), ambushWave, active, player);
    }

    /**
     * Every recorded UUID is untracked even when its entity can no longer be found, but only
     * entities that are found and pass func_70089_S are removed. Protect targets are removed
     * whenever they are found, and their fields are reset to null.
     */
    public static void cleanupMissionEntities(ServerWorld world,
                                              RevoMissionManager.ActiveMission active) {
        for (UUID entityUUID : active.spawnedEntities) {
            RevoMissionManager.getInstance().untrackEntity(entityUUID);
            Entity entity = world.func_217461_a(entityUUID);
            if (entity != null && entity.func_70089_S()) {
                entity.func_70106_y();
            }

        }

        if (active.protectTargetUUID != null) {
            Entity target = world.func_217461_a(active.protectTargetUUID);
            if (target != null) {
                target.func_70106_y();
            }
            active.protectTargetUUID = null;
        }
        if (active.protectTarget2UUID != null) {
            Entity target = world.func_217461_a(active.protectTarget2UUID);
            if (target != null) {
                target.func_70106_y();
            }
            active.protectTarget2UUID = null;
        }


        // The list is cleared only after the loop, because changing it during the for-each would
        // throw ConcurrentModificationException. After this a second call removes no mobs.
        active.spawnedEntities.clear();
    }

    /**
     * Rolls in [0, total) and returns the first item whose running weight exceeds the roll.
     * Example: weights 40, 30, 20, 10 with roll 75 give running totals 40, 70, 90, so the third
     * item is returned. The weights must sum to more than zero, because nextInt throws
     * IllegalArgumentException for a zero bound.
     */
    private static String weightedRandom(String[] items, int[] weights) {
        int totalWeight = 0;
        for (int w : weights) totalWeight += w;
        int roll = RANDOM.nextInt(totalWeight);
        int cumulative = 0;
        for (int i = 0; i < items.length; i++) {
            cumulative += weights[i];
            if (roll < cumulative) return items[i];
        }
        return items[0];
    }
}
