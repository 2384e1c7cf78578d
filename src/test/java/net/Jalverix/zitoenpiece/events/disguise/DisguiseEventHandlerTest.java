package net.Jalverix.zitoenpiece.events.disguise;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.disguise.DisguiseCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DisguiseEventHandlerTest {

    // EVT-60
    @Test
    void aDisguisedAgentsCoverIsBlownByABlow() {
        ServerPlayerEntity agent = Game.join("EvtMaskedAgent");
        Game.run("move 16600 64 -15000");
        Game.run("/wg rank intelligence cp0");
        Game.run("ability zitoenpiece:mask");
        assertTrue(DisguiseCapability.get(agent).isDisguised());

        Game.join("EvtMaskUnmasker");
        Game.run("move 16601 64 -15000");
        assertTrue(Game.run("attack " + agent.func_145782_y()).contains("[EvtMaskedAgent] §cYour cover is blown."));
        assertFalse(DisguiseCapability.get(agent).isDisguised());
    }
}
