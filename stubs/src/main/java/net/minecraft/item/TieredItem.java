// Stand-in for Minecraft 1.16.5: net.minecraft.item.TieredItem.
package net.minecraft.item;
public class TieredItem extends Item {
    private final IItemTier tier;

    public TieredItem(IItemTier tier, Item.Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public IItemTier func_200891_d() {
        return tier;
    }
}
