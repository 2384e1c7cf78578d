// Stand-in for Minecraft 1.16.5: net.minecraft.block.ContainerBlock.
package net.minecraft.block;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;

/** A block with a tile entity whose menu a right click opens. */
public abstract class ContainerBlock extends Block implements ITileEntityProvider {
    protected ContainerBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Minecraft's ContainerBlock has no such override and passes; here the server opens the tile
     * entity's menu and the client succeeds.
     */
    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        TileEntity tileEntity = world.func_175625_s(pos);
        if (tileEntity instanceof INamedContainerProvider) player.func_213829_a((INamedContainerProvider) tileEntity);
        return ActionResultType.CONSUME;
    }
}
