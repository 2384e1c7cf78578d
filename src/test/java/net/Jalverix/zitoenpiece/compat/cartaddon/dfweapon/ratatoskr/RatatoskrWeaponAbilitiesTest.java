package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr;

import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.mrmagicalcart.cartaddon.init.CartEffects;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** A sword infused with CartAddon's Ratatoskr fruit (acceptance 30, damage scale 0.76): its weapon abilities on a villager in front (south). */
class RatatoskrWeaponAbilitiesTest {

    private static ServerPlayerEntity holdRatatoskrSword(String name, int x) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + ".5 64 0.5 0 0");
        Game.run("give minecraft:iron_sword");
        assertTrue(Game.run("/blade dfweapon devilfruit cartaddon:risu_risu_no_mi_model_ratatoskr").contains("Weapon infused with"));
        Game.run("/blade dfweapon setacceptance 30");
        return player;
    }

    // ABL-88 (Gnaw: the villager is grabbed, then bitten for 6 × 0.76, dizzy and frozen)
    @Test
    void gnawGrabsThenBitesTheVillagerDizzyAndFrozen() {
        ServerPlayerEntity player = holdRatatoskrSword("RatatoskrGnawer", 45500);
        LivingEntity target = villager(player, 45500.5, 3.5);
        Game.run("tick 2"); // both on the ground: the grab takes nothing in the air
        assertEquals("Gnaw used\n", Game.run("ability zitoenpiece:ratatoskr_gnaw_weapon"));
        Game.run("tick 10");
        assertEquals(20.0F, target.func_110143_aJ(), 0.01F, "held, not yet bitten");
        Game.run("tick 12");
        assertEquals(20.0F - 6.0F * 0.76F, target.func_110143_aJ(), 0.01F);
        assertTrue(target.func_70644_a(ModEffects.DIZZY.get()) && target.func_70644_a(ModEffects.FROZEN.get()));
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }

    // ABL-89 (Niflheim: after a charge, 15 × 0.76 to the villager in the line, flash frozen and knocked back)
    @Test
    void niflheimFlashFreezesAndKnocksBackTheVillagerInLine() {
        ServerPlayerEntity player = holdRatatoskrSword("RatatoskrNiflheimer", 45600);
        LivingEntity target = villager(player, 45600.5, 3.5);
        assertEquals("Niflheim used\n", Game.run("ability zitoenpiece:ratatoskr_niflheim_weapon"));
        Game.run("tick 22");
        assertEquals(20.0F - 15.0F * 0.76F, target.func_110143_aJ(), 0.01F);
        assertTrue(target.func_70644_a(CartEffects.FLASH_FREEZE.get()));
        assertTrue(target.func_226281_cx_() > 4.0D, "knocked back to z " + target.func_226281_cx_());
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }

    // ABL-90 (Shatter: the flash-frozen villager nearby is freed of its ice and hurt by 15 × 0.76)
    @Test
    void shatterBreaksTheFlashFreezeOfTheVillagerNearby() {
        ServerPlayerEntity player = holdRatatoskrSword("RatatoskrShatterer", 45700);
        LivingEntity target = villager(player, 45700.5, 3.5);
        Game.run("ability zitoenpiece:ratatoskr_niflheim_weapon");
        Game.run("tick 22");
        float frozenHealth = target.func_110143_aJ();
        Game.run("tick 20"); // past the villager's hurt immunity
        assertEquals("Shatter used\n", Game.run("ability zitoenpiece:ratatoskr_shatter_weapon"));
        assertFalse(target.func_70644_a(CartEffects.FLASH_FREEZE.get()));
        assertTrue(target.func_110143_aJ() < frozenHealth, "health " + target.func_110143_aJ());
        target.func_70106_y();
        Game.run("/blade dfweapon remove");
    }
}
