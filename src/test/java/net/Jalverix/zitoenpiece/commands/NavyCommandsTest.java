/*
 * Drives the /navy command tree through the Game harness and checks both the chat replies and the
 * stored data those commands change. Each test joins players and issues commands, then searches
 * the returned output for expected text. It reads marine rank, contribution, bonus stars and
 * loyalty back through the capabilities. The High Command tests first advance 200 ticks so the old
 * generation exists, then compare the /navy admirals listing with OldGenerationData. That data is
 * shared world state, so the test that strips an NPC admiral revives him before it ends.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.NavyRankHelper;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class NavyCommandsTest {

    // CMD-54, DAT-49
    @Test
    void rankIsSetOnlyForMarinesAndRaisesContributionToTheRanksFloor() {
        ServerPlayerEntity target = Game.join("NavyRankTarget");
        // The admin is joined after the target because commands issued through Game.run act as the
        // player joined last; the target only appears as the command's argument.
        Game.join("NavyAdmin");
        EntityStatsCapability.get(target).setFaction(ModValues.PIRATE);
        // A non-marine is refused outright; the faction is then switched to marine so the
        // remaining checks reach the rank logic.
        assertTrue(Game.run("/navy rank captain NavyRankTarget").contains("NavyRankTarget is not a marine!"));

        // the player signs up with the Navy (the base mod's faction choice)
        EntityStatsCapability.get(target).setFaction(ModValues.MARINE);
        // Even for a marine, an unknown rank name is refused with its own message.
        assertTrue(Game.run("/navy rank general NavyRankTarget").contains("Unknown rank: general"));
        String shown = Game.run("/navy rank captain NavyRankTarget");
        assertTrue(shown.contains("Set " + target.func_145748_c_().getString() + "'s rank to §6Captain"), shown);
        // data is fetched once and reused below, so the checks after the demotion rely on this
        // object reflecting each command's changes.
        IContributionData data = ContributionCapability.get(target);
        assertEquals(FactionHelper.MarineRank.CAPTAIN.ordinal(), data.getMarineRankOrdinal());
        // Contribution ends exactly at the captain floor from NavyRankHelper, since the player had
        // earned nothing above it; loyalty is likewise set to the base mod's required loyalty for
        // the rank.
        int floor = NavyRankHelper.getContributionRequired(FactionHelper.MarineRank.CAPTAIN);
        assertEquals(floor, data.getContribution());
        // The cast makes the comparison one between two int values.
        assertEquals(FactionHelper.MarineRank.CAPTAIN.getRequiredLoyalty(), (int) EntityStatsCapability.get(target).getLoyalty());

        // a lower rank keeps the contribution already earned
        Game.run("/navy rank seaman NavyRankTarget");
        assertEquals(FactionHelper.MarineRank.SEAMAN.ordinal(), data.getMarineRankOrdinal());
        // Demoting to seaman lowers the rank ordinal, but contribution stays at the captain floor,
        // so this demotion takes nothing away.
        assertEquals(floor, data.getContribution());
    }

    // CMD-54 (the Admiral promotion), DAT-41 (the operator path), DAT-49
    @Test
    void admiralRankStartsThePromotionAtViceAdmiral() {
        ServerPlayerEntity target = Game.join("NavyAdmTarget");
        Game.join("NavyAdmin");
        EntityStatsCapability.get(target).setFaction(ModValues.MARINE);
        String shown = Game.run("/navy rank admiral NavyAdmTarget");
        assertTrue(shown.contains("Admiral promotion started for " + target.func_145748_c_().getString() + ". They must choose a codename."), shown);
        // The admiral command does not grant Admiral at once: the rank stops at VICE_ADMIRAL until
        // the player picks a codename, as the reply says.
        assertEquals(FactionHelper.MarineRank.VICE_ADMIRAL.ordinal(), ContributionCapability.get(target).getMarineRankOrdinal());
    }

    // CMD-55, DAT-49
    @Test
    void starOverwritesTheBonusStars() {
        ServerPlayerEntity target = Game.join("NavyStarTarget");
        Game.join("NavyAdmin");
        Game.run("/navy star 5 NavyStarTarget");
        String shown = Game.run("/navy star 2 NavyStarTarget");
        assertTrue(shown.contains("Set " + target.func_145748_c_().getString() + "'s bonus stars to §62"), shown);
        // Setting 5 and then 2 leaves 2, not 7, so /navy star replaces the bonus rather than
        // adding to it.
        assertEquals(2, ContributionCapability.get(target).getBonusStars());
        // Even with no target, the command fails on its argument: -1 is below the lower bound of
        // 0, and the parser's bound message is what comes back.
        assertTrue(Game.run("/navy star -1").contains("Integer must not be less than 0"));
    }

    // CMD-56, CMD-57, CMD-58 (refusals), DAT-49
    @Test
    void admiralsListTheSeatsAndNpcBossesSpawnOnlyByKnownCodename() {
        Game.join("NavyAdmin");
        String shown = Game.run("/navy admirals");
        assertTrue(shown.contains("Navy High Command"), shown);
        assertTrue(shown.contains("Fleet Admiral:"), shown);
        // Each refusal names its own lookup: spawnboss wants a living NPC admiral, despawnboss any
        // living NPC, and removenpc a seat holder.
        assertTrue(Game.run("/navy spawnboss Nobody").contains("No alive NPC Admiral with codename: Nobody"));
        assertTrue(Game.run("/navy despawnboss Nobody").contains("No alive NPC with codename: Nobody"));
        assertTrue(Game.run("/navy admirals removenpc Nobody").contains("No NPC Admiral named 'Nobody' holds a seat."));
    }

    // CMD-57, DAT-49
    @Test
    void npcAdmiralsAreListedOnceAndTheNpcFleetAdmiralByName() {
        ServerPlayerEntity admin = Game.join("FaultsAdmirals");
        Game.run("tick 200"); // the old generation is rolled, and its ranks synced, on a player's 200th tick
        OldGenerationData oldGen = OldGenerationData.get(admin.func_71121_q());
        String shown = Game.run("/navy admirals");
        // No seat in the listing may fall back to an unresolved name.
        assertFalse(shown.contains("(Unknown)"), shown);
        for (OldGenerationData.NpcAdmiral npc : oldGen.getNpcAdmirals()) {
            // Counts occurrences: split with limit -1 keeps trailing empty pieces, so pieces minus
            // one is the match count, and a listing "a C b" with the codename C once splits into
            // two pieces, giving 1; Pattern.quote keeps the § codes and the codename from being
            // read as regex.
            if (npc.isAlive()) assertEquals(1, shown.split(Pattern.quote("§6" + npc.codename + "§7"), -1).length - 1, shown);
        }
        // The fleet admiral line is checked only when the NPC holding that seat is alive.
        if (oldGen.isNpcFleetAdmiralAlive()) {
            assertTrue(shown.contains("Fleet Admiral: §6" + oldGen.getNpcFleetAdmiral().codename + "§7 [NPC]"), shown);
        }
    }

    // CMD-58, DAT-49
    @Test
    void anNpcAdmiralStrippedOfHisSeatLeavesHighCommand() {
        ServerPlayerEntity admin = Game.join("NavyAdmin");
        Game.run("tick 200"); // the old generation is rolled on a player's 200th tick
        String codename = null;
        // Keeps the last living admiral found; the test needs at least one alive after the roll.
        for (OldGenerationData.NpcAdmiral npc : OldGenerationData.get(admin.func_71121_q()).getNpcAdmirals()) {
            if (npc.isAlive()) codename = npc.codename;
        }
        String shown = Game.run("/navy admirals removenpc " + codename);
        assertTrue(shown.contains(codename + " has been removed from the Navy's high command."), shown);
        // Once removed, the codename wrapped in its formatting codes no longer appears in the
        // listing, and the old generation lists him as dead.
        assertFalse(Game.run("/navy admirals").contains("§6" + codename + "§7"));
        assertTrue(Game.run("/oldgen dead").contains(codename));
        // Reviving restores the shared old generation, so later tests that count living admirals
        // or dead entries start from a full set.
        Game.run("/oldgen revive " + codename);
    }
}
