/*
 * Checks sealing an expedition log. One case adds a single rubbing to the held log and expects a
 * refusal for a non-archaeologist, then a count refusal showing 1/3 once the profession is set,
 * with the log still unsealed. The other makes an archaeologist, clicks three poneglyphs with
 * ancient paper, and seals the log. It reads the first site from the reply, moves there and digs,
 * and expects site 1 of 3 done and site 2 announced.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ExpeditionLogItemTest {

    // WLD-14 (sealing refused: not an archaeologist, too few rubbings)
    @Test
    void onlyAnArchaeologistWithThreeRubbingsMaySealTheLog() {
        ServerPlayerEntity player = Game.join("LogKeeper");
        Game.run("give zitoenpiece:expedition_log");
        // One rubbing with the value 11 is written straight into the held log.
        ExpeditionLogItem.addRubbing(player.func_184614_ca(), 11L);
        assertTrue(Game.run("use").contains("Only an Archaeologist can seal this log."));

        // With the profession set, the refusal turns to the rubbing count; the 1 in "(1/3)" is the
        // single rubbing added above.
        ProfessionDataCapability.getNow(player).setProfession(new ResourceLocation("zitoenpiece", "archaeologist"));
        String shown = Game.run("use");
        assertTrue(shown.contains("You need at least 3 rubbings to start an expedition. (1/3)"), shown);
        assertFalse(ExpeditionLogItem.isSealed(player.func_184614_ca()));
    }

    // WLD-14 (three rubbings sealed into a route whose first site is dug)
    @Test
    void aSealedLogLeadsToItsFirstSite() {
        Game.join("LogExplorer");
        Game.run("move 6150 64 0");
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 10");
        Game.run("give zitoenpiece:ancient_paper 3");
        // z runs 0, 2 and 4, giving three poneglyphs two blocks apart at x 6151, each placed and
        // then clicked once.
        for (int z = 0; z < 6; z += 2) {
            Game.run("place mineminenomi:poneglyph 6151 64 " + z);
            Game.run("click 6151 64 " + z);
        }
        Game.run("hotbar 2"); // the log went into the next free slot
        String shown = Game.run("use");
        assertTrue(shown.contains("An expedition of 3 sites is started."), shown);
        // The pattern captures signed integers, so a site at negative X or Z is still read.
        Matcher site = Pattern.compile("Next site \\(1/3\\): X:(-?\\d+) Z:(-?\\d+)").matcher(shown);
        assertTrue(site.find(), shown);
        // The player stands at y 64 on the site and clicks y 63, the block beneath.
        Game.run("move " + site.group(1) + " 64 " + site.group(2));
        shown = Game.run("click " + site.group(1) + " 63 " + site.group(2));
        assertTrue(shown.contains("Site 1 of 3 excavated!") && shown.contains("Next site (2/3)"), shown);
    }
}
