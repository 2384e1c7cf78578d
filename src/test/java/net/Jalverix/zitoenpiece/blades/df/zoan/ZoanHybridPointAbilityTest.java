/*
 * Checks a zoan weapon's hybrid point ability. It is refused below 75 acceptance and active at
 * 100, it multiplies punch damage, and a mole-fruit weapon breaks stone in one tick while an oak
 * log keeps its usual time. Each test calls the ability a second time to switch it off before
 * removing the infusion.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.punch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

class ZoanHybridPointAbilityTest {

    // ABL-48
    @Test
    void hybridPointNeedsSeventyFiveAcceptance() {
        // At 60 acceptance the first use is refused. Setting 100 lets the next use run and leaves
        // the ability active, and the third call switches it back off.
        ServerPlayerEntity player = holdInfused("HybridDoubter", 21700, 0, 0, "zou_zou_no_mi", 60);
        assertTrue(Game.run("ability zitoenpiece:zoan_hybrid_point").contains("Need 75+ acceptance!"));

        Game.run("/blade dfweapon setacceptance 100");
        assertTrue(Game.run("ability zitoenpiece:zoan_hybrid_point").contains("Hybrid Point used"));
        assertTrue(AbilityHelper.getAbility(player, ZoanHybridPointAbility.INSTANCE).isActive());
        Game.run("ability zitoenpiece:zoan_hybrid_point");
        Game.run("/blade dfweapon remove");
    }

    // ABL-106
    @Test
    void hitsInHybridFormDealAThirdMore() {
        ServerPlayerEntity player = holdInfused("HybridHitter", 21800, 0, 0, "zou_zou_no_mi", 100);
        float plain = punch(player);
        Game.run("ability zitoenpiece:zoan_hybrid_point");
        // The hybrid punch must equal the plain punch times 1.3 within 0.001; a plain 4.0, for
        // example, must become 5.2.
        assertEquals(plain * 1.3F, punch(player), 0.001F);
        Game.run("ability zitoenpiece:zoan_hybrid_point");
        Game.run("/blade dfweapon remove");
    }

    // ABL-107 (a mole in hybrid form digs stone in a moment, and harvests it by hand)
    @Test
    void aMoleInHybridFormDigsStoneAtOnce() {
        holdInfused("MoleDigger", 43950, 0, 0, "mogu_mogu_no_mi", 100);
        Game.run("place minecraft:stone 43950 64 2");
        Game.run("ability zitoenpiece:zoan_hybrid_point");
        String shown = Game.run("dig 43950 64 2");
        Game.run("ability zitoenpiece:zoan_hybrid_point");
        Game.run("/blade dfweapon remove");
        assertTrue(shown.contains("broken after 1 ticks, harvested"), shown);
    }

    // ABL-107 (wood is none of the mole's six materials)
    @Test
    void aMoleInHybridFormDigsWoodAtTheUsualPace() {
        holdInfused("MoleLogger", 43970, 0, 0, "mogu_mogu_no_mi", 100);
        Game.run("place minecraft:oak_log 43970 64 2");
        Game.run("ability zitoenpiece:zoan_hybrid_point");
        // Dig output reports the ticks taken: one tick for stone but 60 for the oak log, both
        // harvested.
        String shown = Game.run("dig 43970 64 2");
        Game.run("ability zitoenpiece:zoan_hybrid_point");
        Game.run("/blade dfweapon remove");
        assertTrue(shown.contains("broken after 60 ticks, harvested"), shown);
    }
}
