// Stand-in for Minecraft 1.16.5: net.minecraft.item.SwordItem.
package net.minecraft.item;
public class SwordItem extends TieredItem {
    private final float attackDamage;

    public SwordItem(IItemTier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + (tier == null ? 0.0F : tier.func_200929_c());
    }

    public float func_200894_d() {
        return attackDamage;
    }
}
