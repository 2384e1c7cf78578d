package net.Jalverix.zitoenpiece.events;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.SpawnReason;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.IWorld;
import net.minecraft.world.LightType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.MobSpawnInfo;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.event.world.StructureSpawnListGatherEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Wires civilian spawning into beach biomes and village structures.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CivilianSpawns {

    // -------------------------------------------------------------------------
    //  Tunable weights — named helpers, one place per landmark
    // -------------------------------------------------------------------------

    /**
     * Village spawn weight and group size [3..5].
     */
    public static final int VILLAGE_WEIGHT = 100;
    /**
     * Passed to MobSpawnInfo.Spawners as min and max group size. Min must not exceed max.
     */
    public static final int VILLAGE_MIN = 3;
    public static final int VILLAGE_MAX = 5;

    /**
     * Beach biome spawn weight and group size [1..3].
     */
    public static final int BEACH_WEIGHT = 12;
    public static final int BEACH_MIN = 1;
    public static final int BEACH_MAX = 3;

    /** Cap on living civilians within {@link #AREA_RADIUS} of a spawn position. */
    public static final int MAX_PER_AREA = 12;
    /**
     * The counted area is a box around the spawn block, not a sphere, so its corners reach farther
     * than 48 blocks.
     */
    public static final double AREA_RADIUS = 48.0;

    // -------------------------------------------------------------------------
    //  Biome wiring — beaches
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onBiomeLoading(BiomeLoadingEvent event) {
        Biome.Category cat = event.getCategory();
        // Only beach-category biomes are changed. Every other biome keeps its spawn list
        // untouched.
        if (cat != Biome.Category.BEACH) return;

        // The list is changed in place, so civilians are added next to the existing creature
        // spawners rather than replacing them.
        List<MobSpawnInfo.Spawners> spawns = event.getSpawns().getSpawner(EntityClassification.CREATURE);
        spawns.add(new MobSpawnInfo.Spawners(
                ModEntities.CIVILIAN.get(),
                BEACH_WEIGHT, BEACH_MIN, BEACH_MAX));
    }

    // -------------------------------------------------------------------------
    //  Structure wiring — villages inject through the structure spawn pool
    // -------------------------------------------------------------------------

    /**
     * Adds civilians to the creature spawn list of villages.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onStructureSpawns(StructureSpawnListGatherEvent event) {
        // This is a reference comparison, so any other structure is ignored. HIGH priority means
        // lower-priority handlers already see the civilian entry.
        if (event.getStructure() != Structure.field_236381_q_) return;

        // Added under CREATURE, alongside whatever spawns this structure already gathered.
        event.addEntitySpawns(EntityClassification.CREATURE, Collections.singletonList(
                new MobSpawnInfo.Spawners(
                        ModEntities.CIVILIAN.get(),
                        VILLAGE_WEIGHT, VILLAGE_MIN, VILLAGE_MAX)));
    }

    // -------------------------------------------------------------------------
    //  Spawn predicate
    // -------------------------------------------------------------------------

    /**
     * Requires solid ground, enough light and fewer than {@link #MAX_PER_AREA}
     * civilians nearby.
     */
    public static boolean canSpawn(EntityType<CivilianEntity> type,
                                   IServerWorld world,
                                   SpawnReason reason,
                                   BlockPos pos,
                                   Random rand) {
        // The block below must be solid.
        if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) return false;
        // Too dark: both block light and sky light are low.
        if (world.func_226658_a_(LightType.BLOCK, pos) < 4
                && world.func_226658_a_(LightType.SKY, pos) < 8) return false;

        // The ground and light checks run first, so the entity search is skipped when they fail.
        // With 11 civilians nearby a spawn is allowed; with 12 it is blocked.
        return countNearby(world, pos) < MAX_PER_AREA;
    }

    /**
     * Counts only civilians passing the func_70089_S filter. Returns 0 when none are in the box.
     */
    private static int countNearby(IWorld world, BlockPos pos) {
        return world.func_175647_a(
                CivilianEntity.class,
                new AxisAlignedBB(pos).func_186662_g(AREA_RADIUS),
                e -> e.func_70089_S()
        ).size();
    }
}
