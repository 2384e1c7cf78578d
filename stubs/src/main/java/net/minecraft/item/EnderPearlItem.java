// Stand-in for Minecraft 1.16.5: net.minecraft.item.EnderPearlItem.
package net.minecraft.item;
/**
 * Right-click only passes here, while Minecraft's pearl is thrown.
 */
public class EnderPearlItem extends Item {
    public EnderPearlItem(Item.Properties properties) {
        super(properties);
    }
}
