package net.Jalverix.zitoenpiece.events.hakiclash;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashCapability;
import net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashType;
import net.Jalverix.zitoenpiece.capabilities.hakiclash.IClashState;
import net.Jalverix.zitoenpiece.util.MMNMHakiHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Spawns MMNM lightning discharges from Haoshoku-infused hands during clashes.
 *
 * How it works:
 *  - When a Haoshoku clash starts, each entity with Haoshoku infusion active
 *    gets lightning spawned and its UUID registered for lightning ticking.
 *  - Every LIGHTNING_SPAWN_INTERVAL ticks, spawn a LightningDischargeEntity
 *    from each registered entity's hand toward the clash anchor point.
 *  - When the clash ends, remove both UUIDs from tracking.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClashLightningHandler {

    /**
     * Shared static set of clashers that emit lightning. Entries leave only through onClashEnd or
     * when tickClashLightning finds the clash is no longer Haoshoku.
     */
    private static final Set<UUID> entitiesWithLightning = new HashSet<>();
    private static final int LIGHTNING_SPAWN_INTERVAL = 20; // ticks between spawns

    // -------------------------------------------------------------------------
    // Server tick (no work done here)
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
    }

    // -------------------------------------------------------------------------
    // Clash lifecycle
    // -------------------------------------------------------------------------

    /**
     * Called when a clash starts — spawns lightning on and starts tracking
     * each Haoshoku-infused entity, for Haoshoku clashes only.
     */
    public static void onClashStart(LivingEntity e1, LivingEntity e2, ClashType type, Vector3d anchorPoint) {
        // Non-Haoshoku clashes register nothing, so tickClashLightning returns at once for both
        // clashers.
        if (type != ClashType.HAOSHOKU_BASIC && type != ClashType.HAOSHOKU_SUPER) return;

        // Infusion is checked only at clash start. An entity without it here gets no lightning for
        // the rest of this clash, even if it infuses later.
        if (MMNMHakiHelper.isHaoshokuInfusionActive(e1)) {
            spawnLightningOnEntity(e1, anchorPoint);
            entitiesWithLightning.add(e1.func_110124_au());
        }
        if (MMNMHakiHelper.isHaoshokuInfusionActive(e2)) {
            spawnLightningOnEntity(e2, anchorPoint);
            entitiesWithLightning.add(e2.func_110124_au());
        }
    }

    /**
     * Spawns lightning from a tracked clasher on an interval while its clash
     * is still a Haoshoku clash; otherwise stops tracking it.
     *
     * @param entity      one of the two clashers
     * @param anchorPoint lightning target
     */
    public static void tickClashLightning(LivingEntity entity, Vector3d anchorPoint) {
        // Untracked entities leave before any clash-state lookup.
        if (!entitiesWithLightning.contains(entity.func_110124_au())) return;

        if (entity.field_70170_p.field_72995_K) return;

        // Verify clash state directly
        ClashType type = null;
        if (entity instanceof PlayerEntity) {
            type = ClashCapability.getClashState(entity)
                    .map(IClashState::getClashType).orElse(null);
        } else {
            // Non-players take their type from ClashEventHandler, keyed by UUID. A null result
            // counts as non-Haoshoku and stops tracking.
            type = ClashEventHandler.getMobClashType(entity.func_110124_au());
        }
        if (type != ClashType.HAOSHOKU_BASIC && type != ClashType.HAOSHOKU_SUPER) {
            entitiesWithLightning.remove(entity.func_110124_au());
            return;
        }

        // Spawn on interval regardless of whether haoshoku infusion is still active
        if (entity.field_70173_aa % LIGHTNING_SPAWN_INTERVAL != 0) return;

        // Reached only when field_70173_aa is a multiple of 20, for example 20, 40 or 60. That
        // gives one discharge per 20 ticks per clasher, on top of the one spawned at clash start.
        spawnLightningOnEntity(entity, anchorPoint);
    }
    /**
     * Called when a clash ends — stops lightning tracking for both entities.
     */
    public static void onClashEnd(LivingEntity e1, LivingEntity e2) {
        // Removing an untracked UUID does nothing, so both are removed without checking.
        entitiesWithLightning.remove(e1.func_110124_au());
        entitiesWithLightning.remove(e2.func_110124_au());
    }

    // -------------------------------------------------------------------------
    // Spawning logic
    // -------------------------------------------------------------------------

    private static void spawnLightningOnEntity(LivingEntity entity, Vector3d anchorPoint) {
        if (entity.field_70170_p.field_72995_K) return;

        World world = entity.field_70170_p;

        // Direction from entity toward anchor
        Vector3d handPos = entity.func_213303_ch().func_72441_c(0.0, entity.func_70047_e() * 0.8, 0.0);
        // The direction is normalised, so endPos is always 0.8 blocks from handPos toward the
        // anchor, whatever the distance. handPos is 0.8 of func_70047_e above the position, so a
        // value of 1.62 gives 1.296.
        Vector3d direction = anchorPoint.func_178788_d(handPos).func_72432_b();
        Vector3d endPos = handPos.func_178787_e(direction.func_186678_a(0.8));

        // The outline uses the Haoshoku colour at alpha 50, while the fill below is black at alpha
        // 100.
        Color hakiColor = WyHelper.intToRGB(HakiHelper.getHaoshokuColour(entity), 50);
        LightningDischargeEntity discharge = new LightningDischargeEntity(
                entity,
                endPos.field_72450_a, endPos.field_72448_b, endPos.field_72449_c,
                entity.field_70177_z, entity.field_70125_A
        );
        // Each discharge lives 25 ticks, longer than the 20-tick interval, so consecutive
        // discharges overlap by 5 ticks.
        discharge.setAliveTicks(25);
        discharge.setLightningLength(4.0F);
        discharge.setColor(new Color(0, 0, 0, 100));
        discharge.setOutlineColor(hakiColor);
        discharge.setRenderTransparent();
        discharge.setDetails(3);
        discharge.setDensity(3);
        discharge.setSize(0.8F);
        discharge.setSkipSegments(1);
        discharge.setUpdateRate(3);
        world.func_217376_c(discharge);
    }
}
