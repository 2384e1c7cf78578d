// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.BrewingStandTileEntity.
package net.minecraft.tileentity;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.BrewingStandContainer;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/** The stand's five slots (three bottles, the ingredient, the fuel); it does not brew. */
public class BrewingStandTileEntity extends TileEntity implements IInventory, INamedContainerProvider {
    private final Inventory items = new Inventory(5);

    public BrewingStandTileEntity() {
        super(TileEntityType.field_200981_l);
    }

    @Override
    public int func_70302_i_() {
        return this.items.func_70302_i_();
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return this.items.func_70301_a(index);
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        this.items.func_70299_a(index, stack);
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TranslationTextComponent("container.brewing");
    }

    @Override
    public Container createMenu(int windowId, PlayerInventory playerInventory, PlayerEntity player) {
        return new BrewingStandContainer(windowId, playerInventory, this);
    }
}
