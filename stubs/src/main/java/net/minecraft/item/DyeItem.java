// Stand-in for Minecraft 1.16.5: net.minecraft.item.DyeItem.
package net.minecraft.item;
public class DyeItem extends Item {
    private final DyeColor dyeColor;

    /**
     * Unlike Minecraft, no colour-to-item lookup is filled here.
     */
    public DyeItem(DyeColor dyeColor, Item.Properties properties) {
        super(properties);
        this.dyeColor = dyeColor;
    }

    public DyeColor func_195962_g() {
        return dyeColor;
    }
}
