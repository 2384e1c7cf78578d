package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import java.util.Random;

import net.Jalverix.zitoenpiece.util.MissionMobHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Rolls and spawns Archaeologist ambush waves of hostile mobs around a dig position.
 */
public final class ArchaeologistAmbush {
    private static final Random RANDOM = new Random();

    private ArchaeologistAmbush() {}

    /**
     * Possibly spawns a randomly chosen eligible ambush wave for {@code gate}, gated by
     * {@code chance}. Returns true if a wave was chosen and spawned.
     *
     * @param chance the ambush chance (0.0-1.0)
     */
    public static boolean tryAmbush(ServerWorld world, ServerPlayerEntity player, BlockPos center,
                                    int gate, double chance) {
        // nextDouble is in [0, 1), so a chance of 0 or less never ambushes and 1 or more always
        // passes this check.
        if (RANDOM.nextDouble() >= chance) {
            return false;
        }

        // Null when no loaded wave has a gate at or below this one; then nothing spawns and no
        // message is shown.
        AmbushWave wave = ArchaeologistLoot.rollAmbush(gate, RANDOM);
        if (wave == null) {
            return false;
        }

        spawnWave(world, player, center, wave);
        player.func_146105_b(new StringTextComponent(
                TextFormatting.RED + "The site was not left unguarded!"), true);
        return true;
    }

    /**
     * Spawns every mob in {@code wave} around {@code center} and makes each one
     * hostile toward the player.
     */
    public static void spawnWave(ServerWorld world, ServerPlayerEntity player, BlockPos center,
                                 AmbushWave wave) {
        String[] types = wave.getEntityTypes();
        int[] counts = wave.getEntityCounts();

        for (int t = 0; t < types.length; t++) {
            // Unresolvable types are skipped silently; the rest of the wave still spawns.
            ResourceLocation id = ResourceLocation.func_208304_a(types[t]);
            if (id == null) {
                continue;
            }
            EntityType<?> entityType = ForgeRegistries.ENTITIES.getValue(id);
            if (entityType == null) {
                continue;
            }

            for (int i = 0; i < counts[t]; i++) {
                // Scatter within 5 blocks of the site, snapped to the surface.
                double offsetX = (RANDOM.nextDouble() - 0.5D) * 10.0D;
                double offsetZ = (RANDOM.nextDouble() - 0.5D) * 10.0D;

                // Each offset lies in (-5, 5) and the int cast truncates toward zero, so the block
                // offset is -4..4, e.g. 4.9 gives 4 and -4.9 gives -4; offset 0 is about twice as
                // likely as any other.
                int spawnX = center.func_177958_n() + (int) offsetX;
                int spawnZ = center.func_177952_p() + (int) offsetZ;
                int spawnY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                        spawnX, spawnZ);

                Entity entity = entityType.func_200721_a(world);
                if (entity == null) {
                    continue;
                }

                entity.func_70107_b(spawnX + 0.5D, spawnY, spawnZ + 0.5D);

                // Spawn data is set up before the entity joins the world, using the difficulty at
                // the dig site rather than at each spawn point.
                if (entity instanceof MobEntity) {
                    ((MobEntity) entity).func_213386_a(world, world.func_175649_E(center),
                            SpawnReason.EVENT, null, null);
                }

                world.func_217376_c(entity);

                // Hostility is applied only after the mob has been added to the world.
                MissionMobHelper.makeHostile(entity, player);
            }
        }
    }
}
