// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.SpecialRecipe.
package net.minecraft.item.crafting;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A crafting recipe worked out in code rather than from a recipe file. */
public abstract class SpecialRecipe implements ICraftingRecipe {
    private final ResourceLocation id;

    public SpecialRecipe(ResourceLocation id) {
        this.id = id;
    }

    /**
     * Never matches and gives an empty stack here, where the game leaves both methods to each
     * subclass.
     */
    @Override
    public boolean func_77569_a(CraftingInventory inventory, World world) {
        return false;
    }

    @Override
    public ItemStack func_77572_b(CraftingInventory inventory) {
        return ItemStack.field_190927_a;
    }

    @Override
    public ResourceLocation func_199560_c() {
        return id;
    }

    @Override
    public boolean func_192399_d() {
        return true;
    }

    @Override
    public ItemStack func_77571_b() {
        return ItemStack.field_190927_a;
    }
}
