package net.Jalverix.zitoenpiece.quests.pardon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class PardonQuestTest {

    private static int spawn(String type) {
        Matcher id = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn " + type));
        assertTrue(id.find());
        return Integer.parseInt(id.group(1));
    }

    /** Clean Slate: five pirate captains killed, the agent's pardon clears the bounty and the pirate's past. */
    // SYS-51 (a pardon earned and claimed; the agent waits while its work is under way); DAT-75 (pardon)
    // WLD-86, WLD-91 (Clean Slate taken, its five captains killed, the pardon claimed)
    @Test
    void fivePirateCaptainsKilledEarnTheCleanSlatePardon() {
        ServerPlayerEntity pirate = Game.join("PardonSeeker");
        pirate.func_70012_b(4200, 64, 0, 0, 0);
        Game.run("faction pirate");
        int agent = spawn("zitoenpiece:wg_agent");
        Game.run("interact " + agent);
        Game.run("press I want my name to disappear.");
        Game.run("press Clean Slate");
        assertTrue(Game.run("press We have a deal.").contains("Do the work. Then we never met."));
        Game.run("close");
        // Once agreed, the agent's screen waits for the work instead of offering the services again.
        Game.run("interact " + agent);
        String waiting = Game.run("screen");
        Game.run("close");
        assertTrue(waiting.contains("WGAgentScreen") && !waiting.contains("I want my name to disappear."), waiting);

        for (int i = 0; i < 5; i++) {
            int captain = spawn("mineminenomi:pirate_captain");
            ((LivingEntity) pirate.field_70170_p.func_73045_a(captain)).func_70606_j(1.0F);
            assertTrue(Game.run("attack " + captain).contains("pirate_captain dead"));
        }
        Game.run("interact " + agent);
        String shown = Game.run("press Collect your pardon");
        assertTrue(shown.contains("Your bounty is gone and the World Government turns a blind eye."), shown);
        assertTrue(EntityStatsCapability.get(pirate).isCivilian());
    }

    /** A pirate with a 60 million bounty is offered the second tier of pardons. */
    // SYS-51 (the pardon tier by bounty); DAT-75 (pardon)
    @Test
    void aSixtyMillionBountyIsOfferedTheSecondTierPardons() {
        ServerPlayerEntity pirate = Game.join("PardonWanted");
        pirate.func_70012_b(4300, 64, 0, 0, 0);
        Game.run("faction pirate");
        Game.run("bounty 60000000");
        assertEquals(60_000_000L, EntityStatsCapability.get(pirate).getBounty());
        Game.run("interact " + spawn("zitoenpiece:wg_agent"));
        Game.run("press I want my name to disappear.");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("Buried Ledger") && shown.contains("Quiet Favour"), shown);
    }
}
