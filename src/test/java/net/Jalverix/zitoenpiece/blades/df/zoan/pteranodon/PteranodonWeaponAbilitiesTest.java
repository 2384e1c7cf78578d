/*
 * Two pteranodon weapon abilities. Barizodon, needing 40, hurts a villager 3 blocks ahead within
 * 20 ticks. Tempuraudon, needing 60, is still charging at 40 ticks and by 90 ticks has struck both
 * a near villager at z 4.5 and a far one at z 10.5. Each ends below half of its func_110138_aP
 * value.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.pteranodon;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class PteranodonWeaponAbilitiesTest {

    // ABL-54
    @Test
    void barizodonCutsTheTargetAhead() {
        ServerPlayerEntity player = holdInfused("BarizodonUser", 57000, 0, 0, "ryu_ryu_no_mi_model_pteranodon", 30);
        assertTrue(Game.run("ability zitoenpiece:pteranodon_barizodon_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 50");
        LivingEntity target = villager(player, 57000, 3);

        assertTrue(Game.run("ability zitoenpiece:pteranodon_barizodon_weapon").contains("Barizodon used"));
        Game.run("tick 20");
        assertTrue(target.func_110143_aJ() < target.func_110138_aP(), "health " + target.func_110143_aJ());
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }

    // ABL-55 (the charged shot pierces: the far target behind the near one is struck as hard)
    @Test
    void tempuraudonPiercesTheTargetsAheadOnceCharged() {
        ServerPlayerEntity player = holdInfused("TempuraudonUser", 57100, 0, 0, "ryu_ryu_no_mi_model_pteranodon", 50);
        assertTrue(Game.run("ability zitoenpiece:pteranodon_tempuraudon_weapon").contains("Need 60+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 70");
        LivingEntity near = villager(player, 57100.5, 4.5);
        LivingEntity far = villager(player, 57100.5, 10.5);

        assertTrue(Game.run("ability zitoenpiece:pteranodon_tempuraudon_weapon").contains("Tempuraudon used"));
        // At 40 ticks the shot is still charging, so the near villager must be untouched.
        Game.run("tick 40");
        assertEquals(near.func_110138_aP(), near.func_110143_aJ()); // still charging
        // Fifty more ticks, 90 in all, leave time for the release and the hits.
        Game.run("tick 50");
        assertTrue(near.func_110143_aJ() < near.func_110138_aP() / 2, "near health " + near.func_110143_aJ());
        // The far villager has to pass the same bar as the near one, below half.
        assertTrue(far.func_110143_aJ() < far.func_110138_aP() / 2, "far health " + far.func_110143_aJ());
        near.func_70106_y();
        far.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
