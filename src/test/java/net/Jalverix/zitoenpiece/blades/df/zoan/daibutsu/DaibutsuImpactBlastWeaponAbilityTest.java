/*
 * Checks Impact Blast. After the ability is used, the user attacks a villager 1.5 blocks ahead,
 * and within five ticks a second villager 6.5 blocks ahead on the same line has lost health. The
 * punched villager's own damage is not checked.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.daibutsu;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class DaibutsuImpactBlastWeaponAbilityTest {

    // ABL-63 (the punch sends a shockwave on along the look, through the punched target in line)
    @Test
    void impactBlastPunchSendsAShockwaveAhead() {
        ServerPlayerEntity player = holdInfused("ImpactBlaster", 52400, 0, 0, "hito_hito_no_mi_model_daibutsu", 30);
        assertTrue(Game.run("ability zitoenpiece:daibutsu_impact_blast_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 45");
        LivingEntity punched = villager(player, 52400.5, 1.5);
        LivingEntity ahead = villager(player, 52400.5, 6.5);
        assertTrue(Game.run("ability zitoenpiece:daibutsu_impact_blast_weapon").contains("Impact Blast used"));
        // The attack command takes the entity id. The punch is what sets off the shockwave, so it
        // comes after the ability is used.
        Game.run("attack " + punched.func_145782_y());
        Game.run("tick 5");
        // Only the farther villager is checked, since the punch itself lands on the nearer one.
        assertTrue(ahead.func_110143_aJ() < ahead.func_110138_aP(), "health " + ahead.func_110143_aJ());
        punched.func_70106_y();
        ahead.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
