// Stand-in for Minecraft 1.16.5: net.minecraft.item.SnowballItem.
package net.minecraft.item;
/**
 * Overrides no use behavior, while the game's snowball item throws a snowball.
 */
public class SnowballItem extends Item {
    public SnowballItem(Item.Properties properties) {
        super(properties);
    }
}
