// Stand-in for Minecraft 1.16.5: net.minecraft.item.ShieldItem.
package net.minecraft.item;
public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }
}
