package net.Jalverix.zitoenpiece.events.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class PlayerCombatHandlerTest {

    // EVT-55 (PvP combat tag; logging out in combat kills)
    @Test
    void aPlayerWhoLogsOutInCombatDies() {
        ServerPlayerEntity calm = Game.join("CombatCalmLeaver");
        ServerPlayerEntity fighter = Game.join("CombatLogger");
        Game.join("CombatAttacker");
        String shown = Game.run("attack " + fighter.func_145782_y());
        assertTrue(shown.contains("(action bar) §dIn combat, logging will kill you"), shown);

        Game.console().getServer().removePlayer(fighter);
        assertFalse(fighter.func_70089_S());
        Game.console().getServer().removePlayer(calm);
        assertTrue(calm.func_70089_S());
    }
}
