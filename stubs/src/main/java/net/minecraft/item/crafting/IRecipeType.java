// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.IRecipeType.
package net.minecraft.item.crafting;

/** The kind of a recipe: what makes it (a crafting grid, a furnace, ...). */
public interface IRecipeType<T extends IRecipe<?>> {
    /** CRAFTING: the crafting grid's recipes */
    IRecipeType<ICraftingRecipe> field_222149_a = new IRecipeType<ICraftingRecipe>() {
        @Override
        public String toString() {
            return "crafting";
        }
    };
}
