// Stand-in for Minecraft 1.16.5: net.minecraft.item.TieredItem.
package net.minecraft.item;
public class TieredItem extends Item {
    private final IItemTier tier;

    /** A tiered item lasts as many uses as its tier gives, unless its properties say otherwise. */
    public TieredItem(IItemTier tier, Item.Properties properties) {
        super(tier == null ? properties : properties.func_200915_b(tier.func_200926_a()));
        this.tier = tier;
    }

    public IItemTier func_200891_d() {
        return tier;
    }
}
