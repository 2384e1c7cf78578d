// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.screen.inventory.BrewingStandScreen.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.BrewingStandContainer;
import net.minecraft.util.text.ITextComponent;

public class BrewingStandScreen extends ContainerScreen<BrewingStandContainer> {
    /**
     * The game's init centres the title; here its x stays 8.
     */
    public BrewingStandScreen(BrewingStandContainer container, PlayerInventory inventory, ITextComponent title) {
        super(container, inventory, title);
    }
}
