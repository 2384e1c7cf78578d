/*
 * One test gives a traitless player large Armament and Observation scores while the affinity is
 * still unknown and checks that nothing awakens. Reading the ancient paper then reveals the
 * affinity, and after more ticks each haki is expected to have awakened exactly when
 * AffinityHelper calls its base awakening natural. Since the affinity is rolled, the test compares
 * against the helper's answer and does not assume fixed results.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.AffinityHelper;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class NaturalProgressionHandlerTest {

    // EVT-16, and its rule: the haki of negative affinity does not awaken by itself
    @Test
    void aScoreBuiltUpAwakensTheHakiOfNaturalAffinityOnceItIsRevealed() {
        ServerPlayerEntity player = Game.join("EvtLateAwakener");
        // A fixed trait keeps the random login roll from changing the outcome.
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        stats.setBusoAwakeningScore(5000.0F); // built up before the affinity was known
        stats.setKenAwakeningScore(5000.0F);
        // Forty ticks give the progression handler its chance to act on the scores.
        Game.run("tick 40");
        assertFalse(stats.isBusoAwakened() || stats.isKenAwakened());

        // Using the ancient paper is what reveals the affinity.
        Game.run("give zitoenpiece:ancient_paper");
        Game.run("use");
        Game.run("tick 40");
        // Each awakening must match the helper's verdict, so a negative affinity must leave that
        // haki asleep despite its score.
        assertEquals(AffinityHelper.isBaseAwakeningNatural(player, HakiType.BUSOSHOKU), stats.isBusoAwakened());
        assertEquals(AffinityHelper.isBaseAwakeningNatural(player, HakiType.KENBUNSHOKU), stats.isKenAwakened());
        // Without this, both hakis staying asleep would pass the two checks above.
        assertTrue(stats.isBusoAwakened() || stats.isKenAwakened());
    }
}
