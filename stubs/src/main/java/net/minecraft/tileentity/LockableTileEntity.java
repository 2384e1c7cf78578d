// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.LockableTileEntity, a block's store of items with a menu.
package net.minecraft.tileentity;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public abstract class LockableTileEntity extends TileEntity implements IInventory, INamedContainerProvider {
    private final Inventory items;

    protected LockableTileEntity(TileEntityType<?> type, int size) {
        super(type);
        this.items = new Inventory(size);
    }

    protected abstract ITextComponent func_213907_g();

    protected abstract Container func_213906_a(int windowId, PlayerInventory playerInventory);

    /**
     * Always the default name here, unlike Minecraft, which gives a custom name first when one is
     * set.
     */
    @Override
    public ITextComponent func_145748_c_() { return this.func_213907_g(); }

    /**
     * The lock is not checked here: the menu is always built, unlike Minecraft, which returns null
     * when the player cannot open the locked container.
     */
    @Override
    public Container createMenu(int windowId, PlayerInventory playerInventory, PlayerEntity player) {
        return this.func_213906_a(windowId, playerInventory);
    }

    @Override
    public int func_70302_i_() { return this.items.func_70302_i_(); }

    @Override
    public ItemStack func_70301_a(int index) { return this.items.func_70301_a(index); }

    @Override
    public void func_70299_a(int index, ItemStack stack) { this.items.func_70299_a(index, stack); }

    protected static ITextComponent name(String key) {
        return new TranslationTextComponent(key);
    }
}
