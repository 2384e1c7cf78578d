// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.weapons.ModGunItem.
package xyz.pixelatedw.mineminenomi.items.weapons;

import net.minecraft.item.Item;

public class ModGunItem extends Item {
    public ModGunItem() {
        super(new Item.Properties().func_200917_a(1));
    }
}
