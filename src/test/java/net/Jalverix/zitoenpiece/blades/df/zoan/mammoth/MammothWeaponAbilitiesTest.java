/*
 * Two mammoth weapon abilities. Ancient Trunk Shot, needing 25 acceptance, makes the next attack
 * on an adjacent villager take exactly 12 and then pushes it past z 4 within five ticks. Ancient
 * Sweep, needing 40, is charged for 52 ticks and then takes exactly 12 from a villager 2 blocks in
 * front. A villager 2.5 blocks behind stays unharmed.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.mammoth;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class MammothWeaponAbilitiesTest {

    // ABL-61 (12 damage, the target thrown away)
    @Test
    void trunkShotHitsForTwelveAndThrowsTheTargetAway() {
        ServerPlayerEntity player = holdInfused("TrunkShotUser", 52200, 0, 0, "zou_zou_no_mi_model_mammoth", 20);
        assertTrue(Game.run("ability zitoenpiece:mammoth_trunk_shot_weapon").contains("Need 25+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 30");
        LivingEntity target = villager(player, 52200.5, 1.5);
        assertTrue(Game.run("ability zitoenpiece:mammoth_trunk_shot_weapon").contains("Ancient Trunk Shot used"));
        // Damage is read right after the attack, with no tick run, so the 12 must land at once.
        // The throw is only checked after five ticks.
        Game.run("attack " + target.func_145782_y());
        assertEquals(target.func_110138_aP() - 12.0F, target.func_110143_aJ(), 0.01F);
        Game.run("tick 5");
        // Starting at z 1.5, the target must have been moved more than 2.5 blocks along the look.
        assertTrue(target.func_226281_cx_() > 4.0D, "z " + target.func_226281_cx_());
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }

    // ABL-62 (the charged sweep hits the one in front, not the one behind)
    @Test
    void ancientSweepHitsOnlyWhatIsInFront() {
        ServerPlayerEntity player = holdInfused("AncientSweeper", 52300, 0, 0, "zou_zou_no_mi_model_mammoth", 30);
        assertTrue(Game.run("ability zitoenpiece:mammoth_ancient_sweep_weapon").contains("Need 40+ acceptance!"));
        Game.run("/blade dfweapon setacceptance 45");
        LivingEntity front = villager(player, 52300.5, 2);
        LivingEntity behind = villager(player, 52300.5, -2.5);
        assertTrue(Game.run("ability zitoenpiece:mammoth_ancient_sweep_weapon").contains("Ancient Sweep used"));
        // The sweep is charged, so the test waits 52 ticks before reading health.
        Game.run("tick 52");
        assertEquals(front.func_110138_aP() - 12.0F, front.func_110143_aJ(), 0.01F);
        // The villager behind, at z -2.5, must keep its health exactly, which shows the sweep
        // reaches only in front.
        assertEquals(behind.func_110138_aP(), behind.func_110143_aJ());
        front.func_70106_y();
        behind.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
