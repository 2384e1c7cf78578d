// Stand-in for Minecraft 1.16.5: net.minecraft.block.BrewingStandBlock.
package net.minecraft.block;

import net.minecraft.tileentity.BrewingStandTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockReader;

/**
 * This lacks Minecraft's three has_bottle state properties.
 */
public class BrewingStandBlock extends ContainerBlock {
    public BrewingStandBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) { return new BrewingStandTileEntity(); }
}
