/*
 * Checks two allosaurus weapon skills and their acceptance gates. Ancient bite is refused at 30,
 * and at 50 it makes the following punch deal more than 2.0. Tail spin is refused at 45, and at
 * 100 it hurts a villager beside the player and one behind, and a repeat use straight after fails.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.allosaurus;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.punch;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class AllosaurusWeaponAbilitiesTest {

    // ABL-58
    @Test
    void ancientBiteEmpowersTheNextPunch() {
        ServerPlayerEntity player = holdInfused("AncientBiter", 22400, 0, 0, "ryu_ryu_no_mi_model_allosaurus", 30);
        assertTrue(Game.run("ability zitoenpiece:allosaurus_ancient_bite_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 50");
        assertTrue(Game.run("ability zitoenpiece:allosaurus_ancient_bite_weapon").contains("Ancient Bite used"));
        assertTrue(punch(player) > 2.0F);
        Game.run("/blade dfweapon remove");
    }

    // ABL-59
    @Test
    void tailSpinHitsEveryoneAroundAndThenCoolsDown() {
        ServerPlayerEntity player = holdInfused("TailSpinner", 22500, 0, 0, "ryu_ryu_no_mi_model_allosaurus", 45);
        assertTrue(Game.run("ability zitoenpiece:allosaurus_tail_spin_weapon").contains("Need 60+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 100");
        LivingEntity near = villager(player, 22501.5, 0);
        // One villager stands 1.5 blocks along x and another 3 blocks back on z, so the spin must
        // reach both sides. After 20 ticks each must be below its func_110138_aP.
        LivingEntity behind = villager(player, 22500, -3);
        assertTrue(Game.run("ability zitoenpiece:allosaurus_tail_spin_weapon").contains("Ancient Tail Spin used"));
        Game.run("tick 20");
        assertTrue(near.func_110143_aJ() < near.func_110138_aP(), "health " + near.func_110143_aJ());
        assertTrue(behind.func_110143_aJ() < behind.func_110138_aP(), "health " + behind.func_110143_aJ());
        // The use straight after the spin must fail.
        assertTrue(Game.run("ability zitoenpiece:allosaurus_tail_spin_weapon").contains("failed"));
        // Both villagers are removed before the infusion is.
        near.func_70106_y();
        behind.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
