package net.Jalverix.zitoenpiece.abilities.profession.archaeologist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class DecipherAbilityTest {

    // ABL-45
    // WLD-03 (the Ancient Text fed to Decipher), WLD-12 (the stamped map digs up the cache)
    @Test
    void anAncientTextLeadsToADigSiteOnTheGroundWhereTheCacheIsDug() {
        Game.join("TextDecipherer");
        Game.run("move 9500 64 0");
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 5");
        Game.run("stash zitoenpiece:ancient_text");
        assertTrue(Game.run("ability zitoenpiece:decipher").contains("Studying the text..."));
        String shown = Game.run("tick 200");
        Matcher site = Pattern.compile("The text mentions a place: §eX:(-?\\d+) Z:(-?\\d+)").matcher(shown);
        assertTrue(site.find(), shown);

        // The map took the text's place in the hand; there, on the ground, the cache is dug up.
        Game.run("move " + site.group(1) + " 64 " + site.group(2));
        shown = Game.run("click " + site.group(1) + " 63 " + site.group(2));
        assertTrue(shown.contains("You found the buried cache!") || shown.contains("picked clean"), shown);
    }

    // ABL-45
    // WLD-03 (no Ancient Text, no deciphering)
    @Test
    void decipherNeedsAnAncientText() {
        Game.join("TextlessScholar");
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 5");
        assertTrue(Game.run("ability zitoenpiece:decipher").contains("You need an Ancient Text"));
    }
}
