/*
 * Checks how a marine's fame moves when he kills. Fame is first set to 1000. A spawned Cipher Pol
 * agent, a world-government kill, drops it to 500, and killing a pirate with a bounty of 1000
 * brings it back to 1000. Both players are given the traitless trait so that no random login trait
 * skews the amounts.
 */
package net.Jalverix.zitoenpiece.data.fame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class FameGainHandlerTest {

    // DAT-111
    @Test
    void aMarineLosesFameForKillingWorldGovernmentAndGainsItForAPirate() {
        ServerPlayerEntity pirate = Game.join("FameKillPirate");
        TraitCapability.get(pirate).setTrait(Trait.TRAITLESS); // the login roll is random
        EntityStatsCapability.get(pirate).setFaction(ModValues.PIRATE);
        EntityStatsCapability.get(pirate).setBounty(1000L);
        ServerPlayerEntity marine = Game.join("FameKillMarine");
        TraitCapability.get(marine).setTrait(Trait.TRAITLESS); // the login roll is random
        EntityStatsCapability.get(marine).setFaction(ModValues.MARINE);
        marine.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        IFameData fame = FameCapability.get(marine);
        // alterFame takes a change, so adding 1000 minus the current fame leaves exactly 1000
        // whatever the join gave.
        fame.alterFame(1000L - fame.getFame(), null);
        // Away from the spawn point, where other tests' players and mobs stand.
        pirate.func_70634_a(3101.0D, 0.0D, 0.0D);
        Game.run("move 3100 0 0");

        String spawned = Game.run("spawn zitoenpiece:cipher_pol_agent");
        // The pattern takes the digits after "with id" from the spawn reply; (?s) lets it match
        // across line breaks.
        Game.run("attack " + spawned.replaceAll("(?s).*with id (\\d+).*", "$1"));
        // 10% of 1000 is 100, below the 500 minimum, so 1000 - 500 = 500.
        assertEquals(500L, fame.getFame(), "a world-government kill costs 10%, at least 500");

        Game.run("attack " + pirate.func_145782_y());
        Game.run("tick 20");
        Game.run("attack " + pirate.func_145782_y());
        // 500 + 1000 / 2 = 1000.
        assertEquals(1000L, fame.getFame(), "a pirate kill pays half the pirate's bounty");
    }
}
