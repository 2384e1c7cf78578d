package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;

class DFRemovalTokenItemTest {

    // WLD-08 (no fruit to remove: the token is kept)
    @Test
    void aPlayerWithoutAFruitKeepsTheToken() {
        ServerPlayerEntity player = Game.join("TokenHolder");
        Game.run("give zitoenpiece:df_removal_token");
        String shown = Game.run("use");
        assertTrue(shown.contains("(action bar) §cYou don't have a Devil Fruit to remove."), shown);
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }

    /** An eaten fruit is taken away by the token, which is used up, and the fruit is recorded as lost. */
    // WLD-08 (the token removes an eaten fruit)
    @Test
    void theTokenRemovesAnEatenFruit() {
        ServerPlayerEntity player = Game.join("TokenEater");
        Game.run("give mineminenomi:goro_goro_no_mi");
        Game.run("use");
        Game.run("tick 32");
        assertTrue(DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.GORO_GORO_NO_MI));
        Game.run("give zitoenpiece:df_removal_token");
        String shown = Game.run("use");
        assertTrue(shown.contains("Your Devil Fruit has been removed."), shown);
        assertFalse(DevilFruitCapability.get(player).hasAnyDevilFruit());
        assertTrue(player.func_184614_ca().func_190926_b());
        assertEquals(OneFruitEntry.Status.LOST, OFPWWorldData.get().getOneFruitEntry(ModAbilities.GORO_GORO_NO_MI.getRegistryName()).getStatus());
    }

    // WLD-08 (the token extracts the fruit of an infused weapon in the other hand)
    @Test
    void theTokenExtractsTheFruitOfTheWeaponInTheOtherHand() {
        ServerPlayerEntity player = Game.join("TokenSmith");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit zou_zou_no_mi");
        Game.run("swap");
        Game.run("give zitoenpiece:df_removal_token");
        String shown = Game.run("use");
        assertTrue(shown.contains("Devil Fruit has been extracted from the weapon."), shown);
        assertFalse(InfusedWeaponUtils.isInfused(player.func_184592_cb()));
        assertTrue(player.func_184614_ca().func_190926_b());
    }
}
