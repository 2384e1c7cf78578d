/*
 * Checks the Conqueror's Haki eligibility roll made at login. A new player under the standing
 * config is rolled and has not failed. A player joining under a base config whose unlock logic is
 * NONE has failed the check.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.mixin.ConfigMixinsTest;
import net.Jalverix.zitoenpiece.testing.Game;

class ConquerorEligibilityHelperTest {

    // EVT-18, and its rule: under the NONE logic a newcomer can never awaken it
    @Test
    void aNewcomerIsRolledEligibleUnderTheCombinedLogicButNotUnderNone() throws IOException {
        // Joining is enough for the eligibility roll to have been made.
        IAwakeningStats rolled = AwakeningStatsCapability.get(Game.join("EvtConqRolled"));
        assertTrue(rolled.hasRolledConqEligibility());
        assertFalse(rolled.hasFailedConqCheck());
        // The lambda runs while the given TOML text is used as the base config, so this join is
        // rolled under the NONE logic.
        ConfigMixinsTest.withBaseConfig("[general]\n\"Haoshoku Unlock Logic\" = \"NONE\"\n",
                () -> assertTrue(AwakeningStatsCapability.get(Game.join("EvtConqBarred")).hasFailedConqCheck()));
    }
}
