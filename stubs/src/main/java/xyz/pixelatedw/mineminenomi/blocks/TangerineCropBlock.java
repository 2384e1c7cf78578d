// Stand-in for the base mod: its tangerine crop, a two-block tall plant with the four-step age its callers set.
package xyz.pixelatedw.mineminenomi.blocks;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.DoublePlantBlock;
import net.minecraft.block.material.Material;
import net.minecraft.state.StateContainer;
import xyz.pixelatedw.mineminenomi.api.helpers.BlocksHelper;

public class TangerineCropBlock extends DoublePlantBlock {
    public TangerineCropBlock() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151585_k));
        this.func_180632_j(this.func_176223_P().func_206870_a(BlocksHelper.AGE_4, 0));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        super.func_206840_a(builder);
        builder.func_206894_a(BlocksHelper.AGE_4);
    }
}
