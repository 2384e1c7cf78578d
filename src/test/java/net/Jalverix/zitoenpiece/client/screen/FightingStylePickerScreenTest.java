package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.fightingstyle.FightingStyleRegistry;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class FightingStylePickerScreenTest {

    // CLI-15 (switch fighting style from a styles ad)
    @Test
    void theStylesArticleOpensThePickerAndTheStyleAcceptedIsTaken() {
        ServerPlayerEntity player = Game.join("StylePickReader");
        Game.run("move -6300 64 0");
        // The second edition holds no news of other tests' players, whose articles would come first on the cover.
        Game.run("/morgan update");
        Game.run("/morgan update");
        Game.run("give minecraft:air");
        Game.run("place zitoenpiece:newspaper_package -6303 64 3");
        Game.run("click -6303 64 3");
        Game.run("use");
        Game.run("tick 1");
        // The cover's "MASTERS TAKING STUDENTS" banner.
        Game.run("clickat 204 128");
        assertTrue(Game.run("screen").contains("screen FightingStylePickerScreen"));
        // The first row of the list (panel top 20, list top 66 at the console's window size).
        Game.run("clickat 150 75");
        String shown = Game.run("press Accept");
        Game.run("close");
        assertTrue(shown.contains("You have taken up the way of"), shown);
        assertEquals(FightingStyleRegistry.getAll().get(0).getId(), EntityStatsCapability.get(player).getFightingStyle());
    }
}
