// Stand-in for Minecraft 1.16.5: net.minecraft.world.spawner.WorldEntitySpawner, the natural spawning near players.
package net.minecraft.world.spawner;

import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.MobSpawnInfo;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.world.StructureSpawnManager;

/**
 * Now and then, near each player, a group of mobs from the spawn lists of the biome there (or of the structure there,
 * when it has its own) appears on the ground 24 to 64 blocks away where their spawn placement allows it, while fewer
 * than the classification's cap are near the player. The creature lists are tried every 400 ticks, the others every tick.
 */
public final class WorldEntitySpawner {
    private static final int MIN_DISTANCE = 24;
    private static final int MAX_DISTANCE = 64;

    private WorldEntitySpawner() {
    }

    public static void spawnNearPlayers(ServerWorld world) {
        for (EntityClassification classification : EntityClassification.values()) {
            if (classification == EntityClassification.MISC) continue;
            if (classification == EntityClassification.CREATURE && world.func_82737_E() % 400L != 0L) continue;
            for (PlayerEntity player : world.func_217369_A()) {
                spawnGroup(world, player, classification, world.func_201674_k());
            }
        }
    }

    private static void spawnGroup(ServerWorld world, PlayerEntity player, EntityClassification classification, Random random) {
        BlockPos origin = player.func_233580_cy_();
        double angle = random.nextDouble() * Math.PI * 2.0D;
        int distance = MIN_DISTANCE + random.nextInt(MAX_DISTANCE - MIN_DISTANCE + 1);
        int x = origin.func_177958_n() + (int) (Math.cos(angle) * distance);
        int z = origin.func_177952_p() + (int) (Math.sin(angle) * distance);
        BlockPos at = new BlockPos(x, origin.func_177956_o(), z);
        List<MobSpawnInfo.Spawners> spawners = StructureSpawnManager.getSpawnListAt(world.func_241112_a_(), classification, at);
        if (spawners == null) spawners = world.func_226691_t_(at).func_242433_b().func_242559_a(classification);
        MobSpawnInfo.Spawners spawner = pick(spawners, random);
        if (spawner == null || countNear(world, player, classification) >= cap(classification)) return;
        int count = spawner.field_242589_d + random.nextInt(Math.max(1, spawner.field_242590_e - spawner.field_242589_d + 1));
        for (int i = 0; i < count; i++) {
            int groupX = x + random.nextInt(5) - 2;
            int groupZ = z + random.nextInt(5) - 2;
            BlockPos pos = new BlockPos(groupX, world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, groupX, groupZ), groupZ);
            if (!EntitySpawnPlacementRegistry.func_223515_a(spawner.field_242588_c, world, SpawnReason.NATURAL, pos, random)) continue;
            Entity entity = spawner.field_242588_c.func_200721_a(world);
            if (entity == null) return;
            entity.func_70012_b(groupX + 0.5D, pos.func_177956_o(), groupZ + 0.5D, random.nextFloat() * 360.0F, 0.0F);
            if (entity instanceof MobEntity) {
                ((MobEntity) entity).func_213386_a(world, world.func_175649_E(pos), SpawnReason.NATURAL, null, null);
            }
            world.func_217376_c(entity);
        }
    }

    /** A spawner picked by weight, or null when the list is empty. */
    private static MobSpawnInfo.Spawners pick(List<MobSpawnInfo.Spawners> spawners, Random random) {
        int total = 0;
        for (MobSpawnInfo.Spawners spawner : spawners) total += spawner.field_242591_f;
        if (total <= 0) return null;
        int roll = random.nextInt(total);
        for (MobSpawnInfo.Spawners spawner : spawners) {
            roll -= spawner.field_242591_f;
            if (roll < 0) return spawner;
        }
        return null;
    }

    private static int countNear(ServerWorld world, PlayerEntity player, EntityClassification classification) {
        AxisAlignedBB box = player.func_174813_aQ().func_186662_g(128.0D);
        return world.func_175674_a(player, box, entity -> entity.func_200600_R() != null
                && entity.func_200600_R().func_220339_d() == classification).size();
    }

    /** The game's cap of one classification near a player. */
    private static int cap(EntityClassification classification) {
        switch (classification) {
            case MONSTER: return 70;
            case AMBIENT: return 15;
            case CREATURE: return 10;
            default: return 5;
        }
    }
}
