// Stand-in for Minecraft 1.16.5: net.minecraft.item.BoatItem.
package net.minecraft.item;

import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/** A right click puts a boat where the player looks, on water or ground within 5 blocks. */
public class BoatItem extends Item {
    public BoatItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        RayTraceResult hit = player.func_213324_a(5.0D, 1.0F, true);
        if (hit.func_216346_c() != RayTraceResult.Type.BLOCK) return ActionResult.func_226250_c_(stack);
        if (!world.field_72995_K) {
            Vector3d at = hit.func_216347_e();
            // Minecraft's boat item also takes a wood type and spawns the boat only where it fits
            // without collisions, and this stub does neither.
            BoatEntity boat = new BoatEntity(world, at.field_72450_a, at.field_72448_b, at.field_72449_c);
            boat.field_70177_z = player.field_70177_z;
            world.func_217376_c(boat);
            if (!player.func_184812_l_()) stack.func_190918_g(1);
        }
        return ActionResult.func_233538_a_(stack, world.field_72995_K);
    }
}
