// Stand-in for Minecraft 1.16.5: net.minecraft.block.ChestBlock.
package net.minecraft.block;

import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockReader;

/**
 * This lacks Minecraft's facing, type and waterlogged state properties.
 */
public class ChestBlock extends ContainerBlock {
    public ChestBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) { return new ChestTileEntity(); }
}
