// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.CookedSeaKingMeatItem.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.item.Item;

public class CookedSeaKingMeatItem extends Item {
    public CookedSeaKingMeatItem() {
        super(new Item.Properties());
    }
}
