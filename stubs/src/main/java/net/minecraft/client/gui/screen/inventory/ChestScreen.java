// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.screen.inventory.ChestScreen.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.util.text.ITextComponent;

public class ChestScreen extends ContainerScreen<ChestContainer> {
    public ChestScreen(ChestContainer container, PlayerInventory inventory, ITextComponent title) {
        // Unlike the game, this stub leaves field_230711_n_ true after super.
        super(container, inventory, title);
        this.field_147000_g = 114 + container.func_216990_f() * 18;
        this.field_238745_s_ = this.field_147000_g - 94;
    }
}
