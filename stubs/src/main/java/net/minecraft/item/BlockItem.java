// Stand-in for Minecraft 1.16.5: net.minecraft.item.BlockItem.
package net.minecraft.item;
import net.minecraft.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        if (block != null) {
            Block.BLOCK_TO_ITEM.put(block, this);
        }
    }

    public Block func_179223_d() {
        return block;
    }
}
