// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.CraftingResultSlot, the result slot of a crafting grid.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class CraftingResultSlot extends Slot {
    private final CraftingInventory field_75239_a;
    private final PlayerEntity field_75238_b;

    public CraftingResultSlot(PlayerEntity player, CraftingInventory craftMatrix, IInventory result, int slot, int x, int y) {
        super(result, slot, x, y);
        this.field_75239_a = craftMatrix;
        this.field_75238_b = player;
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return false;
    }

    /** onCrafting: the item's own crafted hook, then Forge's crafted event for the stack made. */
    protected void func_75208_c(ItemStack stack) {
        stack.func_77973_b().func_77622_d(stack, this.field_75238_b.field_70170_p, this.field_75238_b);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(this.field_75238_b, stack, this.field_75239_a));
    }

    /** onTake: the result taken is crafted, and one of each ingredient in the grid is used up. */
    @Override
    public ItemStack func_190901_a(PlayerEntity player, ItemStack stack) {
        this.func_75208_c(stack);
        for (int i = 0; i < this.field_75239_a.func_70302_i_(); i++) {
            if (!this.field_75239_a.func_70301_a(i).func_190926_b()) this.field_75239_a.func_70298_a(i, 1);
        }
        return super.func_190901_a(player, stack);
    }
}
