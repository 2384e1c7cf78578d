/*
 * Checks several routes to Haki awakening. The intent-sense dodge key only works once Observation
 * Haki is awakened. Killing a listed boss earns a willpower token. Walking a long way awakens
 * Observation Haki for a gifted player but gives no score to a traitless one. A player who has
 * died once still earns awakening points from heavy damage taken.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.IntentSenseHandler;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakiAwakeningTrackerTest {

    @Test
    void observationAwakeningGivesTheIntentSenseDodge() {
        ServerPlayerEntity player = Game.join("IntentAwakener");
        // The key is pressed before awakening, and the tick lets the press be handled.
        Game.run("key key.zitoenpiece.intent_sense_dodge");
        Game.run("tick 1");
        assertFalse(IntentSenseHandler.isDodgeStanceActive(player));

        // Awakening through the command is followed by a second press of the same key, which now
        // starts the dodge stance.
        assertTrue(Game.run("/haki awaken @s kenbunshoku").contains("You have awakened Observation Haki!"));
        Game.run("key key.zitoenpiece.intent_sense_dodge");
        Game.run("tick 1");
        assertTrue(IntentSenseHandler.isDodgeStanceActive(player));
    }

    // EVT-09, and its rule: a mob left off the list pays nothing
    @Test
    void killingAListedBossEarnsAWillpowerToken() {
        ServerPlayerEntity player = Game.join("EvtBossSlayer");
        Game.run("move 15300 64 -15000");
        // A base attack damage of 100000 makes each blow a kill, so the reply reads "dead".
        player.func_110148_a(Attributes.field_233823_f_).func_111128_a(100000.0D);
        // The capability is taken as present here; a missing one would fail at the next line.
        IWillpowerData willpower = WillpowerDataCapability.get(player).orElse(null);
        int tokens = willpower.getBossTokensEarned();
        String villager = Game.run("spawn minecraft:villager 15302 64 -15000").replaceAll("(?s).*with id (\\d+).*", "$1");
        assertTrue(Game.run("attack " + villager).contains("dead"));
        // A villager is not on the boss list, so the token count stays the same.
        assertEquals(tokens, willpower.getBossTokensEarned());

        String lala = Game.run("spawn zitoenpiece:lala 15302 64 -15000").replaceAll("(?s).*with id (\\d+).*", "$1");
        String shown = Game.run("attack " + lala);
        assertTrue(shown.contains("Your willpower grows stronger! (+1 Willpower Token)"), shown);
        // The listed boss pays exactly one token.
        assertEquals(tokens + 1, willpower.getBossTokensEarned());
    }

    // EVT-15, and its rule: a player of no natural affinity gains nothing by walking
    @Test
    void aGiftedPlayerWhoWalksFarAwakensObservationHaki() {
        ServerPlayerEntity plain = Game.join("EvtPlainWalker");
        TraitCapability.get(plain).setTrait(Trait.TRAITLESS); // the login roll is random
        // The player steps 8000 blocks between two ticks, and the distance is counted across that
        // step.
        Game.run("move 20000 64 -16000");
        Game.run("tick 1");
        Game.run("move 28000 64 -16000");
        Game.run("tick 1");
        // The traitless walker's Observation score stays at exactly zero.
        assertEquals(0.0F, AwakeningStatsCapability.get(plain).getKenAwakeningScore());

        TraitCapability.get(Game.join("EvtGiftedWalker")).setTrait(Trait.GIFTED);
        // The gifted walker makes the same 8000-block step on a row 10 blocks over, and the
        // awakening message comes on that tick.
        Game.run("move 20000 64 -16010");
        Game.run("tick 1");
        Game.run("move 28000 64 -16010");
        assertTrue(Game.run("tick 1").contains("[EvtGiftedWalker] §b§lYou have awakened Observation Haki!"));
    }

    // a player once finished (Float.MAX_VALUE) earns +10 per 100 damage taken as before
    @Test
    void aFinishedPlayerStillEarnsAwakeningPointsFromDamage() {
        ServerPlayerEntity victim = Game.join("EvtFinishedOnce");
        Game.run("move 15700 64 -15400");
        // Dying once and respawning gives the finished state that the test then hits with damage.
        Game.run("kill " + victim.func_145782_y());
        Game.run("respawn");
        // The respawned player is a new object, so the reference is replaced.
        victim = Game.console().getPlayer();
        TraitCapability.get(victim).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 15700 64 -15400");
        // The finisher joins last and so strikes both blows, from one block away.
        TraitCapability.get(Game.join("EvtFinisher")).setTrait(Trait.TRAITLESS);
        Game.run("move 15701 64 -15400");
        Game.run("give minecraft:iron_sword");
        Game.run("/effect give EvtFinisher minecraft:strength 600 255"); // a blow of 774
        Game.run("attack " + victim.func_145782_y()); // knocked down
        // Twenty ticks pass between the blow that knocks the victim down and the second blow.
        Game.run("tick 20");
        Game.run("attack " + victim.func_145782_y());
        IAwakeningStats stats = AwakeningStatsCapability.get(victim);
        // The check uses the sum of the Armament and Observation scores.
        float score = stats.getBusoAwakeningScore() + stats.getKenAwakeningScore();
        // At +10 per 100 damage, the seven whole hundreds in a 774 blow give the floor of 70.
        assertTrue(score >= 70.0F, "score " + score); // 70, or more when a random Haki Bloom multiplies it
    }
}
