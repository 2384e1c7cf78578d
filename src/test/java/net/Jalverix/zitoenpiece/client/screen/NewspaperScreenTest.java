package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.items.MorganNewspaperItem;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class NewspaperScreenTest {

    /** The named player reads the latest edition; what its cover shows. */
    private static String readLatest(String name) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move 6200 64 0");
        // The second edition holds no news of other tests' players, whose articles would come first on the cover.
        Game.run("/morgan update");
        Game.run("/morgan update");
        MorganNewsWorldData data = MorganNewsWorldData.get(player.func_71121_q());
        player.func_184611_a(Hand.MAIN_HAND, MorganNewspaperItem.createForEdition(data.getLatestEdition()));
        Game.run("use");
        return Game.run("screen");
    }

    /** Clicks the cover's article whose first line is given, then the picker's row of that name, and accepts. */
    private static String pick(String cover, String article, String row) {
        Game.run("clickat " + at(cover, article));
        Game.run("clickat " + at(Game.run("screen"), row));
        return Game.run("press Accept");
    }

    /** A point inside the text drawn on the screen. */
    private static String at(String screen, String text) {
        String[] xy = screen.substring(screen.indexOf("text \"" + text + "\" at ") + text.length() + 11).split("\\s")[0].split(",");
        return (Integer.parseInt(xy[0]) + 3) + " " + (Integer.parseInt(xy[1]) + 3);
    }

    // CLI-13 (read a Morgans newspaper); DAT-130
    // WLD-18 (a stamped newspaper opens its edition)
    @Test
    void theLatestEditionOpensOnItsCover() {
        String shown = readLatest("NewspaperPageTurner");
        assertTrue(shown.contains("NewspaperScreen"), shown);
        assertTrue(shown.contains("\"<\" at") && shown.contains("inactive"), shown);
    }

    // DAT-89
    @Test
    void theJobsArticleTakesAnApplicationForAnotherProfession() {
        String shown = pick(readLatest("NewspaperJobSeeker"), "WANT TO LEARN", "Cook");
        assertTrue(shown.contains("You are now a §7Rookie Cook§a."), shown);
        assertEquals(new ResourceLocation("zitoenpiece", "cook"), ProfessionDataCapability.getNow(Game.console().getPlayer()).getProfession());
        Game.run("close");
    }

    // DAT-110
    @Test
    void theStylesArticleTeachesAnotherFightingStyle() {
        String shown = pick(readLatest("NewspaperStudent"), "MASTERS TAKING", "fightingstyle.mineminenomi.brawler");
        assertTrue(shown.contains("You have taken up the way of the fightingstyle.mineminenomi.brawler."), shown);
        assertEquals(ModValues.BRAWLER, EntityStatsCapability.get(Game.console().getPlayer()).getFightingStyle());
        Game.run("close");
    }
}
