/*
 * Holds a bait id and a required level for an item, each fixed at construction and read back
 * through getters. The two-argument constructor builds its own properties in ModItemGroup.MAIN and
 * passes 64 to func_200917_a, while the three-argument constructor uses the caller's properties as
 * given.
 */
package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.item.Item;

public class BaitItem extends Item {
    private final String baitId;
    private final int requiredLevel;

    public BaitItem(String baitId, int requiredLevel) {
        super(new Item.Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(64));
        this.baitId = baitId;
        this.requiredLevel = requiredLevel;
    }

    public BaitItem(String baitId, int requiredLevel, Item.Properties properties) {
        super(properties);
        this.baitId = baitId;
        this.requiredLevel = requiredLevel;
    }

    public String getBaitId() {
        return baitId;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }
}
