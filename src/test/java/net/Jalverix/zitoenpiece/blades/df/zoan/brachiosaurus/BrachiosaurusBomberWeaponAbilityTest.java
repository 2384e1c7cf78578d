/*
 * Checks Brachio Bomber, which is refused below 60 acceptance and used at 70. Five ticks in, it
 * has lifted the user above y 66, and thirty ticks later the user is back at y 64. The villager
 * standing 11 blocks ahead, where the user comes down, has then lost exactly 15.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.brachiosaurus;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class BrachiosaurusBomberWeaponAbilityTest {

    // ABL-60 (launched, then the slam hits where the user lands)
    @Test
    void bomberLaunchesTheUserAndSlamsWhereItLands() {
        ServerPlayerEntity player = holdInfused("BrachioBomber", 52100, 0, 0, "ryu_ryu_no_mi_model_brachiosaurus", 50);
        assertTrue(Game.run("ability zitoenpiece:brachiosaurus_bomber_weapon").contains("Need 60+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 70");
        LivingEntity landing = villager(player, 52100.5, 11);
        assertTrue(Game.run("ability zitoenpiece:brachiosaurus_bomber_weapon").contains("Brachio Bomber used"));
        Game.run("tick 5");
        // Early in the launch the user must be more than two blocks over the y 64 it later lands
        // on.
        assertTrue(player.func_226278_cu_() > 66.0D, "y " + player.func_226278_cu_());
        Game.run("tick 30");
        // Back at y 64 after thirty more ticks, so the landing, and with it the slam, has happened
        // by the time the damage is read.
        assertEquals(64.0D, player.func_226278_cu_(), 0.01D);
        // the explosion's 10, raised to the slam's 15 within the hurt frames
        assertEquals(landing.func_110138_aP() - 15.0F, landing.func_110143_aJ(), 0.01F);
        landing.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
