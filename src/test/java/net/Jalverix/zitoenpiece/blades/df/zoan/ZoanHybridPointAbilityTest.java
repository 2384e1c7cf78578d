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
        assertEquals(plain * 1.3F, punch(player), 0.001F);
        Game.run("ability zitoenpiece:zoan_hybrid_point");
        Game.run("/blade dfweapon remove");
    }
}
