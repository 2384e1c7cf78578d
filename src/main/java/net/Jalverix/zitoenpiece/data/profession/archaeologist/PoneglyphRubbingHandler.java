/*
 * Handles a right-click on a poneglyph block by an archaeologist of level 10 or more who holds
 * ancient paper with no affinity. The click records a rubbing of that stone cluster in an unsealed
 * Expedition Log, then drops a bonus roll from the poneglyph loot table at the player and awards
 * XP. A cluster is keyed by the lowest x, y and z among its connected poneglyph blocks, found by a
 * breadth-first search, so clicking any block of the same stone gives the same key and each log
 * records a stone only once. The log used is the unsealed one with the most rubbings, or a new log
 * added to the inventory when there is none.
 */
package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.items.AncientPaperItem;
import net.Jalverix.zitoenpiece.items.ExpeditionLogItem;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.blocks.PoneglyphBlock;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class PoneglyphRubbingHandler {

    /**
     * Bounds the search: the loop stops once more than 64 positions are visited, so on a larger
     * wall of blocks the key depends on which blocks were reached first.
     */
    private static final int CLUSTER_SCAN_LIMIT = 64;
    private static final Random RANDOM = new Random();

    private PoneglyphRubbingHandler() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getWorld().field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        World world = event.getWorld();
        BlockPos pos = event.getPos();
        if (!(world.func_180495_p(pos).func_177230_c() instanceof PoneglyphBlock)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ItemStack held = event.getItemStack();
        if (held.func_190926_b()) return;

        if (ModItems.ANCIENT_PAPER == null || held.func_77973_b() != ModItems.ANCIENT_PAPER) return;
        // Paper that already carries an affinity is ignored, and the event is not cancelled.
        if (AncientPaperItem.getAffinity(held) != null) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isArchaeologist()) return;
        // Below level 10 the player gets a message, but the event is not cancelled, so the click
        // is handled as usual.
        if (profData.getProfessionLevel() < ArchaeologistTables.PONEGLYPH_UNLOCK_LEVEL) {
            send(player, TextFormatting.GRAY + "The script means nothing to you yet.");
            return;
        }
        // The event is cancelled before the log checks, so each refusal below still uses up the
        // click while the paper stays unchanged.
        event.setCanceled(true);
        event.setCancellationResult(ActionResultType.SUCCESS);

        long clusterKey = findClusterKey(world, pos);

        ItemStack log = findOrCreateLog(player);
        if (log.func_190926_b()) {
            send(player, TextFormatting.WHITE + "You have no room for an Expedition Log.");
            return;
        }
        if (ExpeditionLogItem.isSealed(log)) {
            send(player, TextFormatting.WHITE + "Your log is already sealed. Finish that expedition first.");
            return;
        }
        if (ExpeditionLogItem.hasRubbing(log, clusterKey)) {
            send(player, TextFormatting.GRAY + "You have already recorded this stone.");
            return;
        }
        if (!ExpeditionLogItem.addRubbing(log, clusterKey)) {
            send(player, TextFormatting.WHITE + "Your log can hold no more rubbings.");
            return;
        }

        // This runs only after the log has accepted the rubbing, so every refusal above leaves the
        // held paper as it was.
        held.func_190918_g(1);
        int count = ExpeditionLogItem.getRubbingCount(log);

        world.func_184133_a(null, pos, SoundEvents.field_219617_ah, SoundCategory.PLAYERS, 1.0F, 0.7F);
        send(player, TextFormatting.GOLD + "You press the paper to the stone and take a rubbing. ("
                + count + "/" + 9 + ")");

        // An empty roll spawns no item entity.
        ItemStack bonus = ArchaeologistLoot.roll(ArchaeologistLoot.Table.PONEGLYPH, 10, RANDOM);
        if (!bonus.func_190926_b()) {
            ItemEntity item = new ItemEntity(world, player.func_226277_ct_(), player.func_226278_cu_() + 0.5, player.func_226281_cx_(), bonus);
            item.func_174869_p();
            world.func_217376_c(item);
        }

        ArchaeologistHandler.awardXp(player, profData, ArchaeologistTables.XP_PER_PONEGLYPH);
    }

    /**
     * Identifies a connected group of poneglyph blocks by the lowest corner of its bounds.
     */
    public static long findClusterKey(World world, BlockPos start) {
        // Visits the six face neighbours breadth-first and keeps each axis minimum separately, so
        // the key corner need not be a poneglyph block itself: blocks at (5,10,5), (4,10,5) and
        // (5,9,5) give the key (4,9,5).
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start.func_185334_h());
        visited.add(start.func_185334_h());

        int minX = start.func_177958_n();
        int minY = start.func_177956_o();
        int minZ = start.func_177952_p();

        while (!queue.isEmpty() && visited.size() <= CLUSTER_SCAN_LIMIT) {
            BlockPos current = queue.poll();
            if (current.func_177958_n() < minX) minX = current.func_177958_n();
            if (current.func_177956_o() < minY) minY = current.func_177956_o();
            if (current.func_177952_p() < minZ) minZ = current.func_177952_p();

            for (Direction dir : Direction.values()) {
                // A neighbour is marked visited when it is queued rather than when it is polled,
                // so a block reachable from several sides is queued only once.
                BlockPos next = current.func_177972_a(dir).func_185334_h();
                if (visited.contains(next)) continue;
                if (world.func_180495_p(next).func_177230_c() instanceof PoneglyphBlock) {
                    visited.add(next);
                    queue.add(next);
                }
            }
        }

        return new BlockPos(minX, minY, minZ).func_218275_a();
    }

    private static ItemStack findOrCreateLog(ServerPlayerEntity player) {
        if (ModItems.EXPEDITION_LOG == null) return ItemStack.field_190927_a;

        List<ItemStack> unsealed = new ArrayList<>();
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_190926_b()) continue;
            if (stack.func_77973_b() != ModItems.EXPEDITION_LOG) continue;
            if (ExpeditionLogItem.isSealed(stack)) continue;
            unsealed.add(stack);
        }
        // Among several unsealed logs the one with the most rubbings wins, and on a tie the
        // earliest slot stays because the comparison is strict.
        if (!unsealed.isEmpty()) {
            ItemStack best = unsealed.get(0);
            for (ItemStack candidate : unsealed) {
                if (ExpeditionLogItem.getRubbingCount(candidate) > ExpeditionLogItem.getRubbingCount(best)) {
                    best = candidate;
                }
            }
            return best;
        }

        ItemStack created = new ItemStack(ModItems.EXPEDITION_LOG);
        // When the add call returns false, the empty constant comes back, and the caller reports
        // that as having no room for a log.
        if (!player.field_71071_by.func_70441_a(created)) {
            return ItemStack.field_190927_a;
        }
        // The add moved the log into a slot and emptied this stack; the search now finds it there.
        return findOrCreateLog(player);
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
