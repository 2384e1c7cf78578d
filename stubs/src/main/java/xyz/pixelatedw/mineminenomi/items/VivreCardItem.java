// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.VivreCardItem.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.item.Item;

public class VivreCardItem extends Item {
    public VivreCardItem() {
        super(new Item.Properties());
    }
}
