package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.item.Item;

/**
 * Knot — a plain stackable item with no NBT or special behaviour.
 */
public class KnotItem extends Item {
    /**
     * Stacks to 64 and appears in the mod's main item tab.
     */
    public KnotItem() {
        super(new Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(64));
    }
}
