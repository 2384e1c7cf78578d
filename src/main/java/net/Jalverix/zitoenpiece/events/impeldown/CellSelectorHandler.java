/*
 * Turns a block break by a player holding the Cell Selector into a selection click instead of
 * mining. The break is cancelled, the block position is stored as pos1 for that player through
 * ImpelDownCommands, and the coordinates are echoed back in green.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import net.Jalverix.zitoenpiece.commands.ImpelDownCommands;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Left-click a block with the Cell Selector to set pos1.
 * Uses BlockEvent.BreakEvent for left-click (reliable on servers).
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CellSelectorHandler {

    // LEFT CLICK sets pos1. Cancel the break so it doesn't mine anything.
    @SubscribeEvent
    public static void onLeftClickBlock(BlockEvent.BreakEvent event) {
        if (event.getWorld().func_201670_d()) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity sp = (ServerPlayerEntity) event.getPlayer();

        // Without a registered selector item there is nothing to match, so every break passes
        // through untouched.
        if (ModItems.CELL_SELECTOR == null) return;
        ItemStack held = sp.func_184614_ca();
        if (held.func_77973_b() != ModItems.CELL_SELECTOR) return;

        // Cancelling before storing means the block stays in place even though the break is what
        // picked pos1.
        event.setCanceled(true);
        BlockPos pos = event.getPos();
        // Stored under the player's UUID, so several players can hold separate selections at once.
        ImpelDownCommands.setSelectorPos1(sp.func_110124_au(), pos);
        sp.func_145747_a(new StringTextComponent(TextFormatting.GREEN + "Pos1 set: "
                + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p()), sp.func_110124_au());
    }

}
