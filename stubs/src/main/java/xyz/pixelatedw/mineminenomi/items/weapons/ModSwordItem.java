// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.weapons.ModSwordItem.
package xyz.pixelatedw.mineminenomi.items.weapons;

import net.minecraft.item.Item;

public class ModSwordItem extends Item {
    public ModSwordItem() {
        super(new Item.Properties().func_200917_a(1));
    }
}
