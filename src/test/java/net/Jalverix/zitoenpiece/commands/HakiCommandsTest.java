/*
 * Exercises the /haki admin commands by running them as joined players and reading the results
 * back from AwakeningStatsCapability, HakiMasteryCapability and WillpowerDataCapability. The cases
 * cover awakening and unawakening a type, the stats that awaken syncs to the client, giving and
 * taking stat tokens within their bounds, and setting and clearing ability mastery tiers.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakiCommandsTest {

    // CMD-30
    @Test
    void awakenAndUnawakenSwitchTheTargetsHakiType() {
        ServerPlayerEntity target = Game.join("HakiAwakenTarget");
        Game.join("HakiAdmin");
        // Awaken takes the full type name and reports it in upper case.
        String shown = Game.run("/haki awaken HakiAwakenTarget busoshoku");
        assertTrue(shown.contains("HakiAwakenTarget has been granted BUSOSHOKU Haki."), shown);
        assertTrue(AwakeningStatsCapability.get(target).isBusoAwakened());

        shown = Game.run("/haki unawaken HakiAwakenTarget buso");
        assertTrue(shown.contains("Busoshoku Haki unawakened for §eHakiAwakenTarget"), shown);
        assertFalse(AwakeningStatsCapability.get(target).isBusoAwakened());

        // awaken takes only the full names; unawaken's short aliases are refused
        shown = Game.run("/haki awaken HakiAwakenTarget buso");
        assertTrue(shown.contains("Unknown Haki type: buso"), shown);
        assertFalse(AwakeningStatsCapability.get(target).isBusoAwakened());
    }

    // the awakening stats awaken syncs reach the target's client, the stronger players met among them
    @Test
    void awakenSyncsTheStrongerPlayersMetToTheTargetsClient() {
        // The strong player is awakened first and placed two blocks from where the target will
        // stand; ticking 40 gives the game time to record the meeting before the target's own
        // awaken.
        Game.join("HakiStrongOne");
        Game.run("move 5000 64 0");
        Game.run("/haki awaken HakiStrongOne busoshoku");
        ServerPlayerEntity target = Game.join("HakiSyncTarget");
        Game.run("move 5002 64 0");
        Game.run("tick 40");
        Game.run("/haki awaken HakiSyncTarget kenbunshoku");
        // The count is checked on the server capability and then on the client player's copy, and
        // the client copy matches only if awaken sent the stats there.
        assertEquals(1, AwakeningStatsCapability.get(target).getUniqueStrongEntitiesCount());
        assertEquals(1, AwakeningStatsCapability.get(Minecraft.func_71410_x().field_71439_g).getUniqueStrongEntitiesCount());
    }

    // CMD-31
    @Test
    void tokenGivesAndTakesBackOnlyUnspentTokens() {
        ServerPlayerEntity target = Game.join("HakiTokenTarget");
        Game.join("HakiAdmin");
        // The defaults of -1 and 0 are used only when the capability is missing; unspent is earned
        // minus spent.
        int before = WillpowerDataCapability.get(target).map(wp -> wp.getStatTokensEarned()).orElse(-1);
        int unspent = before - WillpowerDataCapability.get(target).map(wp -> wp.getStatTokensSpent()).orElse(0);

        String shown = Game.run("/haki token 4 HakiTokenTarget");
        assertTrue(shown.contains("Gave §e4 §astat tokens to §eHakiTokenTarget"), shown);

        // Removal is capped at the unspent tokens: with 10 earned and 7 spent, unspent is 3, the
        // gift makes it 7, and asking to remove 1000 removes 7, leaving earned at 10 - 3 = 7,
        // which equals spent.
        shown = Game.run("/haki token -1000 HakiTokenTarget");
        assertTrue(shown.contains("Removed §e" + (unspent + 4) + " §ctokens"), shown);
        assertTrue(shown.contains("(only " + (unspent + 4) + " were unspent)"), shown);
        assertEquals(before - unspent, (int) WillpowerDataCapability.get(target).map(wp -> wp.getStatTokensEarned()).orElse(-1));

        // Once nothing is unspent, even a removal of one is refused.
        shown = Game.run("/haki token -1 HakiTokenTarget");
        assertTrue(shown.contains("has no unspent stat tokens to remove"), shown);
        shown = Game.run("/haki token 0 HakiTokenTarget");
        assertTrue(shown.contains("Amount cannot be zero."), shown);
        // Brigadier's integer bound rejects 1001 before the command runs, while 0 passes the
        // parser and is refused by the command itself.
        shown = Game.run("/haki token 1001 HakiTokenTarget");
        assertTrue(shown.contains("Integer must not be more than 1000"), shown);
    }

    // CMD-32, CMD-33
    @Test
    void masterSetsTheTierAndUnlearnZeroesIt() {
        ServerPlayerEntity admin = Game.join("HakiMasterAdmin");
        // Tier 2 is reported as Advanced, and the command acts on the sender when no target is
        // named.
        String shown = Game.run("/haki master hardening 2");
        assertTrue(shown.contains("Set §eHardening §ato §eAdvanced §afor §eHakiMasterAdmin"), shown);
        assertEquals(2, HakiMasteryCapability.get(admin).getTierForAbility("hardening"));
        // master awakens the base type first
        assertTrue(AwakeningStatsCapability.get(admin).isBusoAwakened());

        shown = Game.run("/haki unlearn hardening");
        assertTrue(shown.contains("Unlearned §eHardening"), shown);
        // Unlearning sets the tier back to 0 without an error.
        assertEquals(0, HakiMasteryCapability.get(admin).getTierForAbility("hardening"));

        shown = Game.run("/haki master flying 1");
        assertTrue(shown.contains("Unknown ability: flying"), shown);
    }
}
