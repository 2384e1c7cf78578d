/*
 * Checks the zoan transform ability and the visuals that follow the held fruit. The first use
 * empties the hand and leaves exactly one owned summon nearby. A second use puts the infused
 * weapon back, and the summon is gone one tick later. The ability icons and the summon's texture
 * are then read for bison and giraffe fruits.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ZoanTransformAbilityTest {

    /** The summons that the player owns near them. */
    static List<ZoanSummonEntity> summonsOf(ServerPlayerEntity player) {
        // Keeps only summons inside the player's box widened by 16.0 that pass func_152114_e for
        // the player. An empty list means none are in that range.
        return player.field_70170_p.func_175647_a(ZoanSummonEntity.class, player.func_174813_aQ().func_186662_g(16.0D),
                summon -> summon.func_152114_e(player));
    }

    // ABL-47
    @Test
    void transformTurnsTheWeaponIntoItsBeastAndASecondUseReturnsIt() {
        ServerPlayerEntity player = holdInfused("ZoanTransformer", 21600, 0, 0, "zou_zou_no_mi", 100);

        Game.run("ability zitoenpiece:zoan_transform");
        String released = Game.run("tick 40");
        assertTrue(released.contains("Release... "), released);
        assertTrue(player.func_184614_ca().func_190926_b());
        assertEquals(1, summonsOf(player).size());

        String returned = Game.run("ability zitoenpiece:zoan_transform");
        assertTrue(returned.contains("Return... "), returned);
        assertTrue(InfusedWeaponUtils.isInfused(player.func_184614_ca()));
        // The summon only drops out of the search one tick after the return, so the empty check
        // comes after this wait.
        Game.run("tick 1");
        assertTrue(summonsOf(player).isEmpty());
        Game.run("/blade dfweapon remove");
    }

    // CLI-56 (the Zoan ability icons follow the held infused weapon)
    @Test
    void theTransformAndHybridIconsAreTheHeldFruitsOwn() {
        holdInfused("ZoanIconHolder", 21700, 0, 0, "ushi_ushi_no_mi_model_bison", 100);
        Game.run("tick 10"); // the client refreshes the icons every ten ticks
        Game.run("/blade dfweapon remove");
        // The icons are read after the weapon is removed, and must still name the bison textures.
        assertEquals("mineminenomi:textures/abilities/bison_walk_point.png", ZoanTransformAbility.INSTANCE.getIcon().toString());
        assertEquals("mineminenomi:textures/abilities/bison_heavy_point.png", ZoanHybridPointAbility.INSTANCE.getIcon().toString());
    }

    // CLI-61 (a Zoan summon takes its fruit's form)
    @Test
    void aGiraffeWeaponsSummonIsDrawnAsAGiraffe() {
        holdInfused("ZoanGiraffeOwner", 21800, 0, 0, "ushi_ushi_no_mi_model_giraffe", 100);
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("tick 40");
        String frame = Game.run("frame");
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("/blade dfweapon remove");
        assertTrue(frame.contains("drawn with mineminenomi:textures/models/zoanmorph/giraffe_walk.png"), frame);
    }
}
