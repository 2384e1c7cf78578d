package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.impeldown.IPrisonNpc;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Escape detection for tracked Impel Down NPCs.
 *
 * Once per second, every tracked prisoner's position is checked against the
 * cell it is assigned to. The action depends on how long it has been out:
 *   - fewer than BREAKOUT_CHECKS checks: route the NPC back to its cell spawn
 *   - BREAKOUT_CHECKS or more: alarm, walk it to the nearest exit threshold,
 *     and release it outside unless its level is sealed
 *
 * A prisoner reserved by a directive is skipped.
 *
 * The out-of-cell counts are held in memory only.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class PrisonerNpcTracker
{
    private PrisonerNpcTracker()
    {
    }

    /**
     * 20 ticks is one check per second, so BREAKOUT_CHECKS of 15 gives the 15 s noted below.
     */
    private static final int CHECK_INTERVAL = 20;
    // 15 s continuously out of bounds before the chase starts
    private static final int BREAKOUT_CHECKS = 15;
    // consecutive out-of-cell checks per prisoner
    private static final Map<UUID, Integer> checksOutOfCell = new HashMap<>();

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (!(event.world instanceof ServerWorld))
            return;
        ServerWorld world = (ServerWorld) event.world;
        if (world.func_234923_W_() != World.field_234918_g_)
            return;
        if (world.func_82737_E() % CHECK_INTERVAL != 0)
            return;

        ImpelDownConfig config = ImpelDownConfig.get(world);
        // Copied because release can run inside this loop and would otherwise mutate the sets
        // being iterated.
        List<UUID> tracked = new ArrayList<>(PrisonPopulation.getAll());
        tracked.addAll(PrisonPopulation.getNotables());

        for (UUID id : tracked)
        {
            Entity entity = world.func_217461_a(id);
            boolean reserved = net.Jalverix.zitoenpiece.data.impeldown.directive.DirectiveManager.get().isReserved(id);
            // A skipped prisoner keeps its count untouched. The count is reset only when the
            // prisoner is seen inside its cell.
            if (reserved || !(entity instanceof IPrisonNpc) || !entity.func_70089_S())
                continue;
            IPrisonNpc npc = (IPrisonNpc) entity;
            UUID cellId = npc.getAssignedCellId();
            net.Jalverix.zitoenpiece.data.impeldown.Cell cell = cellId == null ? null : config.getCell(cellId);
            // A prisoner with no assigned cell, or whose cell is no longer in the config, is never
            // checked.
            if (cellId == null || cell == null)
                continue;

            // Inside the assigned cell: reset and stand down
            if (cell.containsPosition(entity.func_233580_cy_()))
            {
                Integer prior = checksOutOfCell.remove(id);
                // Stand down and clear the return or exit target once the prisoner is back
                if (prior != null)
                {
                    npc.setEscaping(false);
                    npc.setEscapeTarget(null);
                }
                continue;
            }

            int checks = checksOutOfCell.getOrDefault(id, 0) + 1;
            // Counts only grow while the prisoner is out, so one held at a threshold on a sealed
            // level stays past BREAKOUT_CHECKS and repeats the threshold test every second.
            checksOutOfCell.put(id, checks);

            npc.setEscaping(true);

            // Breakout: out of the cell for BREAKOUT_CHECKS checks in a row
            if (checks >= BREAKOUT_CHECKS)
            {
                // Pick the nearest exit threshold in place of the cell spawn the drift set
                if (checks == BREAKOUT_CHECKS || npc.getEscapeTarget() == null)
                {
                    BlockPos exit = nearestExit(config, entity.func_233580_cy_());
                    // With no EXIT_THRESHOLD anchors the target is cleared and no alarm is sent.
                    npc.setEscapeTarget(exit);
                    if (exit != null)
                    {
                        PrisonBroadcast.send(world, TextFormatting.RED
                                + "A prisoner is loose on Level " + cell.getLevel() + ".");
                    }
                }
                BlockPos target = npc.getEscapeTarget();
                if (target != null && entity.func_233580_cy_().func_177951_i(target) <= 9)
                {
                    if (config.isLevelSealed(cell.getLevel()))
                    {
                        // The level is sealed: the escape stops here.
                    }
                    else
                    {
                        // Escaped. Released outside: entity removed.
                        PrisonBroadcast.send(world, TextFormatting.DARK_RED + "A prisoner has escaped Impel Down.");
                        // Passing true removes the entity, frees the cell, and clears this
                        // prisoner's count through forget.
                        PrisonPopulation.release(world, id, true);
                    }
                }
                continue;
            }

            // Drifting: route back to the cell spawn
            npc.setEscapeTarget(cell.getSpawnPos());
        }
    }

    public static void forget(UUID id)
    {
        checksOutOfCell.remove(id);
    }

    private static BlockPos nearestExit(ImpelDownConfig config, BlockPos from)
    {
        BlockPos best = null;
        double bestSq = Double.MAX_VALUE;
        // Strict less-than keeps the first anchor on ties; with no anchors the result is null.
        for (net.Jalverix.zitoenpiece.data.impeldown.Anchor a : config.getAnchorsOfType(
                net.Jalverix.zitoenpiece.data.impeldown.AnchorType.EXIT_THRESHOLD))
        {
            double d = a.getPos().func_177951_i(from);
            if (d < bestSq)
            {
                bestSq = d;
                best = a.getPos();
            }
        }
        return best;
    }
}
