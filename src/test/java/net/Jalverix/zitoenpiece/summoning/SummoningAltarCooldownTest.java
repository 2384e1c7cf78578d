package net.Jalverix.zitoenpiece.summoning;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The altar's screen, on the client, reads the altar's block entity as the server last sent it. */
class SummoningAltarCooldownTest {

    // WLD-45 (once the summoned boss is dead the altar's screen shows its cooldown in place of Summon)
    @Test
    void theScreenShowsTheCooldownAfterTheBossDies() {
        ServerPlayerEntity player = Game.join("CliAltarWatcher");
        Game.run("move 86000 64 86000");
        Game.run("place zitoenpiece:summoning_altar 86000 65 86003");
        Game.run("/summoningcontract lala");
        Game.run("give mineminenomi:katana");
        Game.run("/blade grade supreme");
        Game.run("click 86000 65 86003");
        Game.run("tick 1");
        Game.run("press Summon");
        for (Entity entity : player.func_71121_q().func_241136_z_()) {
            if (entity.func_200600_R() == ModEntities.LALA.get()) Game.run("kill " + entity.func_145782_y());
        }
        Game.run("tick 20");
        Game.run("click 86000 65 86003");
        Game.run("tick 1");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.matches("(?s).*Button \"Cooldown 4:[45]\\d\" at \\d+,\\d+ size 80x20 inactive.*"), shown);
    }
}
