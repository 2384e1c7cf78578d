/*
 * Provides the fixed display text "Haki Overview" and, on each createMenu call, a new
 * DummyContainer built from the window id and the player inventory.
 */
package net.Jalverix.zitoenpiece.client.screen;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class TalentTreeContainerProvider implements INamedContainerProvider {


    @Override
    public ITextComponent func_145748_c_() {
        return new StringTextComponent("Haki Overview");
    }

    @Override
    public Container createMenu(int windowId, PlayerInventory playerInventory, PlayerEntity player) {
        return new DummyContainer(windowId, playerInventory);
    }

}
