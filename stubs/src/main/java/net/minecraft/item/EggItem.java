// Stand-in for Minecraft 1.16.5: net.minecraft.item.EggItem.
package net.minecraft.item;
public class EggItem extends Item {
    public EggItem(Item.Properties properties) {
        super(properties);
    }
}
