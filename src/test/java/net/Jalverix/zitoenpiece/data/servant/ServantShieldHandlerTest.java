/*
 * Checks that a villager collared by a Celestial Dragon and summoned as his servant takes 40
 * percent of a hit on his owner: a fist blow of 1 costs the owner only 0.6. The owner's trait is
 * fixed to TRAITLESS so a random login trait cannot change the damage.
 */
package net.Jalverix.zitoenpiece.data.servant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ServantShieldHandlerTest {

    // DAT-133 (a collared villager shields his owner)
    @Test
    void aServantStandingByTakesFortyPercentOfAHitOnHisOwner() {
        ServerPlayerEntity owner = Game.join("ServantOwner");
        TraitCapability.get(owner).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 34100 64 31500");
        Game.run("/wg rank celestial celestial_dragon ServantOwner");
        // The regex keeps only the digits after "with id" in the spawn reply, and the interact
        // command uses that id.
        String villager = Game.run("spawn minecraft:villager").replaceAll("(?s).*with id (\\d+).*", "$1");
        Game.run("give zitoenpiece:slave_collar");
        Game.run("interact " + villager);
        Game.run("ability zitoenpiece:servant_summon");
        Game.join("ServantStriker");
        Game.run("move 34101 64 31500");
        String shown = Game.run("attack " + owner.func_145782_y());
        // The expected health is 20 - 0.6 = 19.4, and the attack output becomes the failure
        // message.
        assertEquals(20.0F - 0.6F, owner.func_110143_aJ(), 0.001F, shown);
    }
}
