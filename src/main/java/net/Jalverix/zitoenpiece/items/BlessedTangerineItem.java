/*
 * Defines a rare food item whose food settings live in one static Food instance, which is built
 * once and attached to the item's properties in the constructor. Its tooltip keeps whatever the
 * base class adds and then appends one gray flavor line.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Rarity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class BlessedTangerineItem extends Item {

    /**
     * Shared by every instance and built during static initialization, so it is already set when
     * the constructor reads it.
     */
    public static final Food BLESSED_TANGERINE_FOOD = new Food.Builder()
            .func_221456_a(10)
            .func_221454_a(1.2f)
            .func_221455_b()
            .func_221453_d();

    public BlessedTangerineItem() {
        super(new Item.Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(16)
                .func_208103_a(Rarity.RARE)
                .func_221540_a(BLESSED_TANGERINE_FOOD));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<ITextComponent> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(new StringTextComponent(TextFormatting.GRAY + "This fruit reminds you of a Devil Fruit..."));
    }
}
