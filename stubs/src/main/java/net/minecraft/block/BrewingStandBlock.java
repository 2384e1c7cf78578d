// Stand-in for Minecraft 1.16.5: net.minecraft.block.BrewingStandBlock.
package net.minecraft.block;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tileentity.BrewingStandTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

/** Right-clicked, the stand opens its container for the player. */
public class BrewingStandBlock extends Block implements ITileEntityProvider {
    public BrewingStandBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) {
        return new BrewingStandTileEntity();
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand,
            BlockRayTraceResult hit) {
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        TileEntity tileEntity = world.func_175625_s(pos);
        if (tileEntity instanceof BrewingStandTileEntity) player.func_213829_a((BrewingStandTileEntity) tileEntity);
        return ActionResultType.CONSUME;
    }
}
