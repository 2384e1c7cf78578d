package net.Jalverix.zitoenpiece.data.titles;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class TitleDataTest {

    /** Eating the Yami Yami no Mi unlocks the Blackbeard title, listed on the Titles screen. */
    // CLI-12 (view unlocked titles)
    @Test
    void eatingTheYamiFruitUnlocksTheBlackbeardTitle() {
        Game.join("TitleEater");
        Game.run("give mineminenomi:yami_yami_no_mi");
        Game.run("use");
        Game.run("tick 40");
        Game.run("stats");
        Game.run("press Titles");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("TitlesScreen") && shown.contains("Blackbeard"), shown);
    }
}
