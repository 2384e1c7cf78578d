/*
 * Defines a plain item with no behavior of its own. Both constructors pass 16 to func_200917_a,
 * the no-argument one on fresh properties in ModItemGroup.MAIN and the other on the caller's
 * properties.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class DevilFruitInjectorItem extends Item {

    public DevilFruitInjectorItem() {
        super(new Item.Properties().func_200917_a(16).func_200916_a(ModItemGroup.MAIN));
    }

    public DevilFruitInjectorItem(Item.Properties props) {
        super(props.func_200917_a(16));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip,
            ITooltipFlag flag) {
        super.func_77624_a(stack, world, tooltip, flag);
    }
}
