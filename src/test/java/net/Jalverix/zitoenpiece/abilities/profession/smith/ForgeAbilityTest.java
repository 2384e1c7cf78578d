package net.Jalverix.zitoenpiece.abilities.profession.smith;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.client.screen.ForgeScreen;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraftforge.client.ClientControls;

class ForgeAbilityTest {

    // ABL-28
    // CLI-23 (forge: only smiths)
    @Test
    void forgeOpensTheRecipeScreenForASmithAndRefusesOthers() {
        Game.join("ForgeOutsider");
        Game.run("/profession set cook");
        assertTrue(Game.run("ability zitoenpiece:forge").contains("You must be a Smith to use this ability!"));

        Game.join("ForgeSmith");
        Game.run("/profession set smith");
        Game.run("ability zitoenpiece:forge");
        assertInstanceOf(ForgeScreen.class, ClientControls.screen());
        Game.run("close");
    }
}
