// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.screen.inventory.InventoryScreen.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

/** The player's inventory screen; drawing draws nothing. */
public class InventoryScreen extends ContainerScreen<Container> {
    public InventoryScreen(Container menu, PlayerInventory inventory, ITextComponent title) {
        super(menu, inventory, title);
    }

    /** renderEntityInInventory: draws nothing */
    public static void func_228187_a_(int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
    }
}
