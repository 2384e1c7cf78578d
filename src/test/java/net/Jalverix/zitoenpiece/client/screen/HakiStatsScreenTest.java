/*
 * Walks a newly awakened busoshoku user from the stats screen to the Haki Stats screen, replaces
 * the Endurance bar's value with 120 and presses Set, then checks the server-side cap.
 */
package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakiStatsScreenTest {

    // DAT-141 (a sub-stat's cap set on its bar)
    @Test
    void clickingTheEnduranceBarSetsItsCap() {
        ServerPlayerEntity player = Game.join("HakiCapSetter");
        Game.run("/haki awaken HakiCapSetter busoshoku");
        Game.run("stats");
        Game.run("press Haki");
        Game.run("press Stats");
        Game.run("tick 1");
        Game.run("clickat 175 90");
        for (int i = 0; i < 3; i++) Game.run("key 259"); // Backspace
        Game.run("type 4 120");
        String shown = Game.run("press Set") + Game.run("tick 1");
        Game.run("close");
        // The cap is kept as a percentage of the universal max, so with a max of 240 the typed 120
        // should be stored as 50.
        float max = HakiSubStatsCapability.get(player).getUniversalMax();
        assertEquals(120.0F / max * 100.0F, HakiSubStatsCapability.get(player).getBusoEnduranceCap(), 0.01F, shown);
    }
}
