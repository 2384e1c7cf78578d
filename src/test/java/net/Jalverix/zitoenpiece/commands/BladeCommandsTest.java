/*
 * Exercises the /blade command tree through the console helper in Game. Each test has a fresh
 * named player take a katana, runs subcommands as that player, and checks both the printed text
 * and the state on that same ItemStack through the blade utility classes. The stack is captured
 * once before any command runs, so every assertion depends on the commands changing the held stack
 * in place. Several tests end by removing what they added (Black Blade, curse, infusion, sealed
 * fruit).
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.blackblade.BlackBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

class BladeCommandsTest {

    /**
     * Joins the named player, gives a katana through the console, and returns the stack read with
     * func_184614_ca; every caller relies on this being the katana just given, which the later
     * /blade commands act on.
     */
    private static ItemStack holdKatana(String name) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("give mineminenomi:katana");
        return player.func_184614_ca();
    }

    // CMD-01
    @Test
    void blackBladeForgeTurnsTheHeldSwordIntoABlackBladeAndRemoveRevertsIt() {
        ItemStack katana = holdKatana("BladeForger");

        // Forging records who ran the command, so info names BladeForger; a second forge is
        // refused with a message instead of forging again.
        String shown = Game.run("/blade blackblade forge");
        assertTrue(shown.contains("Your blade has become a Black Blade!"), shown);
        assertTrue(BlackBladeUtils.isBlackBlade(katana));
        assertTrue(Game.run("/blade blackblade info").contains("Forged by: §fBladeForger"));

        shown = Game.run("/blade blackblade forge");
        assertTrue(shown.contains("This weapon is already a Black Blade."), shown);

        // The revert is checked on the captured stack, not through command output.
        Game.run("/blade blackblade remove");
        assertFalse(BlackBladeUtils.isBlackBlade(katana));
    }

    // CMD-02
    @Test
    void cursedBladeTrustOfAHundredTamesTheBladeAndATamedBladeKeepsItsCalm() {
        ItemStack katana = holdKatana("BladeCurser");

        // Trust is refused while the blade is not yet cursed, so the curse has to come first.
        assertTrue(Game.run("/blade cursedblade trust 50").contains("Hold a cursed blade."));
        Game.run("/blade cursedblade curse");
        assertTrue(CursedBladeUtils.isCursed(katana));
        // The capability data is read once and reused; the later mood, tame and tamer checks pass
        // only if the commands change this same data object.
        ICursedBladeData data = katana.getCapability(CursedBladeCapability.CAPABILITY).orElse(null);

        Game.run("/blade cursedblade mood angry");
        assertEquals(ICursedBladeData.Mood.ANGRY, data.getMood());
        assertTrue(Game.run("/blade cursedblade personality nobody").contains("Invalid personality type."));

        // A trust of 100 marks the blade tamed and stores the player who ran the command as its
        // tamer.
        Game.run("/blade cursedblade trust 100");
        assertTrue(data.isTamed());
        assertEquals("BladeCurser", data.getTamerName());

        // Once tamed, a change of mood to angry is refused with a message.
        String shown = Game.run("/blade cursedblade mood angry");
        assertTrue(shown.contains("Tamed blades are always calm."), shown);

        Game.run("/blade cursedblade uncurse");
        assertFalse(CursedBladeUtils.isCursed(katana));
    }

    // CMD-03
    @Test
    void dfWeaponInfusesOnlyRegisteredZoanFruitsIntoTheHeldSword() {
        ItemStack katana = holdKatana("BladeInfuser");

        // gura_gura_no_mi is a known fruit but not an accepted Zoan, so it is refused; an unknown
        // unprefixed id is retried under the mineminenomi namespace, as the Tried line shows.
        String shown = Game.run("/blade dfweapon devilfruit mineminenomi:gura_gura_no_mi");
        assertTrue(shown.contains("Only registered Zoan fruits can be infused."), shown);
        shown = Game.run("/blade dfweapon devilfruit no_such_fruit");
        assertTrue(shown.contains("Unknown Devil Fruit: no_such_fruit") && shown.contains("Tried: mineminenomi:no_such_fruit"), shown);
        assertFalse(InfusedWeaponUtils.isInfused(katana));

        // The unprefixed sai_sai_no_mi resolves to mineminenomi:sai_sai_no_mi, as the equality
        // below proves; forcecompat on an already infused weapon is then refused.
        shown = Game.run("/blade dfweapon devilfruit sai_sai_no_mi");
        assertTrue(shown.contains("Weapon infused with"), shown);
        assertEquals(new ResourceLocation("mineminenomi", "sai_sai_no_mi"), InfusedWeaponUtils.getInfusedFruit(katana));
        assertTrue(Game.run("/blade dfweapon forcecompat").contains("Weapon is already infused!"));

        shown = Game.run("/blade dfweapon remove");
        assertTrue(shown.contains("The sai_sai_no_mi has been removed from this weapon."), shown);
        assertFalse(InfusedWeaponUtils.isInfused(katana));
    }

    // CMD-03
    @Test
    void dfWeaponInfoShowsTheAcceptanceTierAndTheAbilitiesItUnlocks() {
        holdKatana("BladeAccepter");
        Game.run("/blade dfweapon devilfruit hito_hito_no_mi");
        // setacceptance echoes the whole number, while info later prints it as a decimal, 60.0.
        assertTrue(Game.run("/blade dfweapon setacceptance 60").contains("Acceptance set to §e60/100"));

        // At 60 the info shows Tier 2 and marks each ability by its threshold: Ivory Dart needs
        // 50, and 60 ≥ 50 gives a tick; Heavy Point needs 75, and 60 < 75 gives a cross.
        String shown = Game.run("/blade dfweapon info");
        assertTrue(shown.contains("Owner: §fBladeAccepter") && shown.contains("Acceptance: §f60.0/100 §7(Tier 2)"), shown);
        assertTrue(shown.contains("§a✓ §fIvory Dart (50+)") && shown.contains("§c✗ §fHeavy Point (75+)"), shown);
        Game.run("/blade dfweapon remove");
    }

    // CMD-03: a fruit sealed in an Ancient Chest is in use
    @Test
    void dfWeaponRefusesAFruitSealedInAChest() {
        ServerPlayerEntity player = Game.join("BladeLateComer");
        // Standing at x 330.5, z 300.5 with yaw and pitch 0 puts the chest at 330 65 302 straight
        // ahead, the same layout chestInView in DevilFruitCommandsTest uses, so /devilfruit insert
        // seals the phoenix fruit in it.
        player.func_70012_b(330.5D, 64.0D, 300.5D, 0.0F, 0.0F);
        Game.run("place zitoenpiece:ancient_chest 330 65 302");
        Game.run("/devilfruit insert mineminenomi:tori_tori_no_mi_model_phoenix");
        ItemStack katana = holdKatana("BladeLateComer");

        // A fruit sealed in a chest counts as in use, so infusing it is refused and the katana
        // stays uninfused; the eject afterwards releases the fruit again.
        String shown = Game.run("/blade dfweapon devilfruit tori_tori_no_mi_model_phoenix");
        assertTrue(shown.contains("This fruit is already in use in the world."), shown);
        assertFalse(InfusedWeaponUtils.isInfused(katana));
        Game.run("/devilfruit eject");
    }

    // CMD-04
    @Test
    void dfWeaponCompatibilityIsForcedShownAndCleared() {
        holdKatana("BladeMatcher");
        // forcecompat takes a full id and prints its path with underscores shown as spaces;
        // checkcompat then reports the same fruit.
        assertTrue(Game.run("/blade dfweapon forcecompat mineminenomi:zou_zou_no_mi").contains("Forced compatibility with: §ezou zou no mi"));
        assertTrue(Game.run("/blade dfweapon checkcompat").contains("Compatible with: §ezou zou no mi"));

        // After clearcompat, checkcompat must report no compatibility and must not print a
        // Compatible with line at all.
        assertTrue(Game.run("/blade dfweapon clearcompat").contains("Cleared natural compatibility from weapon."));
        String shown = Game.run("/blade dfweapon checkcompat");
        assertTrue(shown.contains("No natural compatibility") && !shown.contains("Compatible with"), shown);
    }

    // CMD-05
    @Test
    void gradeSetsAKnownGradeOnTheHeldSwordAndRejectsUnknownOnes() {
        ItemStack katana = holdKatana("BladeGrader");

        // Setting a grade also marks the sword as appraised.
        Game.run("/blade grade supreme");
        assertEquals(WeaponGrade.SUPREME, GradeHelper.getGrade(katana));
        assertTrue(GradeHelper.isAppraised(katana));

        // An unknown grade name is refused, and the SUPREME grade set before is kept.
        String shown = Game.run("/blade grade shiny");
        assertTrue(shown.contains("Unknown grade: shiny"), shown);
        assertEquals(WeaponGrade.SUPREME, GradeHelper.getGrade(katana));
    }
}
