// Stand-in for Minecraft 1.16.5: net.minecraft.item.BucketItem.
package net.minecraft.item;
public class BucketItem extends Item {
    public BucketItem(Item.Properties properties) {
        super(properties);
    }
}
