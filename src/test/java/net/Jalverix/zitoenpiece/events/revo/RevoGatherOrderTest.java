package net.Jalverix.zitoenpiece.events.revo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** A revolutionary's standing order to gather goods, handed in from his inventory at the mission check. */
class RevoGatherOrderTest {

    // DAT-52 (a revolutionary runs his order: the Whisper Campaign's 32 paper are gathered and taken)
    @Test
    void thirtyTwoPaperFulfilTheWhisperCampaign() {
        ServerPlayerEntity player = Game.join("RevoPaperRunner");
        Game.run("move 83000 64 83000");
        Game.run("faction revolutionary");
        Game.run("/revo army east RevoPaperRunner");
        Game.run("/mission revo assign RevoPaperRunner mem_pamphlets");
        Game.run("stash minecraft:paper 32");
        player.field_70173_aa = 99; // the next tick is the five-second mission check
        String shown = Game.run("tick 1");
        assertTrue(shown.contains("[RevoPaperRunner] §2+12 Conviction"), shown);
        assertFalse(RevoMissionManager.getInstance().hasActiveMission(player.func_110124_au()), shown);
        assertFalse(Game.run("inventory").contains("paper"));
    }
}
