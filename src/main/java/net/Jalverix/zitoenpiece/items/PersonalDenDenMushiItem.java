/*
 * Binds a personal den den mushi to whoever creates it, storing the owner and two colors through
 * DenDenColors. Right-clicking on the server first offers the use to CallManager and opens the
 * contacts screen when that is not handled. Sneaking while using it on another player starts a
 * number exchange through ContactHelper. The tooltip shows the registered owner name and the
 * exchange hint.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.denden.DenDenColors;
import net.Jalverix.zitoenpiece.denden.SkinColorCache;
import net.Jalverix.zitoenpiece.denden.calls.CallManager;
import net.Jalverix.zitoenpiece.denden.contacts.ContactHelper;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class PersonalDenDenMushiItem extends Item {

    public PersonalDenDenMushiItem(Properties properties) {
        super(properties);
    }

    @Override
    public void func_77622_d(ItemStack stack, World world, PlayerEntity player) {
        super.func_77622_d(stack, world, player);
        // Owner and colors are written only on the server.
        if (world.field_72995_K) return;

        DenDenColors.setOwner(stack, player);

        // Apply cached skin colors, or the default colors if none are cached
        int[] colors = SkinColorCache.get(player.func_110124_au());
        // The cached array gives the body color first and the shell color second, matching the
        // default pair below; a player with no cached entry gets the fixed defaults.
        if (colors != null) {
            DenDenColors.setColors(stack, colors[0], colors[1]);
        } else {
            // Default body and shell colors
            DenDenColors.setColors(stack, 0xE2A0AE, 0x4D3B96);
        }
    }

    @Override
public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
    ItemStack stack = player.func_184586_b(hand);
    if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        // When handleSnailUse reports it did nothing, the use opens the contacts list instead.
        if (!CallManager.handleSnailUse(serverPlayer)) {
            ContactHelper.openContacts(serverPlayer);
        }
    }
    return ActionResult.func_233538_a_(stack, world.field_72995_K);
}

    @Override
    public ActionResultType func_111207_a(
            ItemStack stack, PlayerEntity player, LivingEntity target, Hand hand) {

        // Only a sneaking player targeting another player is handled; anything else passes to
        // normal interaction.
        if (!player.func_225608_bj_() || !(target instanceof PlayerEntity))
            return ActionResultType.PASS;

        // The client reports success without acting, leaving the exchange request to the server.
        if (player.field_70170_p.field_72995_K)
            return ActionResultType.SUCCESS;

        // Both sides must be server players before the exchange is requested.
        if (!(player instanceof ServerPlayerEntity) || !(target instanceof ServerPlayerEntity))
            return ActionResultType.PASS;

        ContactHelper.requestExchange((ServerPlayerEntity) player, (ServerPlayerEntity) target);
        return ActionResultType.SUCCESS;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        String owner = DenDenColors.getOwnerName(stack);
        if (!owner.isEmpty()) {
            tooltip.add(new StringTextComponent("Registered to " + owner)
                    .func_240699_a_(TextFormatting.GRAY));
        }
        tooltip.add(new StringTextComponent("Shift + right click a player to exchange numbers")
                .func_240699_a_(TextFormatting.DARK_GRAY));
    }

    /**
     * Always false, so the stack never shows the enchantment glint.
     */
    @Override
public boolean func_77636_d(ItemStack stack) {
    return false;
}
}
