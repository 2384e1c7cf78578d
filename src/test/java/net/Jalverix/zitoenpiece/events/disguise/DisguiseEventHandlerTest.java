package net.Jalverix.zitoenpiece.events.disguise;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.disguise.DisguiseCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DisguiseEventHandlerTest {

    // DAT-118 (revealed when hit)
    @Test
    void aMaskedAgentStruckByAPlayerIsRevealed() {
        ServerPlayerEntity agent = Game.join("MaskStruck");
        Game.run("move 33800 64 31500");
        Game.run("/wg rank intelligence cp0");
        Game.run("ability zitoenpiece:mask");
        Game.join("MaskStriker");
        Game.run("move 33801 64 31500");
        assertTrue(Game.run("attack " + agent.func_145782_y()).contains("[MaskStruck] §cYour cover is blown."));
        assertFalse(DisguiseCapability.get(agent).isDisguised());
    }
}
