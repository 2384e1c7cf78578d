package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DFRemovalTokenItemTest {

    @Test
    void aPlayerWithoutAFruitKeepsTheToken() {
        ServerPlayerEntity player = Game.join("TokenHolder");
        Game.run("give zitoenpiece:df_removal_token");
        String shown = Game.run("use");
        assertTrue(shown.contains("(action bar) §cYou don't have a Devil Fruit to remove."), shown);
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }
}
