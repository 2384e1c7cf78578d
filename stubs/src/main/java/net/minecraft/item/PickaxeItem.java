// Stand-in for Minecraft 1.16.5: net.minecraft.item.PickaxeItem.
package net.minecraft.item;

import com.google.common.collect.ImmutableSet;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.material.Material;

/** Digs stone and metal fast and gets the drops of the ores its tier is hard enough for. */
public class PickaxeItem extends ToolItem {
    public PickaxeItem(IItemTier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, ImmutableSet.of(), properties);
    }

    /** canHarvestBlock: gold and diamond ores want an iron pickaxe, iron and lapis ores a stone one; other stone any. */
    @Override
    public boolean func_150897_b(BlockState state) {
        Block block = state.func_177230_c();
        int level = this.func_200891_d().func_200925_d();
        if (block == Blocks.field_235398_nh_) return level >= 3;
        if (block == Blocks.field_150482_ag || block == Blocks.field_150412_bA || block == Blocks.field_150352_o || block == Blocks.field_150450_ax) return level >= 2;
        if (block == Blocks.field_150366_p || block == Blocks.field_150369_x) return level >= 1;
        Material material = state.func_185904_a();
        return material == Material.field_151576_e || material == Material.field_151573_f;
    }

    @Override
    public float func_150893_a(ItemStack stack, BlockState state) {
        Material material = state.func_185904_a();
        return material == Material.field_151576_e || material == Material.field_151573_f ? this.field_77864_a : super.func_150893_a(stack, state);
    }
}
