// Stand-in for Minecraft 1.16.5: net.minecraft.item.BoneMealItem.
package net.minecraft.item;

import net.minecraft.block.BlockState;
import net.minecraft.block.IGrowable;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class BoneMealItem extends Item {
    public BoneMealItem(Item.Properties properties) {
        super(properties);
    }

    /** Used on a block that can still grow: one bone meal is spent and, when the block allows it, the block grows. */
    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        World world = context.func_195991_k();
        BlockPos pos = context.func_195995_a();
        BlockState state = world.func_180495_p(pos);
        // Minecraft would next try growing water plants beside the clicked face and shows growth
        // particles on success, but this stub just passes.
        if (!(state.func_177230_c() instanceof IGrowable)) return ActionResultType.PASS;
        IGrowable growable = (IGrowable) state.func_177230_c();
        if (!growable.func_176473_a(world, pos, state, world.field_72995_K)) return ActionResultType.PASS;
        if (!world.field_72995_K) {
            if (growable.func_180670_a(world, world.field_73012_v, pos, state)) {
                growable.func_225535_a_((ServerWorld) world, world.field_73012_v, pos, state);
            }
            context.func_195996_i().func_190918_g(1);
        }
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }
}
