package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class KnockdownHandlerTest {

    private static ServerPlayerEntity strongAttacker(String name) {
        ServerPlayerEntity attacker = Game.join(name);
        TraitCapability.get(attacker).setTrait(Trait.TRAITLESS); // the login roll is random
        attacker.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        return attacker;
    }

    // EVT-10 EVT-11 (a lethal hit knocks down instead of killing; the timer wakes the player at 15 %)
    @Test
    void aLethalBlowKnocksThePlayerDownAndTheyWakeAfterThirtySeconds() {
        ServerPlayerEntity victim = Game.join("KnockVictim");
        TraitCapability.get(victim).setTrait(Trait.TRAITLESS); // the login roll is random
        strongAttacker("KnockAttacker");
        victim.func_70634_a(3301.0D, 0.0D, 0.0D);
        Game.run("move 3300 0 0");
        Game.run("attack " + victim.func_145782_y());
        assertTrue(victim.func_70089_S());
        assertTrue(JalverixKnockdownCapability.isKnocked(victim));
        assertEquals(10.0F, victim.func_110143_aJ());

        Game.run("tick 600");
        assertFalse(JalverixKnockdownCapability.isKnocked(victim));
        assertEquals(3.0F, victim.func_110143_aJ(), 0.001F);
    }

    // EVT-10 (a downed player and void damage are not spared)
    @Test
    void theDownedAndOutOfWorldDamageAreNotSpared() {
        ServerPlayerEntity downed = Game.join("KnockDowned");
        TraitCapability.get(downed).setTrait(Trait.TRAITLESS); // the login roll is random
        ServerPlayerEntity voided = Game.join("KnockVoided");
        TraitCapability.get(voided).setTrait(Trait.TRAITLESS); // the login roll is random
        strongAttacker("KnockFinisher");
        // Away from the spawn point, where other tests' players and mobs stand.
        downed.func_70634_a(3201.0D, 0.0D, 0.0D);
        voided.func_70634_a(3202.0D, 0.0D, 0.0D);
        Game.run("move 3200 0 0");
        Game.run("attack " + downed.func_145782_y());
        assertTrue(JalverixKnockdownCapability.isKnocked(downed));
        Game.run("tick 20");
        Game.run("attack " + downed.func_145782_y());
        assertFalse(downed.func_70089_S(), "a second lethal blow on a downed player kills");

        Game.run("kill " + voided.func_145782_y());
        assertFalse(voided.func_70089_S(), "out-of-world damage bypasses the knockdown");
        assertFalse(JalverixKnockdownCapability.isKnocked(voided));
    }

    // EVT-17 (a qualified player knocked down awakens Conqueror's Haki and stays up)
    @Test
    void aPlayerWhoAwakensConquerorsHakiOnTheBlowStaysUp() {
        ServerPlayerEntity victim = Game.join("FaultsConqVictim");
        TraitCapability.get(victim).setTrait(Trait.TRAITLESS); // the login roll is random
        AwakeningStatsCapability.get(victim).setConqQualified(true);
        strongAttacker("FaultsConqHitter");
        victim.func_70634_a(3401.0D, 0.0D, 0.0D);
        Game.run("move 3400 0 0");
        Game.run("attack " + victim.func_145782_y());
        assertTrue(AwakeningStatsCapability.get(victim).isHaoAwakened());
        assertFalse(JalverixKnockdownCapability.isKnocked(victim));
    }
}
