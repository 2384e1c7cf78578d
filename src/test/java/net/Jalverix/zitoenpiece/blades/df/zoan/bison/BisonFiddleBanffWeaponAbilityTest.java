/*
 * Checks the bison Fiddle Banff dash once acceptance is raised past the 40 it needs. Within five
 * ticks the dash carries the user beyond z 11 and takes exactly 12 from each villager on its line,
 * near and far. A villager placed three blocks to the side keeps all its health.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.bison;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class BisonFiddleBanffWeaponAbilityTest {

    // ABL-65 (the dash hits everyone on its way, no one beside it)
    @Test
    void fiddleBanffChargesThroughEveryoneInItsPath() {
        ServerPlayerEntity player = holdInfused("FiddleBanffer", 52500, 0, 0, "ushi_ushi_no_mi_model_bison", 30);
        assertTrue(Game.run("ability zitoenpiece:bison_fiddle_banff_weapon").contains("Need 40+ acceptance!"));
        // 45 clears the 40 named in the refusal message.
        Game.run("/blade dfweapon setacceptance 45");
        LivingEntity near = villager(player, 52500.5, 1.5); // right in front: passed within the first step
        LivingEntity far = villager(player, 52500.5, 10.5);
        // At x 52503.5 this villager is three blocks off the line of the dash, so it must stay
        // untouched.
        LivingEntity beside = villager(player, 52503.5, 0.5);
        assertTrue(Game.run("ability zitoenpiece:bison_fiddle_banff_weapon").contains("Fiddle Banff used"));
        Game.run("tick 5");
        // The far villager stands at z 10.5, so passing z 11 means the dash went past it.
        assertTrue(player.func_226281_cx_() > 11.0D, "z " + player.func_226281_cx_());
        // An exact loss of 12 for both villagers shows each is struck once, whatever its distance
        // along the path.
        assertEquals(near.func_110138_aP() - 12.0F, near.func_110143_aJ(), 0.01F);
        assertEquals(far.func_110138_aP() - 12.0F, far.func_110143_aJ(), 0.01F);
        assertEquals(beside.func_110138_aP(), beside.func_110143_aJ());
        near.func_70106_y();
        far.func_70106_y();
        beside.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
