/*
 * Records a clicked block position for the Impel Down commands. Using the item on a block, on the
 * server only, passes that position and a value from player.func_110124_au() to
 * ImpelDownCommands.setSelectorPos2, then echoes the coordinates to the player. Using the item
 * without a block target leaves the selection untouched, and the tooltip adds three fixed
 * instruction lines.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.commands.ImpelDownCommands;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * CellSelectorItem — A tool used to select positions in Impel Down.
 *
 * - Right-click a block: sets Pos2
 *
 * The selection is used by the /impeldown cell add and region set commands.
 */
public class CellSelectorItem extends Item {

    public CellSelectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public ActionResultType func_195939_a(ItemUseContext ctx) {
        World world = ctx.func_195991_k();
        PlayerEntity player = ctx.func_195999_j();

        // Client-side calls and non-server players return SUCCESS right away, so the position is
        // stored and the message sent only from the server-side call.
        if (world.field_72995_K || !(player instanceof ServerPlayerEntity)) {
            return ActionResultType.SUCCESS;
        }

        BlockPos pos = ctx.func_195995_a();

        // Right-click on a block sets pos2 for the commands
        ImpelDownCommands.setSelectorPos2(player.func_110124_au(), pos);

        // Echoes the stored coordinates as green chat text so the player can confirm the point
        // before running a command.
        player.func_145747_a(
                new StringTextComponent(TextFormatting.GREEN + "Pos2 set: " +
                        pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p()),
                player.func_110124_au());

        return ActionResultType.SUCCESS;
    }

    /**
     * Use in the air never reaches setSelectorPos2; it only returns the held stack wrapped by
     * ActionResult.func_226250_c_.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        return ActionResult.func_226250_c_(player.func_184586_b(hand));
    }

    /**
     * The base tooltip method is not called, so these three lines are everything this method adds.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip,
            ITooltipFlag flag) {
        tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Left-click a block: set Pos1"));
        tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Right-click a block: set Pos2"));
        tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Then /impeldown cell add or region set"));
    }
}
