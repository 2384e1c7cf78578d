// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.blocks.PoneglyphBlock.
package xyz.pixelatedw.mineminenomi.blocks;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class PoneglyphBlock extends Block {
    public PoneglyphBlock() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151576_e));
    }
}
