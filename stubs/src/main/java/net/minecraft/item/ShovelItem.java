// Stand-in for Minecraft 1.16.5: net.minecraft.item.ShovelItem.
package net.minecraft.item;

import com.google.common.collect.ImmutableSet;

import net.minecraft.block.Blocks;

/** Digs earth, sand and gravel fast (they drop by hand too). */
public class ShovelItem extends ToolItem {
    public ShovelItem(IItemTier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, ImmutableSet.of(Blocks.field_150346_d, Blocks.field_196658_i, Blocks.field_196660_k,
                Blocks.field_150458_ak, Blocks.field_185774_da, Blocks.field_150354_m, Blocks.field_150351_n), properties);
    }
}
