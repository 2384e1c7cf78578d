package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.events.impeldown.LaborEvent;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;

/**
 * Core boundary escalation logic for prisoners.
 * Handles tier escalation, return-to-cell reset, Newkama exemption, and LABOR pause.
 */
public class BoundaryTracker {

    // Update count outside the cell before Tier 2 fires
    public static final long TIER_2_THRESHOLD = 100L;
    // Update count outside the cell before Tier 3 fires
    public static final long TIER_3_THRESHOLD = 300L;

    /**
     * Called once per update for a prisoner. Each call made outside the cell adds one to the
     * counter. It returns early without touching any counter when there is no cell id, the cell no
     * longer exists, LABOR is active, or the prisoner is in Newkama Haven. Time in those states
     * neither adds up nor resets.
     */
    public static void update(ServerPlayerEntity player, IPrisonerData data) {
        UUID cellId = data.getCellId();
        if (cellId == null) return;

        ServerWorld world = player.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        Cell cell = config.getCell(cellId);
        if (cell == null) return;

        // No boundary checks while LABOR is active
        if (LaborEvent.isActive()) return;

        // Newkama Haven is exempt
        if (data.isInNewkamaHaven()) return;

        boolean inCell = cell.containsPosition(player.func_233580_cy_());

        // Cell-boundary violation: prisoner walked outside their cell box mid-sentence.
        // Strip imprisoned state, mark as escapee. Force them to return before resuming.
        if (!inCell && data.isImprisoned()) {
            data.setImprisoned(false);
            data.setEscapee(true);
            player.func_145747_a(
                new StringTextComponent(TextFormatting.YELLOW + "You are now an escapee. The guards have noticed."),
                player.func_110124_au()
            );
        }

        long currentTicksOut = data.getTicksOutOfCell();

        if (inCell) {
            // Returned to cell — clean up escapee state and reset boundary timers.
            if (data.isEscapee() && cellId.equals(data.getCellId())) {
                // Re-occupy a cell slot. If the cell is full, withhold the resume
                // so the prisoner doesn't exceed capacity.
                if (!cell.addOccupant(player.func_110124_au())) return;
                config.func_76185_a();
                data.setEscapee(false);
                data.setImprisoned(true);
                ImpelDownInventory.confiscate(player, data);
                player.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + "Back in your cell. Your sentence resumes."),
                    player.func_110124_au()
                );
            }
            if (currentTicksOut > 0) {
                // Capture the highest tier reached BEFORE wiping the counter.
                int reachedTier = data.getBoundaryTierFired();
                data.setTicksOutOfCell(0L);
                data.setBoundaryTierFired(0);
                MinecraftForge.EVENT_BUS.post(
                    new PrisonerBoundaryEvent.Returned(player, cell, reachedTier));
            }
        } else {
            // Transition from in-cell to outside — fire Tier 1 immediately
            if (currentTicksOut == 0) {
                data.setTicksOutOfCell(1L);
                data.setBoundaryTierFired(1);
                MinecraftForge.EVENT_BUS.post(
                    new PrisonerBoundaryEvent.Escalated(player, cell, 1));
                return;
            }

            // Outside cell — increment timer
            long ticks = currentTicksOut + 1;
            data.setTicksOutOfCell(ticks);

            int tierFired = data.getBoundaryTierFired();

            // The nth consecutive update outside sets the counter to n. Tier 2 fires on the 100th
            // and Tier 3 on the 300th, each only once, because tierFired only rises until the
            // prisoner returns.
            if (tierFired < 2 && ticks >= TIER_2_THRESHOLD) {
                data.setBoundaryTierFired(2);
                MinecraftForge.EVENT_BUS.post(
                    new PrisonerBoundaryEvent.Escalated(player, cell, 2));
            }

            if (tierFired < 3 && ticks >= TIER_3_THRESHOLD) {
                data.setBoundaryTierFired(3);
                MinecraftForge.EVENT_BUS.post(
                    new PrisonerBoundaryEvent.Escalated(player, cell, 3));
            }
        }
    }
}
