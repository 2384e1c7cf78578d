package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class CombatFoodBlockerTest {

    /** A player just hit is in combat and can't eat Sea King Meat; one never hit can. */
    // EVT-57 (Sea King Meat refused in combat)
    @Test
    void seaKingMeatIsRefusedToAPlayerJustHit() {
        ServerPlayerEntity eater = Game.join("MeatEaterHit");
        Game.join("MeatHitter");
        Game.run("attack " + eater.func_145782_y());
        Game.join("MeatEaterHit");
        Game.run("give mineminenomi:cooked_sea_king_meat");
        assertTrue(Game.run("use").contains("You cannot eat Sea King Meat while in combat!"));

        Game.join("MeatEaterCalm");
        Game.run("give mineminenomi:cooked_sea_king_meat");
        assertFalse(Game.run("use").contains("while in combat"));
    }
}
