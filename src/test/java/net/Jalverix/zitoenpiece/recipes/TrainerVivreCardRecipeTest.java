package net.Jalverix.zitoenpiece.recipes;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModRecipes;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;

class TrainerVivreCardRecipeTest {

    @Test
    void theRecipeFileIsReadIntoTheServersRecipes() {
        Game.join("FaultsRecipes");
        Optional<? extends IRecipe<?>> recipe = Game.console().getServer().func_199529_aN()
                .func_215367_a(new ResourceLocation("zitoenpiece", "trainer_vivre_card"));
        assertTrue(recipe.orElse(null) instanceof TrainerVivreCardRecipe);
        assertSame(ModRecipes.TRAINER_VIVRE_CARD_RECIPE.get(), recipe.get().func_199559_b());
    }
}
