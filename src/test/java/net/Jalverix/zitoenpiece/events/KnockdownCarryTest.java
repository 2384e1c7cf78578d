/*
 * Checks that a knocked-down player who is carried stays down past the wake timer, and wakes only
 * once he is put down. A carrier with a raised attack knocks the victim down from one block away.
 * Sneaking and interacting picks the victim up. Ticks then run past the timer, and a second
 * sneaking interact puts him down.
 */
package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class KnockdownCarryTest {

    // EVT-11 (a carried knocked-down player wakes when put down)
    @Test
    void aCarriedPlayerWakesWhenPutDown() {
        ServerPlayerEntity victim = Game.join("EvtCarried");
        TraitCapability.get(victim).setTrait(Trait.TRAITLESS); // the login roll is random
        // This spot is one block from where the carrier moves at 7700, so the attack reaches the
        // victim.
        victim.func_70634_a(7701.0D, 64.0D, 0.0D);
        ServerPlayerEntity carrier = Game.join("EvtCarrier");
        TraitCapability.get(carrier).setTrait(Trait.TRAITLESS); // the login roll is random
        // This is the same setup that strongAttacker uses in KnockdownHandlerTest, so the single
        // attack is a lethal blow, which becomes a knockdown.
        carrier.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("move 7700 64 0");
        Game.run("attack " + victim.func_145782_y());
        assertTrue(JalverixKnockdownCapability.isKnocked(victim));

        Game.run("sneak on");
        // A sneaking interact on the downed victim picks him up, and the command answers SUCCESS.
        assertEquals("SUCCESS", Game.run("interact " + victim.func_145782_y()).trim());
        assertSame(carrier, victim.func_184187_bx());
        // 620 ticks is 20 more than the 600 after which KnockdownHandlerTest sees an uncarried
        // player wake, so the timer has certainly run out.
        Game.run("tick 620");
        assertTrue(JalverixKnockdownCapability.isKnocked(victim), "a carried player is not woken by the timer");

        // The second interact happens while still sneaking and puts the victim down. Sneaking is
        // turned off only after that.
        Game.run("interact " + victim.func_145782_y());
        Game.run("sneak off");
        assertFalse(victim.func_184218_aH());
        assertFalse(JalverixKnockdownCapability.isKnocked(victim));
        // Waking leaves 3.0 health, which is 15 % of 20, the same value the timer wake gives.
        assertEquals(3.0F, victim.func_110143_aJ(), 0.001F);
    }
}
