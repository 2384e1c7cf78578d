/*
 * Places and removes the entities for navy missions: it finds a spawn spot near a player, then
 * spawns hostile waves, named NPCs to protect or escort, a lost cat, a fleeing fugitive or
 * celestial dragon targets. Every spawner records the new entity's UUID in the given
 * ActiveMission, either in spawnedEntities or in one of its target fields. Hostile mobs are also
 * registered with the NavyMissionManager singleton. cleanupMissionEntities later reads those same
 * fields to remove everything and reset them. All randomness comes from one shared static Random.
 */
package net.Jalverix.zitoenpiece.data.navy.mission;

import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.util.MissionMobHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.passive.CatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.RunAwayFromTargetGoal;

public class NavyMissionSpawner {

    /**
     * Shared by every method here for angles, distances, offsets, counts, weighted picks and
     * ambush rolls; it is not seeded, so results differ on each run.
     */
    private static final Random RANDOM = new Random();

    /**
     * Makes 12 strict tries first, which also need an air block at the surface position. If those
     * fail, it makes 8 looser tries with the outer radius widened by 100 and no air check. Returns
     * null when both passes fail, so callers must handle a missing location.
     */
    public static BlockPos findValidLocation(ServerWorld world, BlockPos playerPos, int minDist, int maxDist) {
        BlockPos pos = tryFind(world, playerPos, minDist, maxDist, 12, true);
        if (pos != null) return pos;
        pos = tryFind(world, playerPos, minDist, maxDist + 100, 8, false);
        return pos;
    }

    private static BlockPos tryFind(ServerWorld world, BlockPos playerPos, int minDist, int maxDist, int attempts, boolean strict) {
        for (int attempt = 0; attempt < attempts; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // With minDist 50 and maxDist 100 the bound is 51, so distance is 50 to 100. The
            // Math.max guard keeps the bound at least 1 when maxDist is below minDist, so with 100
            // and 50 the distance is always 100.
            int distance = minDist + RANDOM.nextInt(Math.max(1, maxDist - minDist + 1));
            // The cast truncates toward zero, so the point can fall up to one block short of the
            // chosen distance on each axis.
            int x = playerPos.func_177958_n() + (int) (Math.cos(angle) * distance);
            int z = playerPos.func_177952_p() + (int) (Math.sin(angle) * distance);
            // Shifting right by 4 turns block coordinates into chunk coordinates; this call runs
            // before the heightmap read so that the read works on the chunk at that spot.
            world.func_212866_a_(x >> 4, z >> 4);
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // Rejects heights at or below 0 and at or above 250, which keeps the spot clear of the
            // world floor and ceiling.
            if (y <= 0 || y >= 250) continue;
            // The block below the surface must pass the first material test and fail the second
            // one; the spot is skipped unless both hold.
            boolean solidGround = world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()
                    && !world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76224_d();
            if (!solidGround) continue;
            if (strict) {
                if (!world.func_180495_p(pos).func_196958_f()) continue;
            }
            return pos;
        }
        return null;
    }

    /**
     * entityTypes and entityCounts are parallel arrays, so counts must have at least as many
     * entries as types. Ids that are not in the registry are skipped without notice. Each spawned
     * entity is made hostile to the player and its UUID is stored in both the mission and the
     * manager; cleanup later relies on that.
     */
    public static void spawnWave(ServerWorld world, BlockPos center, NavyMission.WaveData wave,
                                  NavyMissionManager.ActiveMission active, ServerPlayerEntity player) {
        for (int t = 0; t < wave.entityTypes.length; t++) {
            String entityTypeId = wave.entityTypes[t];
            int count = wave.entityCounts[t];
            EntityType<?> entityType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(entityTypeId));
            if (entityType == null) {
                continue;
            }
            for (int i = 0; i < count; i++) {
                // The offset lies in [-5, 5) and is then truncated, so the spawn lands 5 blocks
                // below to 4 blocks above the centre on each axis. Zero is about twice as likely
                // as any other value, because everything between -1 and 1 becomes 0.
                double offsetX = (RANDOM.nextDouble() - 0.5) * 10;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 10;
                int spawnX = center.func_177958_n() + (int) offsetX;
                int spawnZ = center.func_177952_p() + (int) offsetZ;
                // Each mob's height comes from the heightmap at its own column, so mobs stand on
                // the surface even when the ground is uneven near the centre.
                int spawnY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, spawnX, spawnZ);
                Entity entity = entityType.func_200721_a(world);
                if (entity != null) {
                    entity.func_70107_b(spawnX + 0.5, spawnY, spawnZ + 0.5);
                    if (entity instanceof net.minecraft.entity.MobEntity) {
                        net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) entity;
                        // Only MobEntity instances get the spawn setup and the follow-up call,
                        // with SpawnReason.EVENT and difficulty taken at the wave centre. Other
                        // entity types are added to the world without them.
                        mob.func_213386_a(world, world.func_175649_E(center), net.minecraft.entity.SpawnReason.EVENT, null, null);
                        mob.func_110163_bv();
                    }
                    // The entity is added to the world before it is made hostile and its UUID is
                    // recorded.
                    world.func_217376_c(entity);
                    MissionMobHelper.makeHostile(entity, player);
                    active.spawnedEntities.add(entity.func_110124_au());
                    NavyMissionManager.getInstance().trackEntity(entity.func_110124_au());
                }
            }
        }
    }

    /**
     * Stores the villager in protectTargetUUID, so it replaces any target already held there.
     * Nothing is recorded if the entity cannot be created.
     */
    public static void spawnProtectTarget(ServerWorld world, BlockPos pos, NavyMissionManager.ActiveMission active) {
        Entity villager = EntityType.field_200756_av.func_200721_a(world);
        if (villager == null) return;
        villager.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        if (villager instanceof net.minecraft.entity.MobEntity) {
            net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) villager;
            mob.func_94061_f(true);
            mob.func_110163_bv();
        }
        villager.func_200203_b(new StringTextComponent("Civilian"));
        villager.func_174805_g(true);
        world.func_217376_c(villager);
        active.protectTargetUUID = villager.func_110124_au();
    }

    /**
     * Matches spawnProtectTarget except that the first flag call on the mob is left out and the
     * name differs. It also sets escortNpcSpawned, which a caller can use to avoid spawning a
     * second merchant.
     */
    public static void spawnEscortTarget(ServerWorld world, BlockPos pos, NavyMissionManager.ActiveMission active) {
        Entity villager = EntityType.field_200756_av.func_200721_a(world);
        if (villager == null) return;
        villager.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        if (villager instanceof net.minecraft.entity.MobEntity) {
            net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) villager;
            mob.func_110163_bv();
        }
        villager.func_200203_b(new StringTextComponent("Merchant"));
        villager.func_174805_g(true);
        world.func_217376_c(villager);
        active.protectTargetUUID = villager.func_110124_au();
        active.escortNpcSpawned = true;
    }

    /**
     * The cat goes in catUUID rather than spawnedEntities, so it is never passed to the manager's
     * trackEntity. cleanupMissionEntities removes it on its own.
     */
    public static void spawnCat(ServerWorld world, BlockPos pos, NavyMissionManager.ActiveMission active) {
        CatEntity cat = EntityType.field_220360_g.func_200721_a(world);
        if (cat == null) return;
        cat.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        cat.func_82227_f(false);
        cat.func_110163_bv();
        cat.func_200203_b(new StringTextComponent("Lost Cat"));
        cat.func_174805_g(true);
        world.func_217376_c(cat);
        active.catUUID = cat.func_110124_au();
    }

    /**
     * The civilian and the first wave share the same position, so attackers appear within a few
     * blocks of the NPC. Only the wave at index 0 is spawned here.
     */
    public static void spawnRescueSetup(ServerWorld world, BlockPos pos, NavyMissionManager.ActiveMission active, ServerPlayerEntity player) {
        spawnProtectTarget(world, pos, active);
        if (active.mission.hasWaves()) {
            spawnWave(world, pos, active.mission.getWaves()[0], active, player);
        }
    }

    /**
     * Builds a random wave of 4 to 6 pirates, since nextInt(3) adds 0 to 2. Each pirate is chosen
     * on its own by weight, so one wave can hold several captains. The offset spread is 12 rather
     * than 10, which scatters these mobs a bit wider than spawnWave does.
     */
    public static void spawnPurgeWave(ServerWorld world, BlockPos center, NavyMissionManager.ActiveMission active, ServerPlayerEntity player) {
        String[] types = {"mineminenomi:pirate_grunt", "mineminenomi:pirate_brute", "mineminenomi:pirate_captain", "mineminenomi:pirate_notorious_captain"};
        // The weights add up to 100, so grunts come up 40% of the time, brutes 30%, captains 20%
        // and notorious captains 10%.
        int[] weights = {40, 30, 20, 10};
        int count = 4 + RANDOM.nextInt(3);
        for (int i = 0; i < count; i++) {
            String selectedType = weightedRandom(types, weights);
            EntityType<?> entityType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(selectedType));
            if (entityType == null) {
                continue;
            }
            double offsetX = (RANDOM.nextDouble() - 0.5) * 12;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 12;
            int spawnX = center.func_177958_n() + (int) offsetX;
            int spawnZ = center.func_177952_p() + (int) offsetZ;
            int spawnY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, spawnX, spawnZ);
            Entity entity = entityType.func_200721_a(world);
            if (entity != null) {
                entity.func_70107_b(spawnX + 0.5, spawnY, spawnZ + 0.5);
                if (entity instanceof net.minecraft.entity.MobEntity) {
                    net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) entity;
                    mob.func_213386_a(world, world.func_175649_E(center), net.minecraft.entity.SpawnReason.EVENT, null, null);
                    mob.func_110163_bv();
                }
                world.func_217376_c(entity);
                MissionMobHelper.makeHostile(entity, player);
                active.spawnedEntities.add(entity.func_110124_au());
                NavyMissionManager.getInstance().trackEntity(entity.func_110124_au());
            }
        }
    }

    /**
     * Spawns a single notorious captain named Fugitive Pirate. It is recorded and tracked like a
     * wave mob, so killing it or cleaning it up works through spawnedEntities.
     */
    public static void spawnFugitive(ServerWorld world, BlockPos pos, NavyMissionManager.ActiveMission active, ServerPlayerEntity player) {
        EntityType<?> notoriousType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation("mineminenomi:pirate_notorious_captain"));
        if (notoriousType == null) {
            return;
        }
        Entity entity = notoriousType.func_200721_a(world);
        if (entity == null) return;
        entity.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        entity.func_200203_b(new StringTextComponent("Fugitive Pirate"));
        entity.func_174805_g(true);
        if (entity instanceof net.minecraft.entity.CreatureEntity) {
            net.minecraft.entity.CreatureEntity mob = (net.minecraft.entity.CreatureEntity) entity;
            mob.func_213386_a(world, world.func_175649_E(pos), net.minecraft.entity.SpawnReason.EVENT, null, null);
            mob.func_110163_bv();
            // Added with priority 0, so fleeing comes before the mob's other goals. Only
            // CreatureEntity instances get this goal and the spawn setup; any other entity spawns
            // without them.
            mob.field_70714_bg.func_75776_a(0, new RunAwayFromTargetGoal(mob, 0.45D, 200, 40).setRunningDistance(20, 40));
        }
        world.func_217376_c(entity);
        MissionMobHelper.makeHostile(entity, player);
        active.spawnedEntities.add(entity.func_110124_au());
        NavyMissionManager.getInstance().trackEntity(entity.func_110124_au());
    }

    /**
     * A chance of zero or less never triggers an ambush. Otherwise nextFloat gives a value in [0,
     * 1), so a chance of 0.25 succeeds a quarter of the time and a chance of 1 or more always
     * succeeds.
     */
    public static void tryAmbush(ServerWorld world, ServerPlayerEntity player, NavyMissionManager.ActiveMission active) {
        if (active.mission.getAmbushChance() <= 0) return;
        if (RANDOM.nextFloat() >= active.mission.getAmbushChance()) return;
        FactionHelper.MarineRank ambushRank = active.mission.getRank();
        // A mission with no rank is treated as PETTY_OFFICER and so gets two pirate grunts and one
        // brute.
        if (ambushRank == null) {
            ambushRank = FactionHelper.MarineRank.PETTY_OFFICER;
        }
        String[] ambushTypes;
        int[] ambushCounts;
        switch (ambushRank) {
            case SEAMAN:
                ambushTypes = new String[] {"mineminenomi:bandit_grunt"};
                ambushCounts = new int[] {3};
                break;
            case PETTY_OFFICER:
                ambushTypes = new String[] {"mineminenomi:pirate_grunt", "mineminenomi:pirate_brute"};
                ambushCounts = new int[] {2, 1};
                break;
            // Every rank except SEAMAN and PETTY_OFFICER falls into this case and gets three
            // pirate grunts.
            default:
                ambushTypes = new String[] {"mineminenomi:pirate_grunt"};
                ambushCounts = new int[] {3};
                break;
        }
        NavyMission.WaveData ambushWave = new NavyMission.WaveData(ambushTypes, ambushCounts);
        player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Ambush! Enemies are attacking!"), player.func_110124_au());
        // The wave is centred on a position taken from the player rather than on the mission
        // location, and it goes through spawnWave, so ambushers are recorded and cleaned up like
        // any other wave mob.
        spawnWave(world, player.func_233580_cy_(), ambushWave, active, player);
    }

    /**
     * Untracks every spawned UUID with the manager, even when the entity cannot be found. Wave
     * mobs are removed only if the alive check passes, while the two targets and the cat are
     * removed whenever they are found. If a lookup returns null, for example because the entity is
     * not loaded in this world, the entity stays in the world but its UUID is still cleared, so a
     * second call does nothing.
     */
    public static void cleanupMissionEntities(ServerWorld world, NavyMissionManager.ActiveMission active) {
        for (UUID entityUUID : active.spawnedEntities) {
            NavyMissionManager.getInstance().untrackEntity(entityUUID);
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
        if (active.catUUID != null) {
            Entity cat = world.func_217461_a(active.catUUID);
            if (cat != null) {
                cat.func_70106_y();
            }
            active.catUUID = null;
        }
        // The list is cleared after the loop ends; removing entries during the for-each would
        // throw a ConcurrentModificationException.
        active.spawnedEntities.clear();
    }

    /**
     * Places two World Nobles 2.5 blocks to the east and to the west of the centre, 5 blocks
     * apart. If the first one cannot be created, protectTargetUUID is left as it was, but the
     * second one still spawns into protectTarget2UUID. A missing registry entry stops both.
     */
    public static void spawnDualProtectTargets(ServerWorld world, BlockPos pos, NavyMissionManager.ActiveMission active) {
        EntityType<?> dragonType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation("mineminenomi:celestial_dragon"));
        if (dragonType == null) return;
        Entity dragon1 = dragonType.func_200721_a(world);
        if (dragon1 != null) {
            dragon1.func_70107_b(pos.func_177958_n() + 2.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
            if (dragon1 instanceof net.minecraft.entity.MobEntity) {
                ((net.minecraft.entity.MobEntity) dragon1).func_94061_f(true);
                ((net.minecraft.entity.MobEntity) dragon1).func_110163_bv();
            }
            dragon1.func_200203_b(new StringTextComponent("World Noble"));
            dragon1.func_174805_g(true);
            world.func_217376_c(dragon1);
            active.protectTargetUUID = dragon1.func_110124_au();
        }
        Entity dragon2 = dragonType.func_200721_a(world);
        if (dragon2 != null) {
            dragon2.func_70107_b(pos.func_177958_n() - 2.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
            if (dragon2 instanceof net.minecraft.entity.MobEntity) {
                ((net.minecraft.entity.MobEntity) dragon2).func_94061_f(true);
                ((net.minecraft.entity.MobEntity) dragon2).func_110163_bv();
            }
            dragon2.func_200203_b(new StringTextComponent("World Noble"));
            dragon2.func_174805_g(true);
            world.func_217376_c(dragon2);
            active.protectTarget2UUID = dragon2.func_110124_au();
        }
    }

    /**
     * Works like spawnProtectTarget but with the registered celestial dragon type and the name
     * Celestial Dragon. It overwrites protectTargetUUID.
     */
    public static void spawnCelestialDragonTarget(ServerWorld world, BlockPos pos, NavyMissionManager.ActiveMission active) {
        EntityType<?> dragonType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation("mineminenomi:celestial_dragon"));
        if (dragonType == null) {
            return;
        }
        Entity dragon = dragonType.func_200721_a(world);
        if (dragon == null) return;
        dragon.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        if (dragon instanceof net.minecraft.entity.MobEntity) {
            ((net.minecraft.entity.MobEntity) dragon).func_94061_f(true);
            ((net.minecraft.entity.MobEntity) dragon).func_110163_bv();
        }
        dragon.func_200203_b(new StringTextComponent("Celestial Dragon"));
        dragon.func_174805_g(true);
        world.func_217376_c(dragon);
        active.protectTargetUUID = dragon.func_110124_au();
    }

    /**
     * The weights must be non-negative with a positive total, because nextInt rejects a bound of
     * zero. The weights array also needs at least as many entries as items. With weights 40, 30,
     * 20 and 10 and a roll of 45, the running total reaches 40 and then 70, so the second item is
     * returned. The final return of items[0] is reached only if the loop finds no match.
     */
    private static String weightedRandom(String[] items, int[] weights) {
        int totalWeight = 0;
        for (int w : weights) {
            totalWeight += w;
        }
        int roll = RANDOM.nextInt(totalWeight);
        int cumulative = 0;
        for (int i = 0; i < items.length; i++) {
            cumulative += weights[i];
            if (roll < cumulative) {
                return items[i];
            }
        }
        return items[0];
    }
}
