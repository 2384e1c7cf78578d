// Stand-in for Minecraft 1.16.5: net.minecraft.item.AxeItem.
package net.minecraft.item;
public class AxeItem extends TieredItem {
    /**
     * Attack damage and speed are ignored here, unlike Minecraft.
     */
    public AxeItem(IItemTier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
    }
}
