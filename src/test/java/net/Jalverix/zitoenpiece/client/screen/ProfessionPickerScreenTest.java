/*
 * Opens the latest newspaper edition from a placed newspaper package and looks for the jobs
 * article in the screen dump. It then clicks inside that article and checks that the profession
 * picker lists Navigator and Cook.
 */
package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class ProfessionPickerScreenTest {

    // CLI-14 (apply for a profession from a job ad)
    @Test
    void theJobsArticleOpensThePickerWithTheProfessionsNamed() {
        Game.join("LangPickerReader");
        Game.run("move -6200 64 0");
        Game.run("/morgan update");
        Game.run("/morgan update");
        Game.run("give minecraft:air");
        Game.run("place zitoenpiece:newspaper_package -6203 64 3");
        Game.run("click -6203 64 3");
        Game.run("use");
        Game.run("tick 1");
        Matcher jobs = Pattern.compile("text \"WANT TO LEARN\" at (\\d+),(\\d+)").matcher(Game.run("screen"));
        assertTrue(jobs.find(), "the cover shows the jobs article");
        // Adding 4 to each coordinate puts the click inside the drawn text, not on its top-left
        // corner; a title drawn at 40,60 is clicked at 44,64.
        Game.run("clickat " + (Integer.parseInt(jobs.group(1)) + 4) + " " + (Integer.parseInt(jobs.group(2)) + 4));
        String shown = Game.run("screen");
        assertTrue(shown.contains("screen ProfessionPickerScreen") && shown.contains("text \"Navigator\"")
                && shown.contains("text \"Cook\""), shown);
        Game.run("close");
    }
}
