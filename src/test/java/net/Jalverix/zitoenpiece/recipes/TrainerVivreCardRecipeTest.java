/*
 * Checks that the trainer vivre card recipe is loaded from its data file into the server's recipes
 * with the mod's registered type. It also checks that crafting a vivre card with red dye gives an
 * Unleashing card and uses up the dye.
 */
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
        // An empty lookup makes orElse give null, which fails the instanceof check below.
        Optional<? extends IRecipe<?>> recipe = Game.console().getServer().func_199529_aN()
                .func_215367_a(new ResourceLocation("zitoenpiece", "trainer_vivre_card"));
        assertTrue(recipe.orElse(null) instanceof TrainerVivreCardRecipe);
        // assertSame compares by identity, so the registered object itself must come back from the
        // loaded recipe.
        assertSame(ModRecipes.TRAINER_VIVRE_CARD_RECIPE.get(), recipe.get().func_199559_b());
    }

    // WLD-27 (crafting a Trainer Vivre Card)
    @Test
    void aVivreCardAndARedDyeCraftAnUnleashingTrainerCard() {
        Game.join("CardCrafter");
        Game.run("stash mineminenomi:vivre_card");
        Game.run("stash minecraft:red_dye");
        String crafted = Game.run("craft mineminenomi:vivre_card minecraft:red_dye");
        assertTrue(crafted.contains("crafted §fUnleashing Vivre Card (zitoenpiece:trainer_vivre_card)"), crafted);
        String inventory = Game.run("inventory");
        assertTrue(inventory.contains("Specialty:\"UNLEASHING\""), inventory);
        // A second craft finds no dye, showing the first craft used it up.
        assertTrue(Game.run("craft minecraft:red_dye").contains("has no minecraft:red_dye"));
    }
}
