// Stand-in for Minecraft 1.16.5: net.minecraft.item.FlintAndSteelItem.
package net.minecraft.item;
/**
 * Use on a block passes here, while Minecraft's flint and steel lights a fire.
 */
public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Item.Properties properties) {
        super(properties);
    }
}
