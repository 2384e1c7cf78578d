package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.HashSet;
import java.util.UUID;

import net.Jalverix.zitoenpiece.blocks.CellDoorBlock;
import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.items.CellKeyItem;
import net.Jalverix.zitoenpiece.tileentities.CellDoorBlockEntity;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Click a Cell key on a {@link net.Jalverix.zitoenpiece.blocks.CellDoorBlock} to open
 * the door and free every currently-caged prisoner of that cell at once.
 *
 * Wrong-cell keys are rejected. The key is consumed on a successful match; holders
 * below WG Chief Guard lose an extra key on every use.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CellKeyHandler {

    @SubscribeEvent
    public static void onRightClickDoor(PlayerInteractEvent.RightClickBlock evt) {
        // The event fires for both hands; only the main hand is handled.
        if (evt.getHand() != Hand.MAIN_HAND) return;
        if (evt.getWorld().field_72995_K) return;
        if (!(evt.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) evt.getPlayer();

        ItemStack held = player.func_184614_ca();
        if (held.func_77973_b() != ModItems.CELL_KEY) return;

        // Below Chief Guard, a key is consumed before any validation.
        if (!JailerDevotion.hasJailerRankAtLeast(player, WGRank.CHIEF_GUARD)) {
            held.func_190918_g(1);
        }

        ServerWorld world = player.func_71121_q();
        BlockPos pos = evt.getPos();
        BlockState state = world.func_180495_p(pos);
        // Non-door blocks return before the cancel, so the normal interaction still goes ahead for
        // them.
        if (!(state.func_177230_c() instanceof CellDoorBlock)) return;

        // Cancel so vanilla door handling doesn't run.
        evt.setCanceled(true);

        UUID keyCellId = CellKeyItem.getCellId(held);
        if (keyCellId == null) {
            player.func_145747_a(
                new StringTextComponent(TextFormatting.RED + "This key isn't bound to any cell."),
                player.func_110124_au());
            return;
        }
        CellDoorBlockEntity door = CellDoorBlock.getBlockEntity(world, pos, state);
        UUID doorCellId = (door != null) ? door.getCellId() : null;
        if (doorCellId == null) {
            player.func_145747_a(
                new StringTextComponent(TextFormatting.RED + "This door isn't linked to a cell."),
                player.func_110124_au());
            return;
        }
        if (!keyCellId.equals(doorCellId)) {
            player.func_145747_a(
                new StringTextComponent(TextFormatting.RED + "This key doesn't fit this door."),
                player.func_110124_au());
            return;
        }

        // Open the door (unlock + open).
        door.openWithKey();
        // A successful match uses up one more key. Below Chief Guard, a matching use therefore
        // costs two keys.
        held.func_190918_g(1);

        // BULK-FREE: walk the cell's occupants and free every online prisoner. Offline
        // occupants are marked pending-free and dropped from the cell.
        ImpelDownConfig config = ImpelDownConfig.get(world);
        Cell cell = config.getCell(doorCellId);
        int freed = 0;
        // The door has already opened even when no cell record exists. In that case freed stays 0
        // and the empty message is shown.
        if (cell != null) {
            // Copy because freeing mutates the occupant set.
            for (UUID occ : new HashSet<>(cell.getOccupants())) {
                ServerPlayerEntity prisoner = world.func_73046_m()
                    .func_184103_al().func_177451_a(occ);
                // A null lookup means the occupant is not online on this server.
                if (prisoner == null) {
                    // Offline — mark pending free, drop from cell occupants immediately
                    config.markPendingFree(occ);
                    cell.removeOccupant(occ);
                    config.func_76185_a();
                    // Offline occupants count as freed here, even though their release is only
                    // marked as pending.
                    freed++;
                    continue;
                }
                IPrisonerData pd = PrisonerCapability.get(prisoner);
                // Online occupants who are not imprisoned, such as escapees, stay in the set and
                // are not counted.
                if (pd == null || !pd.isImprisoned()) continue;
                ImpelDownService.freeFromCell(prisoner);
                freed++;
            }
        }

        if (freed > 0) {
            player.func_145747_a(
                new StringTextComponent(TextFormatting.GREEN
                    + "The cell door swings open. You freed " + freed
                    + (freed == 1 ? " prisoner." : " prisoners.")),
                player.func_110124_au());
        } else {
            player.func_145747_a(
                new StringTextComponent(TextFormatting.GRAY
                    + "The cell door swings open. It's empty."),
                player.func_110124_au());
        }
    }
}
