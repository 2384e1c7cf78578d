// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.weapons.ModSwordItem.
package xyz.pixelatedw.mineminenomi.items.weapons;

import net.minecraft.item.Item;
import net.minecraft.item.SwordItem;

public class ModSwordItem extends SwordItem {
    public ModSwordItem() {
        super(null, 0, 0.0F, new Item.Properties().func_200917_a(1));
    }
}
