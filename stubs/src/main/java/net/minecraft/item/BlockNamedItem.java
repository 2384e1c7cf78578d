// Stand-in for Minecraft 1.16.5: net.minecraft.item.BlockNamedItem.
package net.minecraft.item;
import net.minecraft.block.Block;

/**
 * Named by its block's key here; Minecraft names it by its item key.
 */
public class BlockNamedItem extends BlockItem {
    public BlockNamedItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
