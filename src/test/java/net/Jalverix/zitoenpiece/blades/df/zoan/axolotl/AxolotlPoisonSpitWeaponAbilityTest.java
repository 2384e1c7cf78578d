/*
 * Checks the axolotl Poison Spit ability on an infused weapon. It is refused below 40 acceptance
 * and used once acceptance is raised to 45. Within five ticks the villager 6.5 blocks ahead has
 * lost health, and a second use straight away reports failure.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.axolotl;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class AxolotlPoisonSpitWeaponAbilityTest {

    // ABL-66 (the spit flies on and hits the villager ahead, then cools down)
    @Test
    void poisonSpitHitsTheVillagerAhead() {
        // The last argument, 30, is under the 40 the ability asks for, so the first call below is
        // refused.
        ServerPlayerEntity player = holdInfused("PoisonSpitter", 52600, 0, 0, "sara_sara_no_mi_model_axolotl", 30);
        assertTrue(Game.run("ability zitoenpiece:axolotl_poison_spit_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 45");
        LivingEntity target = villager(player, 52600.5, 6.5);
        assertTrue(Game.run("ability zitoenpiece:axolotl_poison_spit_weapon").contains("Poison Spit used"));
        // Five ticks give the spit time to cover the 6.5 blocks before health is read.
        Game.run("tick 5");
        assertTrue(target.func_110143_aJ() < target.func_110138_aP(), "health " + target.func_110143_aJ());
        // Called again at once, the ability fails, which shows a cooldown began.
        assertTrue(Game.run("ability zitoenpiece:axolotl_poison_spit_weapon").contains("Poison Spit failed"));
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
