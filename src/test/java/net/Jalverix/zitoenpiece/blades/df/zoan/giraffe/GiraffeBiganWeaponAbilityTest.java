/*
 * Checks Bigan: refused below 40 acceptance and used at 45, it makes the next punch deal exactly
 * 20. Using it again straight after reports failure.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.giraffe;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.punch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class GiraffeBiganWeaponAbilityTest {

    // ABL-67 (the next punch strikes for 20)
    @Test
    void biganMakesTheNextPunchStrikeForTwenty() {
        ServerPlayerEntity player = holdInfused("BiganStriker", 52700, 0, 0, "ushi_ushi_no_mi_model_giraffe", 30);
        assertTrue(Game.run("ability zitoenpiece:giraffe_bigan_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 45");
        assertTrue(Game.run("ability zitoenpiece:giraffe_bigan_weapon").contains("Bigan used"));
        // punch returns the damage of a single punch made by the player.
        assertEquals(20.0F, punch(player), 0.01F); // a villager's whole health
        // The second call, made right after the boosted punch, fails, which ties Bigan to a
        // cooldown.
        assertTrue(Game.run("ability zitoenpiece:giraffe_bigan_weapon").contains("Bigan failed"));
        Game.run("/blade dfweapon remove");
    }
}
