/*
 * Checks each zoan fruit's weapon skill from a parameter table. A katana is infused with the row's
 * fruit and set to 100 acceptance, and the row's ability must report its display name as used. A
 * second test turns on the simple one-fruit-per-world logic and checks that a fruit eaten by one
 * player is refused for infusion by another.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import net.Jalverix.zitoenpiece.testing.Game;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;

class ZoanWeaponFruitsTest {

    /** Each Zoan fruit the infused weapons name infuses a katana, whose skill then runs. */
    @ParameterizedTest
    @CsvSource({
            "ryu_ryu_no_mi_model_pteranodon, pteranodon_barizodon_weapon, Barizodon",
            "ryu_ryu_no_mi_model_pteranodon, pteranodon_tempuraudon_weapon, Tempuraudon",
            "neko_neko_no_mi_model_leopard, leopard_claw_strike_weapon, Claw Strike",
            "neko_neko_no_mi_model_leopard, leopard_ferocious_leap_weapon, Ferocious Leap",
            "ryu_ryu_no_mi_model_brachiosaurus, brachiosaurus_bomber_weapon, Brachio Bomber",
            "zou_zou_no_mi_model_mammoth, mammoth_trunk_shot_weapon, Ancient Trunk Shot",
            "zou_zou_no_mi_model_mammoth, mammoth_ancient_sweep_weapon, Ancient Sweep",
            "hito_hito_no_mi_model_daibutsu, daibutsu_impact_blast_weapon, Impact Blast",
            "ushi_ushi_no_mi_model_bison, bison_fiddle_banff_weapon, Fiddle Banff",
            "sara_sara_no_mi_model_axolotl, axolotl_poison_spit_weapon, Poison Spit",
            "ushi_ushi_no_mi_model_giraffe, giraffe_bigan_weapon, Bigan" })
    void theFruitsWeaponSkillRuns(String fruit, String ability, String name) {
        // Every row reuses the same player at the same spot. Removal runs before the assertion, so
        // a failing row still takes the infusion off the katana before the next row.
        Game.join("ZoanWielder").func_70012_b(5100, 64, 0, 0, 0);
        Game.run("give mineminenomi:katana");
        String shown = Game.run("/blade dfweapon devilfruit mineminenomi:" + fruit);
        assertTrue(shown.contains("Weapon infused with"), shown);
        Game.run("/blade dfweapon setacceptance 100");
        shown = Game.run("ability zitoenpiece:" + ability);
        Game.run("/blade dfweapon remove");
        assertTrue(shown.contains(name + " used"), shown);
    }

    /** With one fruit per world on, a fruit someone has eaten can't be infused into a weapon. */
    @Test
    void anEatenFruitCannotBeInfusedWithOneFruitPerWorld() {
        Game.join("HitoEater");
        CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.SIMPLE);
        try {
            Game.run("give mineminenomi:hito_hito_no_mi");
            Game.run("use");
            // The 32 ticks let the eating finish, so the hito fruit counts as in use before the
            // second player tries to infuse it.
            Game.run("tick 32");
            Game.join("HitoSmith");
            Game.run("give mineminenomi:katana");
            String shown = Game.run("/blade dfweapon devilfruit mineminenomi:hito_hito_no_mi");
            assertTrue(shown.contains("This fruit is already in use in the world."), shown);
        } finally {
            // NONE is set first, then the eater uses a removal token.
            CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.NONE);
            // The eaten fruit would stay in use in the world, for other tests' infusions too.
            Game.join("HitoEater");
            Game.run("give zitoenpiece:df_removal_token");
            Game.run("use");
        }
    }
}
