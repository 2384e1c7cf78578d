/*
 * Drives the rules around devil-fruit-infused weapons through console commands and checks the
 * output. It covers abilities taken away once the infusion is removed, acceptance raised by melee
 * kills, a weapon returned from its beast on the next login, and the natural compatibility roll.
 * It also covers pick-up by a new holder, the blade data a stack carries, the underwater refusal,
 * armour stands and item frames under each one-fruit-per-world setting, and tooltips. Each test
 * that sets up its weapon through Blades.holdInfused, which takes a player name, coordinates, a
 * fruit and a number, ends with "/blade dfweapon remove".
 */
package net.Jalverix.zitoenpiece.blades.df;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.df.zoan.zou.ZouTrunkShotWeaponAbility;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

class InfusedWeaponHandlersTest {

    // ABL-91
    @Test
    void abilitiesOfAWeaponNoLongerInfusedAreTakenAway() {
        // The first wait follows the ability's use. The wait after removal gives the handlers
        // ticks to see the infusion gone before the equipped ability is read back as null.
        ServerPlayerEntity player = holdInfused("InfusedRevoked", 23800, 0, 0, "zou_zou_no_mi", 30);
        assertTrue(Game.run("ability zitoenpiece:zou_trunk_shot_weapon").contains("Trunk Shot used"));
        Game.run("tick 40");
        Game.run("/blade dfweapon remove");
        Game.run("tick 40");
        assertNull(AbilityDataCapability.get(player).getEquippedAbility(ZouTrunkShotWeaponAbility.INSTANCE));
    }

    // ABL-93
    @Test
    void meleeKillsRaiseTheAcceptanceToTheNextTier() {
        ServerPlayerEntity player = holdInfused("InfusedKiller", 23900, 0, 0, "sai_sai_no_mi", 24);
        String shown = "";
        // Four villagers are attacked one at a time, with 20 ticks between attacks. Each is first
        // given 1.0F through func_70606_j. Only the last attack's output stays in shown, so the
        // bond message must appear on the fourth kill.
        for (int kill = 0; kill < 4; kill++) {
            LivingEntity victim = villager(player, 23901, 0);
            victim.func_70606_j(1.0F);
            shown = Game.run("attack " + victim.func_145782_y());
            Game.run("tick 20");
        }
        assertTrue(shown.contains("Your bond grows stronger."), shown);
        // The weapon starts at 24 and must end at exactly 25, compared as a float within 0.001.
        assertEquals(25.0F, InfusedWeaponUtils.getAcceptance(player.func_184614_ca()), 0.001F);
        Game.run("/blade dfweapon remove");
    }

    // ABL-99
    @Test
    void aWeaponLeftWithItsBeastIsReturnedOnTheNextLogin() {
        ServerPlayerEntity away = holdInfused("InfusedAway", 24000, 0, 0, "kame_kame_no_mi", 100);
        // Transforming leaves the main hand empty while the beast is out. Leaving in that state
        // and joining again must put the infused weapon back in hand.
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("tick 40");
        assertTrue(away.func_184614_ca().func_190926_b());
        Game.run("leave InfusedAway");
        Game.run("tick 20");
        ServerPlayerEntity player = Game.join("InfusedAway");
        assertTrue(InfusedWeaponUtils.isInfused(player.func_184614_ca()));
        Game.run("/blade dfweapon remove");
    }

    // ABL-101
    @Test
    void aFreshWeaponRollsItsNaturalCompatibility() {
        Game.join("CompatRoller");
        Game.run("give mineminenomi:katana");
        // A freshly given katana reports Rolled No. After 45 ticks the same command must report
        // Yes, so the roll happens on a later tick, not at the give.
        assertTrue(Game.run("/blade dfweapon checkcompat").contains("Rolled: §fNo"));
        Game.run("tick 45");
        assertTrue(Game.run("/blade dfweapon checkcompat").contains("Rolled: §fYes"));
    }

    // ABL-95, the pick-up by a player without a fruit (none in the console can eat one)
    @Test
    void whoeverPicksUpADeadOwnersWeaponHoldsItNext() {
        // The owner is killed where they stood at 24900, then a second player is moved onto that
        // spot. The 40-tick output must carry the message sent to the finder on pick-up.
        ServerPlayerEntity owner = holdInfused("FallenOwner", 24900, 0, 0, "mogu_mogu_no_mi", 50);
        Game.run("kill " + owner.func_145782_y());
        ServerPlayerEntity finder = Game.join("WeaponFinder");
        Game.run("give minecraft:air");
        Game.run("move 24900 64 0");
        String shown = Game.run("tick 40");
        assertTrue(shown.contains("[WeaponFinder] §5This weapon does not recognize you... You must earn its acceptance."), shown);
        // The weapon lies in whichever slot the pick-up found free (the owner's other drops may come first).
        assertTrue(finder.field_71071_by.field_70462_a.stream().anyMatch(stack -> InfusedWeaponUtils.isCurrentHolder(stack, finder.func_110124_au())));
        Game.run("/blade dfweapon remove");
    }

    // ABL-103 (a weapon stack carries infused, cursed and black blade data)
    @Test
    void aKatanaCarriesTheThreeBladeData() {
        Game.join("BladeDataHolder");
        Game.run("move 44000 64 0");
        Game.run("give mineminenomi:katana");
        // The same katana answers all three blade commands. Compatibility and black blade info
        // (zero EXP out of 1000) are read before the curse, and cursed blade info after it. The
        // info is kept in shown before the hand is given air, and only then asserted.
        assertTrue(Game.run("/blade dfweapon checkcompat").contains("=== Natural Compatibility ==="));
        assertTrue(Game.run("/blade blackblade info").contains("EXP: §f0.0 / 1000"));
        Game.run("/blade cursedblade curse");
        String shown = Game.run("/blade cursedblade info");
        Game.run("give minecraft:air");
        assertTrue(shown.contains("Cursed Blade Info"), shown);
    }

    // ABL-103 (what is no weapon carries none)
    @Test
    void beefCarriesNoBladeData() {
        Game.join("BeefHolder");
        Game.run("move 44010 64 0");
        Game.run("give minecraft:beef");
        assertTrue(Game.run("/blade dfweapon checkcompat").contains("This item doesn't support infusion."));
        // The non-weapon is refused by the infusion command, and the black blade info comes back
        // as an empty string.
        assertEquals("", Game.run("/blade blackblade info"));
    }

    // ABL-92 (a weapon ability used standing in water is refused)
    @Test
    void aWeaponAbilityIsRefusedUnderwater() {
        holdInfused("InfusedDiver", 45800, 0, 0, "sai_sai_no_mi", 50);
        // Two stacked water blocks, at y 64 and 65, are placed at x 45800, z 0. The ability's
        // output must hold both the underwater refusal and its failure.
        Game.run("place minecraft:water 45800 64 0");
        Game.run("place minecraft:water 45800 65 0");
        String shown = Game.run("ability zitoenpiece:sai_horn_dash_weapon");
        assertTrue(shown.contains("You cannot use this ability while underwater!") && shown.contains("Horn Dash failed"), shown);
        Game.run("/blade dfweapon remove");
    }

    /**
     * The (?s) flag lets .* span line breaks, so the whole output becomes just the digits after
     * "with id". For example, "Spawned ... with id 812" gives "812". Output without that phrase
     * comes back unchanged.
     */
    private static String spawnedId(String spawned) {
        return spawned.replaceAll("(?s).*with id (\\d+).*", "$1");
    }

    // ABL-96 (under the extended one-fruit-per-world logic an armour stand and an item frame refuse an infused weapon)
    @Test
    void underExtendedLogicNeitherArmourStandNorItemFrameTakesAnInfusedWeapon() {
        ServerPlayerEntity player = holdInfused("InfusedDisplayer", 45900, 0, 0, "kame_kame_no_mi", 10);
        // Both entities are spawned before the logic is switched, so only the two interactions run
        // under EXTENDED. The finally block sets NONE even if an interaction throws, since
        // CommonConfig.INSTANCE is shared by the other tests.
        String stand = spawnedId(Game.run("spawn minecraft:armor_stand 45900.5 64 2.5"));
        String frame = spawnedId(Game.run("spawn minecraft:item_frame 45901 65 1"));
        CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.EXTENDED);
        try {
            Game.run("interact " + stand);
            Game.run("interact " + frame);
        } finally {
            CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.NONE);
        }
        // Both displays refused the weapon, so the main hand still holds an infused stack.
        assertTrue(InfusedWeaponUtils.isInfused(player.func_184614_ca()));
        Game.run("/blade dfweapon remove");
    }

    // ABL-96 (the rule's other branch: without the extended logic the armour stand takes the weapon)
    @Test
    void withoutExtendedLogicTheArmourStandTakesTheInfusedWeapon() {
        ServerPlayerEntity player = holdInfused("InfusedLender", 46000, 0, 0, "kame_kame_no_mi", 10);
        String stand = spawnedId(Game.run("spawn minecraft:armor_stand 46000.5 64 2.5"));
        Game.run("interact " + stand);
        // Under NONE the stand took the weapon, so the hand no longer holds an infused stack.
        assertFalse(InfusedWeaponUtils.isInfused(player.func_184614_ca()));
        Game.run("interact " + stand); // taken back
        Game.run("/blade dfweapon remove");
    }

    // ABL-100 (the tooltip names the infused fruit)
    @Test
    void theTooltipOfAnInfusedWeaponNamesItsFruit() {
        holdInfused("InfusedReader", 46100, 0, 0, "sara_sara_no_mi_model_axolotl", 10);
        Game.run("tick 40"); // the weapon's tags are synced, and the changed stack reaches the client
        String shown = Game.run("tooltip");
        // The fruit's display name follows the "Infused:" label with its § formatting codes, and
        // the check matches that text verbatim.
        assertTrue(shown.contains("§5Infused: §dSara Sara no Mi, Model: Axolotl"), shown);
        Game.run("/blade dfweapon remove");
    }

    // ABL-100 (its branch: a plain weapon shows a master smith the fruit it yearns for)
    @Test
    void aMasterSmithReadsWhichFruitAPlainWeaponYearnsFor() {
        Game.join("MasterSmithReader");
        Game.run("give mineminenomi:katana");
        Game.run("/profession set smith");
        Game.run("/profession setlevel 10");
        // The player is made a level 10 smith and the katana's compatibility is forced to
        // sai_sai_no_mi. After 40 ticks the tooltip must name that fruit as the Rhino one it
        // yearns for.
        Game.run("/blade dfweapon forcecompat mineminenomi:sai_sai_no_mi");
        Game.run("tick 40");
        String shown = Game.run("tooltip");
        assertTrue(shown.contains("This blade is unique, it seems to yearn") && shown.contains("for the §dRhino§5§o Fruit..."), shown);
    }
}
