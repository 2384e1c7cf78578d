// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.armors.MedicBagItem.
package xyz.pixelatedw.mineminenomi.items.armors;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class MedicBagItem extends Item {
    public MedicBagItem() {
        super(new Item.Properties().func_200917_a(1));
    }

    /** Called every tick while worn; the bag itself does nothing. */
    public void onArmorTick(ItemStack stack, World world, PlayerEntity player) {
    }
}
