// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.weapons.ModSpearItem.
package xyz.pixelatedw.mineminenomi.items.weapons;

import net.minecraft.item.Item;

public class ModSpearItem extends Item {
    public ModSpearItem() {
        super(new Item.Properties().func_200917_a(1));
    }
}
