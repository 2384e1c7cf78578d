// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.CraftingInventory.
package net.minecraft.inventory;
import net.minecraft.inventory.container.Container;

public class CraftingInventory extends Inventory {
    /**
     * This menu is never told of slot changes here, while Minecraft notifies it whenever a slot
     * changes.
     */
    private final Container menu;
    private final int width;
    private final int height;

    public CraftingInventory(Container menu, int width, int height) {
        super(width * height);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    public int func_174922_i() {
        return height;
    }

    public int func_174923_h() {
        return width;
    }

    public Container getMenu() {
        return menu;
    }
}
