// Stand-in for Minecraft 1.16.5: net.minecraft.item.BowItem.
package net.minecraft.item;
public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }
}
