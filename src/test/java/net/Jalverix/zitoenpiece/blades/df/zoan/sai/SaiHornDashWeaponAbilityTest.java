/*
 * Checks Horn Dash: refused at 30 acceptance with a need of 40 and used at 50. Within 20 ticks it
 * carries the user past z 5 and hurts the villager at z 4.5, so the user went through the spot
 * where the villager stood.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.sai;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class SaiHornDashWeaponAbilityTest {

    // ABL-64
    @Test
    void hornDashCarriesTheUserThroughTheVillagerAheadOnceAcceptedEnough() {
        ServerPlayerEntity player = holdInfused("HornDasher", 24700, 0, 0, "sai_sai_no_mi", 30);
        assertTrue(Game.run("ability zitoenpiece:sai_horn_dash_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 50");
        LivingEntity target = villager(player, 24700.5, 4.5);
        assertTrue(Game.run("ability zitoenpiece:sai_horn_dash_weapon").contains("Horn Dash used"));
        Game.run("tick 20");
        // Both conditions share one assertion, and the message prints the position and health so a
        // failure shows which one fell short.
        assertTrue(player.func_226281_cx_() > 5.0D && target.func_110143_aJ() < target.func_110138_aP(),
                player.func_213303_ch() + " " + target.func_110143_aJ());
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
