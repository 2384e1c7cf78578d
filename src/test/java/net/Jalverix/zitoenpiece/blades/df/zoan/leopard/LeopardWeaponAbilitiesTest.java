/*
 * Two tests of leopard weapon abilities, each with its own player at its own x. Claw Strike,
 * needing 40 acceptance, lifts the next punch to at least 16. Ferocious Leap, needing 60, moves
 * the user past z 5 within 40 ticks and costs a villager at z 11 at least 8 health.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.leopard;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.punch;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class LeopardWeaponAbilitiesTest {

    // ABL-56
    @Test
    void clawStrikeEmpowersTheNextPunch() {
        ServerPlayerEntity player = holdInfused("ClawStriker", 57500, 0, 0, "neko_neko_no_mi_model_leopard", 30);
        assertTrue(Game.run("ability zitoenpiece:leopard_claw_strike_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 50");
        assertTrue(Game.run("ability zitoenpiece:leopard_claw_strike_weapon").contains("Claw Strike used"));
        // punch returns the damage of the next punch, which Claw Strike has raised. Only a floor
        // of 16 is checked.
        float damage = punch(player);
        assertTrue(damage >= 16.0F, "damage " + damage);
        Game.run("/blade dfweapon remove");
    }

    // ABL-57
    @Test
    void ferociousLeapPouncesForwardAndHitsWhereItLands() {
        // Starts at 50 acceptance, under the 60 this ability needs.
        ServerPlayerEntity player = holdInfused("FerociousLeaper", 57600, 0, 0, "neko_neko_no_mi_model_leopard", 50);
        assertTrue(Game.run("ability zitoenpiece:leopard_ferocious_leap_weapon").contains("Need 60+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 70");
        LivingEntity target = villager(player, 57600.5, 11);

        assertTrue(Game.run("ability zitoenpiece:leopard_ferocious_leap_weapon").contains("Ferocious Leap used"));
        // Forty ticks cover the leap and its landing before position and health are read.
        Game.run("tick 40");
        assertTrue(player.func_226281_cx_() > 5.0D, "at " + player.func_213303_ch());
        // A loss of at least 8 is read as the hit where the user lands.
        assertTrue(target.func_110143_aJ() <= target.func_110138_aP() - 8.0F, "health " + target.func_110143_aJ());
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
