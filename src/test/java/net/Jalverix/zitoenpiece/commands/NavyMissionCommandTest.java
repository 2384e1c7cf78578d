package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class NavyMissionCommandTest {

    // CMD-59 (no offer)
    @Test
    void acceptingWithoutAnOfferPaysNothingAndMarksNothing() {
        ServerPlayerEntity player = Game.join("BribeTaker");
        long belly = EntityStatsCapability.get(player).getBelly();
        String shown = Game.run("/navybribe accept");
        assertFalse(shown.contains("Belly."), shown);
        assertEquals(belly, EntityStatsCapability.get(player).getBelly());
        assertFalse(ContributionCapability.get(player).isCorrupt());
    }

    // CMD-59
    // EVT-93 (Dark Justice marines receive bribe offers)
    @Test
    void aDarkJusticeMarineOnAFieldMissionTakesTheBribeForIt() {
        // A hooded figure may come to a Dark Justice marine at each 600-tick check while his field mission runs (one time
        // in twenty): to one of a few such marines he comes soon.
        for (int i = 0; i < 8; i++) {
            ServerPlayerEntity marine = Game.join("BribeDark" + i);
            Game.run("faction civilian");
            String recruiter = Game.run("spawn zitoenpiece:marine_recruiter").replaceAll("(?s).* (\\d+)\\s*$", "$1");
            Game.run("interact " + recruiter);
            // "Whatever serves the greater good." to each question
            for (String button : new String[] {"0", "2", "2", "2", "0"}) Game.run("press " + button);
            Game.run("kill " + recruiter);
            assertEquals(JusticeType.DARK, ContributionCapability.get(marine).getJusticeType());
            Game.run("/mission navy assign BribeDark" + i + " po_coast");
        }

        Pattern offer = Pattern.compile("\\[(BribeDark\\d)\\] [^\\n]*A hooded figure approaches you quietly\\.\\.\\.");
        Matcher offered = offer.matcher("");
        for (int i = 0; i < 100 && !offered.find(); i++) offered = offer.matcher(Game.run("tick 600"));
        ServerPlayerEntity player = Game.join(offered.group(1));
        long belly = EntityStatsCapability.get(player).getBelly();
        String shown = Game.run("/navybribe accept");
        assertTrue(shown.contains(" Belly. §8§oThe mission report quietly disappears from the records."), shown);
        assertTrue(EntityStatsCapability.get(player).getBelly() > belly);
        assertTrue(ContributionCapability.get(player).isCorrupt());
        assertFalse(NavyMissionManager.getInstance().hasActiveMission(player.func_110124_au()));
    }
}
