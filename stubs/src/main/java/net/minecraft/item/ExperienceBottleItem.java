// Stand-in for Minecraft 1.16.5: net.minecraft.item.ExperienceBottleItem.
package net.minecraft.item;
/**
 * Right-click only passes here, while Minecraft's bottle is thrown.
 */
public class ExperienceBottleItem extends Item {
    public ExperienceBottleItem(Item.Properties properties) {
        super(properties);
    }
}
