// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.screen.inventory.CreativeScreen.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

/** The creative inventory screen; drawing draws nothing. */
public class CreativeScreen extends ContainerScreen<Container> {
    public CreativeScreen(Container menu, PlayerInventory inventory, ITextComponent title) {
        super(menu, inventory, title);
    }
}
