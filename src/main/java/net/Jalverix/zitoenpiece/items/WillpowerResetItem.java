/*
 * Runs HakiResetHelper.fullReset on the user with true as its flag, and consumes the item unless
 * func_184812_l_ is true.
 */
package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.haki.HakiResetHelper;
import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

/**
 * Reset Scroll — performs a full Haki reset for the player on use.
 */
public class WillpowerResetItem extends Item {

    public WillpowerResetItem() {
        // The properties are built here, so registration passes none: the item group is
        // ModItemGroup.MAIN and func_200917_a gets 1.
        super(new Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(1));
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // The reset runs only for a ServerPlayerEntity when field_72995_K is false. Every path,
        // including the skipped one, ends with func_226248_a_.
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            HakiResetHelper.fullReset((ServerPlayerEntity) player, true);
            if (!player.func_184812_l_()) {
                stack.func_190918_g(1);
            }
        }

        return ActionResult.func_226248_a_(stack);
    }
}
