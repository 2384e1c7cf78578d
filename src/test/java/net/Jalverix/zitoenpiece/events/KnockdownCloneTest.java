/*
 * Checks that a change of dimension, which is not a death, keeps a knockdown. Both players travel
 * to the End. Each Game.join before a command picks who runs it. The attacker knocks the traveller
 * down there, and the traveller then returns to the overworld.
 */
package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class KnockdownCloneTest {

    // EVT-14 (the knockdown survives a clone that is no death)
    @Test
    void aKnockedDownPlayerLeavingTheEndStaysDown() {
        ServerPlayerEntity attacker = Game.join("EvtEndHitter");
        TraitCapability.get(attacker).setTrait(Trait.TRAITLESS); // the login roll is random
        attacker.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        ServerPlayerEntity traveller = Game.join("EvtEndTraveller");
        TraitCapability.get(traveller).setTrait(Trait.TRAITLESS); // the login roll is random
        // The traveller was joined last, so he travels first. Rejoining the attacker sends him
        // after.
        Game.run("travel the_end");
        Game.join("EvtEndHitter");
        Game.run("travel the_end");
        Game.run("attack " + traveller.func_145782_y());
        assertTrue(JalverixKnockdownCapability.isKnocked(traveller));

        Game.join("EvtEndTraveller");
        // The reply names the player and the target dimension, which confirms that the trip took
        // place before the knockdown is checked.
        assertTrue(Game.run("travel overworld").contains("EvtEndTraveller is now in minecraft:overworld"));
        // This reads the console's current player rather than traveller, since the trip leaves a
        // new player entity.
        assertTrue(JalverixKnockdownCapability.isKnocked(Game.console().getPlayer()), "the clone keeps the knockdown");
    }
}
