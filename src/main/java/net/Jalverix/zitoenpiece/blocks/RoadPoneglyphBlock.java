/*
 * Defines an indestructible stone block that gives off no light in any state and creates a
 * RoadPoneglyphTileEntity for each placed block.
 */
package net.Jalverix.zitoenpiece.blocks;

import net.Jalverix.zitoenpiece.tileentities.RoadPoneglyphTileEntity;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockReader;

public class RoadPoneglyphBlock extends Block implements ITileEntityProvider {
    public RoadPoneglyphBlock() {
        // Hardness -1 makes the block unbreakable by mining, and the very high explosion
        // resistance keeps explosions from removing it.
        super(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
                .func_200948_a(-1.0F, 3600000.0F)
                .func_200947_a(SoundType.field_185851_d)
                .func_235838_a_(state -> 0));
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) {
        return new RoadPoneglyphTileEntity();
    }
}
