/*
 * Plain item with no behavior of its own beyond the properties handed to the Item constructor.
 */
package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.item.Item;

public class AncientTextItem extends Item {

    public AncientTextItem() {
        super(new Item.Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(16));
    }
}
