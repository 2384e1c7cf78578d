// Stand-in for Minecraft 1.16.5: net.minecraft.item.ThrowablePotionItem.
package net.minecraft.item;
/**
 * The game's ThrowablePotionItem extends PotionItem and throws the potion on use; this one extends
 * Item directly and adds nothing.
 */
public class ThrowablePotionItem extends Item {
    public ThrowablePotionItem(Item.Properties properties) {
        super(properties);
    }
}
