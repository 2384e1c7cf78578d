/*
 * Punches once with an ungraded katana, then grades the same katana great and punches again. The
 * second punch must deal exactly 1.15 times the first, with the player's trait fixed beforehand.
 */
package net.Jalverix.zitoenpiece.blades.grades;

import static net.Jalverix.zitoenpiece.blades.Blades.punch;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class GradeDamageHandlerTest {

    // ABL-119
    @Test
    void aGreatGradeSwordHitsFifteenPercentHarder() {
        ServerPlayerEntity player = Game.join("GradedPuncher");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 24100 64 0");
        Game.run("give mineminenomi:katana");
        // The ungraded punch is the base, so the check does not depend on the katana's own damage.
        float ungraded = punch(player);
        Game.run("/blade grade great");
        assertEquals(ungraded * 1.15F, punch(player), 0.001F);
    }
}
