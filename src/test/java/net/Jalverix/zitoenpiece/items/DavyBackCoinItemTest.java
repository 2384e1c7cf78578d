package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DavyBackCoinItemTest {

    // SYS-27 (a Davy Back challenge refused without a crew)
    @Test
    void aChallengeAtAPlayerInSightNeedsACrewAndTakesNoCoin() {
        ServerPlayerEntity rival = Game.join("CoinRival");
        ServerPlayerEntity player = Game.join("CoinFlipper");
        player.func_70012_b(3000.5, 5, 0.5, 0.0F, 0.0F);
        rival.func_70107_b(3000.5, 5, 3.5);
        Game.run("give zitoenpiece:davy_back_coin");
        String shown = Game.run("use");
        assertTrue(shown.contains("You are not in a crew!"), shown);
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }
}
