/*
 * Checks that Kenbunshoku Haki Suppression hides its user from Kenbunshoku until enough hits end
 * it, and that using it again at once doesn't bring it back.
 */
package net.Jalverix.zitoenpiece.abilities.haki;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;

class KenbunshokuHakiSuppressionAbilityTest {

    // ABL-09
    @Test
    void suppressionHidesTheUserUntilEnoughHitsBreakItAndThenCoolsDown() {
        ServerPlayerEntity hider = Game.join("SuppressionHider");
        Game.run("move 4600 64 0");
        assertTrue(Game.run("ability zitoenpiece:kenbunshoku_haki_suppression").contains("used"));
        assertTrue(KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(hider));

        // At most 20 hits, each followed by 11 ticks; the loop stops once suppression ends, so the
        // next assertion fails only if 20 hits were not enough.
        for (int hit = 0; hit < 20 && KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(hider); hit++) {
            hider.func_70606_j(hider.func_110138_aP());
            hider.func_70097_a(DamageSource.field_76377_j, 1.0F);
            Game.run("tick 11");
        }
        assertFalse(KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(hider));
        Game.run("ability zitoenpiece:kenbunshoku_haki_suppression");
        assertFalse(KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(hider));
    }
}
