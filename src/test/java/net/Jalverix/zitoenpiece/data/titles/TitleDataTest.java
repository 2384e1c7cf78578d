package net.Jalverix.zitoenpiece.data.titles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;

class TitleDataTest {

    /** The current player eats the Yami Yami no Mi and opens the Titles screen from his stats. */
    private static void eatsTheYamiFruitAndOpensTheTitles() {
        Game.run("give mineminenomi:yami_yami_no_mi");
        Game.run("use");
        Game.run("tick 40");
        Game.run("stats");
        Game.run("press Titles");
        Game.run("tick 1");
    }

    /** Eating the Yami Yami no Mi unlocks the Blackbeard title, listed on the Titles screen. */
    // CLI-12 (view unlocked titles); DAT-117 (unlocked)
    @Test
    void eatingTheYamiFruitUnlocksTheBlackbeardTitle() {
        Game.join("TitleEater");
        eatsTheYamiFruitAndOpensTheTitles();
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("TitlesScreen") && shown.contains("Blackbeard"), shown);
    }

    // DAT-117 (equipped from the Titles screen)
    @Test
    void clickingTheUnlockedTitleEquipsIt() {
        ServerPlayerEntity player = Game.join("TitleWearer");
        eatsTheYamiFruitAndOpensTheTitles();
        String shown = Game.run("screen");
        String[] at = shown.substring(shown.indexOf("text \"Blackbeard\" at ") + 21).split("\\s")[0].split(",");
        Game.run("clickat " + (Integer.parseInt(at[0]) + 3) + " " + (Integer.parseInt(at[1]) + 3));
        Game.run("tick 1");
        Game.run("close");
        assertEquals("blackbeard", TitleDataCapability.get(player).orElse(null).getEquippedTitle(), shown);
    }

    // DAT-117 (a second click on the equipped title, the screen still open, unequips it)
    @Test
    void clickingTheEquippedTitleAgainUnequipsIt() {
        ServerPlayerEntity player = Game.join("TitleSwapper");
        Game.run("move 14300 64 -14300");
        eatsTheYamiFruitAndOpensTheTitles();
        Game.run("clickat 120 35"); // the Blackbeard row
        Game.run("tick 1");
        Game.run("clickat 120 35");
        Game.run("tick 1");
        Game.run("close");
        assertNull(TitleDataCapability.get(player).orElse(null).getEquippedTitle());
    }

    // the player coming back from the End is a new entity that keeps the titles
    @Test
    void theEquippedTitleIsKeptOnTheWayBackFromTheEnd() {
        Game.join("TitleTraveller");
        eatsTheYamiFruitAndOpensTheTitles();
        Game.run("clickat 120 35"); // the Blackbeard row
        Game.run("tick 1");
        Game.run("close");
        Game.run("travel the_end");
        Game.run("travel overworld");
        assertEquals("blackbeard", TitleDataCapability.get(Game.console().getPlayer()).orElse(null).getEquippedTitle());
    }

    // the server's answer to the click reaches the client as the storage writes it
    @Test
    void theClientKeepsItsTitlesAfterEquippingOne() {
        Game.join("TitleKeeper");
        Game.run("move 14200 64 -14200");
        eatsTheYamiFruitAndOpensTheTitles();
        Game.run("clickat 120 35"); // the Blackbeard row
        Game.run("tick 1");
        Game.run("close");
        Game.run("stats");
        Game.run("press Titles");
        Game.run("tick 1");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("Blackbeard"), shown);
        assertEquals("blackbeard", TitleDataCapability.get(Minecraft.func_71410_x().field_71439_g).orElse(null).getEquippedTitle());
    }
}
