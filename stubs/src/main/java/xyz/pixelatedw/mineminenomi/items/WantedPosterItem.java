// Stand-in for the base mod's wanted poster item: it carries a poster (WPData), checked for expiry while carried.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.WantedPosterData;

public class WantedPosterItem extends Item {
    public WantedPosterItem() {
        super(new Item.Properties().func_200917_a(1));
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
        CompoundNBT tag = stack.func_77978_p();
        if (world.field_72995_K || tag == null || !tag.func_150297_b("WPData", 10))
            return;
        WantedPosterData poster = WantedPosterData.from(tag.func_74775_l("WPData"));
        poster.checkIfExpired();
        tag.func_74775_l("WPData").func_74757_a("IsExpired", poster.isExpired());
    }
}
