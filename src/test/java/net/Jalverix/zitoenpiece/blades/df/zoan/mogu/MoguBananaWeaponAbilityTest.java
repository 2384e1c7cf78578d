/*
 * Checks Mogura Banana: at 30 acceptance it is refused with a need of 40. Once raised to 50, it is
 * used and the next punch deals more than 2.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.mogu;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.punch;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class MoguBananaWeaponAbilityTest {

    // ABL-68
    @Test
    void moguraBananaEmpowersTheNextPunchOnceAcceptedEnough() {
        ServerPlayerEntity player = holdInfused("MoguPuncher", 22600, 0, 0, "mogu_mogu_no_mi", 30);
        assertTrue(Game.run("ability zitoenpiece:mogu_banana_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 50");
        assertTrue(Game.run("ability zitoenpiece:mogu_banana_weapon").contains("Mogura Banana used"));
        // Only a lower bound is checked, so any damage above 2 counts as the boost.
        assertTrue(punch(player) > 2.0F);
        Game.run("/blade dfweapon remove");
    }
}
