// Stand-in for Minecraft 1.16.5: net.minecraft.item.FireChargeItem.
package net.minecraft.item;
/**
 * Use on a block passes here, while Minecraft's fire charge lights a fire.
 */
public class FireChargeItem extends Item {
    public FireChargeItem(Item.Properties properties) {
        super(properties);
    }
}
