package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu;

import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu.KaifuProjectile;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

/** A sword infused with CartAddon's Seiryu fruit: its weapon abilities, each on a villager in front (south). */
class SeiryuWeaponAbilitiesTest {

    private static ServerPlayerEntity holdSeiryuSword(String name, int x, int acceptance) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + ".5 64 0.5 0 0");
        Game.run("give minecraft:iron_sword");
        assertTrue(Game.run("/blade dfweapon devilfruit cartaddon:uo_uo_no_mi_model_seiryu").contains("Weapon infused with"));
        Game.run("/blade dfweapon setacceptance " + acceptance);
        return player;
    }

    // ABL-85 (Bolo Breath: a charge, then the laser hits the villager 8 blocks ahead)
    @Test
    void boloBreathChargesThenHitsTheVillagerAhead() {
        ServerPlayerEntity player = holdSeiryuSword("SeiryuBreather", 45100, 30);
        LivingEntity target = villager(player, 45100.5, 8.5);
        assertEquals("Bolo Breath used\n", Game.run("ability zitoenpiece:seiryu_bolo_breath_weapon"));
        Game.run("tick 50");
        assertEquals(20.0F, target.func_110143_aJ(), 0.01F, "untouched while charging");
        Game.run("tick 15");
        assertTrue(target.func_110143_aJ() <= 20.0F - 10.0F * 0.76F, "hit by the beam: " + target.func_110143_aJ());
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }

    // ABL-86 (Kaifu: three volleys of two air blades, shot into the sky)
    @Test
    void kaifuFiresThreeVolleysOfTwoBlades() {
        ServerPlayerEntity player = holdSeiryuSword("SeiryuKaifuUser", 45200, 30);
        Game.run("move 45200.5 64 0.5 0 -45");
        assertEquals("Kaifu used\n", Game.run("ability zitoenpiece:seiryu_kaifu_weapon"));
        Game.run("tick 1");
        assertEquals(2, blades(player));
        Game.run("tick 20");
        assertEquals(6, blades(player));
        Game.run("/blade dfweapon remove");
    }

    private static int blades(ServerPlayerEntity player) {
        return player.field_70170_p.func_217357_a(KaifuProjectile.class, player.func_174813_aQ().func_186662_g(60.0D)).size();
    }

    // ABL-87 (Seiryu Chomp: the villager is held in front of the user and bitten)
    @Test
    void chompHoldsTheVillagerInFrontAndBitesIt() {
        ServerPlayerEntity player = holdSeiryuSword("SeiryuChomper", 45300, 30);
        LivingEntity target = villager(player, 45300.5, 3.5);
        Game.run("tick 2"); // both on the ground: the bite grabs nothing in the air
        assertEquals("Seiryu Chomp used\n", Game.run("ability zitoenpiece:seiryu_chomp_weapon"));
        Game.run("tick 12");
        assertEquals(2.0D, target.func_226281_cx_(), 0.01D, "held 1.5 blocks in front");
        assertTrue(target.func_110143_aJ() <= 20.0F - 3.5F * 0.76F + 0.01F, "bitten: " + target.func_110143_aJ());
        target.func_70106_y();
        Game.run("tick 40");
        Game.run("/blade dfweapon remove");
    }

    // ABL-85, ABL-86, ABL-87 (the Seiryu weapon abilities unlock at an acceptance of 25, not below)
    @Test
    void theSeiryuAbilitiesUnlockOnlyFromAnAcceptanceOf25() {
        ServerPlayerEntity player = holdSeiryuSword("SeiryuNovice", 45400, 24);
        Game.run("doriki 10");
        assertFalse(AbilityDataCapability.get(player).hasUnlockedAbility(SeiryuBoloBreathWeaponAbility.INSTANCE));
        Game.run("/blade dfweapon setacceptance 25");
        Game.run("doriki 20");
        assertTrue(AbilityDataCapability.get(player).hasUnlockedAbility(SeiryuBoloBreathWeaponAbility.INSTANCE));
        assertTrue(AbilityDataCapability.get(player).hasUnlockedAbility(SeiryuChompWeaponAbility.INSTANCE));
        Game.run("/blade dfweapon remove");
    }
}
