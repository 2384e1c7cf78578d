package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.CellblockGuardEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens for {@link PrisonerBoundaryEvent.Escalated} events and responds by
 * spawning CellblockGuard reinforcements:
 * <ul>
 *   <li><b>Tier 2</b> - one reinforcement is summoned at the
 *       {@link AnchorType#CORRIDOR_WAYPOINT} nearest to the prisoner</li>
 *   <li><b>Tier 3</b> - {@link #reinforcementCountForLevel(int) 1-4}
 *       reinforcements are scattered across the CORRIDOR_WAYPOINTs
 *       on the prisoner's cell level</li>
 * </ul>
 *
 * Reinforcements are spawned with the {@code isReinforcement} flag set and
 * their assigned {@code targetPrisonerId}. They are despawned when a
 * {@link PrisonerBoundaryEvent.Returned} event arrives for a prisoner whose
 * previous tier was 3 or higher (see {@link #onReturn}).
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ReinforcementResponder {

    /**
     * Only tiers 2 and 3 spawn anything. Any other tier falls through with no message and no
     * guards.
     */
    @SubscribeEvent
    public static void onEscalation(PrisonerBoundaryEvent.Escalated event) {
        int tier = event.getTier();

        if (tier == 2) {
            handleTier2(event);
        } else if (tier == 3) {
            handleTier3(event);
        }
        // Other tiers are not handled here.
    }

    /**
     * Tier 2: spawn one reinforcement at the nearest CORRIDOR_WAYPOINT on
     * the prisoner's cell level.
     */
    private static void handleTier2(PrisonerBoundaryEvent.Escalated event) {
        ServerPlayerEntity prisoner = event.getPlayer();
        ServerWorld world = prisoner.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        int level = event.getCell().getLevel();

        // Send the tier-2 RP warning to the player.
        prisoner.func_145747_a(new StringTextComponent(
                TextFormatting.YELLOW + "The guards are closing in."),
                prisoner.func_110124_au());

        // The warning above goes out before this lookup, so the prisoner is warned even when the
        // level has no waypoints and no guard appears.
        List<Anchor> waypoints = config.getAnchorsOfType(AnchorType.CORRIDOR_WAYPOINT)
                .stream()
                .filter(a -> a.getLevel() == level)
                .collect(Collectors.toList());

        // A level without CORRIDOR_WAYPOINT anchors gets no reinforcement, silently.
        if (waypoints.isEmpty()) return;

        // Find nearest waypoint
        BlockPos prisonerPos = prisoner.func_233580_cy_();
        Anchor nearest = null;
        double bestDistSq = Double.MAX_VALUE;

        for (Anchor a : waypoints) {
            BlockPos p = a.getPos();
            double dx = p.func_177958_n() - prisonerPos.func_177958_n();
            double dy = p.func_177956_o() - prisonerPos.func_177956_o();
            double dz = p.func_177952_p() - prisonerPos.func_177952_p();
            // Squared distance orders waypoints the same as true distance without a square root.
            // For example, an offset of (3, 0, 4) gives 25.
            double distSq = dx * dx + dy * dy + dz * dz;
            // Strict less-than means a tie keeps the waypoint that came first in list order.
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                nearest = a;
            }
        }

        if (nearest != null) {
            spawnReinforcement(world, nearest.getPos(), prisoner.func_110124_au());
        }
    }

    /**
     * Tier 3: spawn N reinforcements scattered across all CORRIDOR_WAYPOINTs
     * on the prisoner's cell level.
     */
    private static void handleTier3(PrisonerBoundaryEvent.Escalated event) {
        ServerPlayerEntity prisoner = event.getPlayer();
        ServerWorld world = prisoner.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        int level = event.getCell().getLevel();

        List<Anchor> waypoints = config.getAnchorsOfType(AnchorType.CORRIDOR_WAYPOINT)
                .stream()
                .filter(a -> a.getLevel() == level)
                .collect(Collectors.toList());

        if (waypoints.isEmpty()) return;

        // The count depends on cell level, not on the tier. For example, level 4 sends 3 guards.
        int count = reinforcementCountForLevel(level);
        Random rand = prisoner.func_70681_au();
        UUID prisonerId = prisoner.func_110124_au();

        for (int i = 0; i < count; i++) {
            // Picks are independent and with replacement, so several guards can share one
            // waypoint.
            Anchor waypoint = waypoints.get(rand.nextInt(waypoints.size()));
            spawnReinforcement(world, waypoint.getPos(), prisonerId);
        }
    }

    /**
     * When the prisoner returns from tier 3 or higher, despawn any
     * reinforcements that were tasked with hunting them.
     */
    @SubscribeEvent
    public static void onReturn(PrisonerBoundaryEvent.Returned event) {
        // Only despawn reinforcements when coming back from tier 3 or higher
        if (event.getPreviousTier() < 3) return;

        // Returns from tier 2 or lower never reach this call, because of the early return above.
        ServerPlayerEntity prisoner = event.getPlayer();
        GuardSpawner.despawnReinforcementsForPrisoner(
                prisoner.func_71121_q(), prisoner.func_110124_au());
    }

    // --- Internal helpers ---

    /** Spawn a single reinforcement guard at the given position. */
    private static void spawnReinforcement(ServerWorld world, BlockPos pos, UUID targetPrisonerId) {
        // If the entity cannot be created, nothing spawns and nothing is reported.
        CellblockGuardEntity guard = ModEntities.CELLBLOCK_GUARD.get().func_200721_a(world);
        if (guard == null) return;

        // Adding 0.5 centres the guard on the block in X and Z. Y is the block's own height.
        guard.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 0, 0);
        guard.setReinforcement(true);
        guard.setTargetPrisonerId(targetPrisonerId);
        // The waypoint becomes the guard's post, so each reinforcement is tied to where it
        // spawned.
        guard.setGuardPostPos(pos); // anchor it to the waypoint it spawned at

        // Finalise spawn so equipment and attributes are set
        guard.func_213386_a(world, world.func_175649_E(pos), SpawnReason.MOB_SUMMONED, null, null);

        // The guard is added to the world last, after position, flags and spawn setup are in
        // place.
        world.func_217376_c(guard);
    }

    /**
     * Levels 1 to 6 map to 1 to 4 guards. Any other level falls back to 1.
     */
    private static int reinforcementCountForLevel(int level) {
        switch (level) {
            case 1: return 1;
            case 2:
            case 3: return 2;
            case 4:
            case 5: return 3;
            case 6: return 4;
            default: return 1;
        }
    }
}
