/*
 * Registers one recipe serializer, for TrainerVivreCardRecipe, under
 * zitoenpiece:trainer_vivre_card_recipe; RECIPE_SERIALIZERS must be registered on the mod event
 * bus for it to take effect.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.recipes.TrainerVivreCardRecipe;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipeSerializer;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registro central de receitas customizadas (Receitas SpecialRecipeSerializer) do JalverixPiece,
 * feito pelo {@code DeferredRegister} do Forge.
 */
public final class ModRecipes {

    private ModRecipes() {}

    public static final DeferredRegister<IRecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "zitoenpiece");

    /**
     * SpecialRecipeSerializer builds each recipe from its id alone, so any recipe logic lives in
     * the recipe class.
     */
    public static final RegistryObject<IRecipeSerializer<TrainerVivreCardRecipe>> TRAINER_VIVRE_CARD_RECIPE = RECIPE_SERIALIZERS.register("trainer_vivre_card_recipe", () -> new SpecialRecipeSerializer<>(TrainerVivreCardRecipe::new));

}
