// Stand-in for Minecraft 1.16.5: net.minecraft.item.ToolItem, a tool that digs its own blocks faster.
package net.minecraft.item;

import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;

public class ToolItem extends TieredItem {
    private final Set<Block> effectiveBlocks;
    protected final float field_77864_a;

    public ToolItem(float attackDamage, float attackSpeed, IItemTier tier, Set<Block> effectiveBlocks, Item.Properties properties) {
        super(tier, properties);
        this.effectiveBlocks = effectiveBlocks;
        this.field_77864_a = tier.func_200928_b();
    }

    /** getDestroySpeed: the tier's speed on the blocks the tool is for, the hand's elsewhere. */
    @Override
    public float func_150893_a(ItemStack stack, BlockState state) {
        return this.effectiveBlocks.contains(state.func_177230_c()) ? this.field_77864_a : 1.0F;
    }
}
