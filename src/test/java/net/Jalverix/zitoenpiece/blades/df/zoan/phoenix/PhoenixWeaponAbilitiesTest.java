/*
 * Three phoenix weapon abilities, each with its own player and acceptance threshold. Goen, at 25,
 * hurts a villager 3 blocks ahead within 20 ticks. Fujiazami, at 50, keeps the user unhurt when a
 * second player fires a trunk shot at it. Saisei, at 75, heals a user hurt for 3 so that the two
 * health readings match again.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.phoenix;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;

class PhoenixWeaponAbilitiesTest {

    // ABL-51
    @Test
    void goenBurnsTheTargetAhead() {
        ServerPlayerEntity player = holdInfused("GoenUser", 22100, 0, 0, "tori_tori_no_mi_model_phoenix", 20);
        assertTrue(Game.run("ability zitoenpiece:phoenix_goen_weapon").contains("Need 25+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 30");
        LivingEntity target = villager(player, 22100, 3);

        assertTrue(Game.run("ability zitoenpiece:phoenix_goen_weapon").contains("Phoenix Goen used"));
        Game.run("tick 20");
        assertTrue(target.func_110143_aJ() < target.func_110138_aP(), "health " + target.func_110143_aJ());
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }

    // ABL-52
    @Test
    void fujiazamiDestroysAProjectileComingAtTheUser() {
        // The shooter gets the zou fruit at 100 acceptance, well past the 25 its trunk shot needs.
        holdInfused("FujiazamiShooter", 22200, 4, 180, "zou_zou_no_mi", 100);
        // The guard joins last, so the commands that follow act as the guard until Game.join
        // switches player.
        ServerPlayerEntity guard = holdInfused("FujiazamiGuard", 22200, 0, 0, "tori_tori_no_mi_model_phoenix", 40);
        assertTrue(Game.run("ability zitoenpiece:phoenix_fujiazami_weapon").contains("Need 50+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 60");
        assertTrue(Game.run("ability zitoenpiece:phoenix_fujiazami_weapon").contains("Fujiazami used"));

        // Joining as the shooter again makes it the acting player, so the next command fires its
        // trunk shot.
        Game.join("FujiazamiShooter");
        Game.run("ability zitoenpiece:zou_trunk_shot_weapon");
        Game.run("tick 10");
        // The guard's two readings still match exactly, so the shot never reached it.
        assertEquals(guard.func_110138_aP(), guard.func_110143_aJ());
        // Each weapon is removed by its own holder, so the test joins as the guard again before
        // the second removal.
        Game.run("/blade dfweapon remove");
        Game.join("FujiazamiGuard");
        Game.run("/blade dfweapon remove");
    }

    // ABL-53
    @Test
    void saiseiHealsTheUser() {
        ServerPlayerEntity player = holdInfused("SaiseiUser", 22300, 0, 0, "tori_tori_no_mi_model_phoenix", 60);
        // Three damage is dealt first, so Saisei has something to heal.
        player.func_70097_a(DamageSource.field_76377_j, 3.0F);
        assertTrue(Game.run("ability zitoenpiece:phoenix_saisei_weapon").contains("Need 75+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 80");
        // Only "used" is matched here, not a full ability name.
        assertTrue(Game.run("ability zitoenpiece:phoenix_saisei_weapon").contains("used"));
        assertEquals(player.func_110138_aP(), player.func_110143_aJ());
        Game.run("/blade dfweapon remove");
    }
}
