/*
 * Checks that Servant Summon refuses a holy_knight who owns no servants and, with three owned,
 * brings out only two, the count this test expects as that rank's cap.
 */
package net.Jalverix.zitoenpiece.abilities.celestial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.servant.ServantCapability;
import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ServantSummonAbilityTest {

    // ABL-03
    @Test
    void summonBringsOutOwnedServantsUpToTheRankCapAndRefusesWithNoneOwned() {
        ServerPlayerEntity noble = Game.join("HouseholdNoble");
        Game.run("move 4100 64 0");
        Game.run("/wg rank celestial holy_knight");
        String none = Game.run("ability zitoenpiece:servant_summon");
        assertTrue(none.contains("You own no one."), none);

        // Three names are given so that the cap, not the number owned, limits the summon.
        ServantCapability.get(noble).addServant("First");
        ServantCapability.get(noble).addServant("Second");
        ServantCapability.get(noble).addServant("Third");
        Game.run("ability zitoenpiece:servant_summon");
        // Only servant entities owned by the noble and found around him count toward the two.
        List<ServantEntity> out = noble.field_70170_p.func_175647_a(ServantEntity.class,
                noble.func_174813_aQ().func_186662_g(48.0D), servant -> servant.isOwnedBy(noble));
        assertEquals(2, out.size());
    }
}
