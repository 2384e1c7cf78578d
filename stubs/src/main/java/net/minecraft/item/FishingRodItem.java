// Stand-in for Minecraft 1.16.5: net.minecraft.item.FishingRodItem.
package net.minecraft.item;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.FishingBobberEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

/** A right click casts the hook, or reels it in when it is out (the rod wears by what the hook brings back). */
public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack rod = player.func_184586_b(hand);
        if (!world.field_72995_K) {
            if (player.field_71104_cf != null) {
                rod.func_222118_a(player.field_71104_cf.func_146034_e(rod), player, p -> p.func_213334_d(hand));
            } else {
                world.func_217376_c(new FishingBobberEntity(player, world, 0, 0));
            }
        }
        return ActionResult.func_233538_a_(rod, world.field_72995_K);
    }
}
