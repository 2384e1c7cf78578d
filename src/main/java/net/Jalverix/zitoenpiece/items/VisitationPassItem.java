/*
 * Consumes one pass to record a visit end time on the player's prisoner data. Imprisoned players,
 * escapees, fugitives and raiders get a red message and keep the item. Anyone else gets
 * setVisitPassUntil at the current func_82737_E plus VISIT_DURATION_TICKS, loses the raider flag
 * and spends one item. The tooltip shows two fixed lines.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Legal entry pass for Impel Down.
 * Right-click to consume the item and gain a timed visit pass.
 */
public class VisitationPassItem extends Item {

    /**
     * 24000 ticks at the standard 20 ticks per second is 1200 seconds. That is the 20 minutes
     * quoted in the chat message and the tooltip, so change all three together.
     */
    public static final long VISIT_DURATION_TICKS = 24000L;

    public VisitationPassItem(Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Only a ServerPlayerEntity with field_72995_K unset reaches the capability; every other
        // call returns the stack untouched through func_226248_a_.
        if (world.field_72995_K || !(player instanceof ServerPlayerEntity)) {
            return ActionResult.func_226248_a_(stack);
        }

        ServerPlayerEntity sp = (ServerPlayerEntity) player;
        IPrisonerData data = PrisonerCapability.get(sp);
        if (data == null) return ActionResult.func_226250_c_(stack);

        // The prisoner states are checked before the raider flag, so a player who is both gets the
        // prisoner message.
        if (data.isImprisoned() || data.isEscapee() || data.isFugitive()) {
            sp.func_145747_a(new StringTextComponent(TextFormatting.RED + "A prisoner has no use for a visitation pass."), sp.func_110124_au());
            return ActionResult.func_226251_d_(stack);
        }

        if (data.isRaider()) {
            sp.func_145747_a(new StringTextComponent(TextFormatting.RED + "The guards already know your face. The pass is worthless."), sp.func_110124_au());
            return ActionResult.func_226251_d_(stack);
        }

        // Stored as an absolute time, not a countdown: with func_82737_E at 1000, the stored value
        // is 25000.
        long until = world.func_82737_E() + VISIT_DURATION_TICKS;
        data.setVisitPassUntil(until);
        data.setRaider(false);
        stack.func_190918_g(1);
        sp.func_145747_a(new StringTextComponent(TextFormatting.GREEN + "Visitation granted. You have 20 minutes inside Impel Down."), sp.func_110124_au());
        return ActionResult.func_226249_b_(stack);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Grants 20 minutes of legal entry into Impel Down."));
        tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Use before entering. Leave before it expires."));
    }
}
