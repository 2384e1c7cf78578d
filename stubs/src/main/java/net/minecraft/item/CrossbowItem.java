// Stand-in for Minecraft 1.16.5: net.minecraft.item.CrossbowItem.
package net.minecraft.item;
/**
 * Right-click only passes here, while Minecraft's crossbow loads and fires.
 */
public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}
