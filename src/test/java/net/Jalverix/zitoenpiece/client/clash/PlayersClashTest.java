package net.Jalverix.zitoenpiece.client.clash;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

/** A Conqueror's clash between two players, each playing the minigame on his own client. */
class PlayersClashTest {

    // CLI-46 (Conqueror's clash minigame between two players: each client sends its own score at twenty seconds, and
    // the one who kept pressing the arrows wins)
    @Test
    void thePlayerWhoPressesTheArrowsWinsTheClashAtTwentySeconds() {
        Game.join("CliClashRival");
        Game.run("move 85003 64 85000");
        Game.run("faction marine");
        Game.run("/haki awaken CliClashRival haoshoku");
        Game.run("ability mineminenomi:haoshoku_haki");
        Game.join("CliClashPresser");
        Game.run("move 85000 64 85000");
        Game.run("faction pirate");
        Game.run("/haki awaken CliClashPresser haoshoku");
        Game.run("ability mineminenomi:haoshoku_haki");

        StringBuilder shown = new StringBuilder();
        for (int tick = 0; tick < 405 && shown.indexOf("won the clash!") < 0; tick++) {
            shown.append(Game.run("tick 1"));
            if (tick % 40 == 0) {
                // each sequence of four arrows pressed before it runs out
                Matcher arrows = Pattern.compile("overlay text \"([<>v^])\"").matcher(Game.run("frame"));
                while (arrows.find()) Game.run("key " + (262 + "><v^".indexOf(arrows.group(1))));
            }
        }
        assertTrue(shown.toString().contains("[CliClashPresser] §aYou won the clash!")
                && shown.toString().contains("[CliClashRival] §cYou were overwhelmed..."), shown.toString());
    }
}
