package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.network.profession.ScoutCategoryStorage;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;

class ScoutCategoryScreenTest {

    // CLI-24 (pick a scouting category)
    @Test
    void aLevelEightScoutPicksTheCategoryHisNextInvestigationUses() {
        ServerPlayerEntity scout = Game.join("ScoutCategoryPicker");
        Game.run("/profession set scout");
        Game.run("/profession setlevel 8");
        Game.run("move 7100 0 0");
        Game.run("tick 1");
        assertTrue(Game.run("ability zitoenpiece:investigate").contains("Select a target category"));
        assertInstanceOf(ScoutCategoryScreen.class, ClientControls.screen());

        assertTrue(ClientControls.click("Combat"));
        assertNull(ClientControls.screen());
        Game.run("tick 1");
        assertEquals("combat", ScoutCategoryStorage.peek(scout.func_110124_au()));
    }
}
