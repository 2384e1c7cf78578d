/*
 * Tests /contribution, which adds a signed amount to a player's Navy contribution and reports the
 * change and the new total. The amount goes to the named target, or to the player who runs the
 * command when no name is given. The total is kept between zero and the data's ceiling, while the
 * command argument is bounded separately by the parser.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ContributionCommandTest {

    // CMD-08, DAT-49
    @Test
    void contributionCommandAltersTheTargetsContributionAndReportsTheTotal() {
        ServerPlayerEntity target = Game.join("ContribTarget");
        Game.join("ContribStaff");
        IContributionData data = ContributionCapability.get(target);
        data.setContribution(0);

        // Starting from 0, +20 gives a total of 20, and the message names the target by display
        // name.
        String shown = Game.run("/contribution 20 ContribTarget");
        assertTrue(shown.contains("+20 contribution for " + target.func_145748_c_().getString()) && shown.contains("(Total: 20)"), shown);
        assertEquals(20, data.getContribution());
    }

    // CMD-08 (the bounds), DAT-49
    @Test
    void contributionStaysWithinZeroAndTheCeilingAndTheParserRejectsOutOfRangeAmounts() {
        ServerPlayerEntity player = Game.join("ContribBounds");
        IContributionData data = ContributionCapability.get(player);
        data.setContribution(0);

        // Adding 80 to 0 is expected to reach the ceiling, so the total printed and stored equals
        // getContributionCeiling.
        String shown = Game.run("/contribution 80");
        assertTrue(shown.contains("(Total: " + data.getContributionCeiling() + ")"), shown);
        assertEquals(data.getContributionCeiling(), data.getContribution());

        // The message repeats the requested −9000 even though the total can only drop to 0.
        shown = Game.run("/contribution -9000");
        assertTrue(shown.contains("-9000 contribution for " + player.func_145748_c_().getString()) && shown.contains("(Total: 0)"), shown);
        assertEquals(0, data.getContribution());

        // 10001 fails argument parsing, being above the 10000 maximum, so the stored value stays
        // 0.
        shown = Game.run("/contribution 10001");
        assertTrue(shown.contains("Integer must not be more than 10000"), shown);
        assertEquals(0, data.getContribution());
    }
}
