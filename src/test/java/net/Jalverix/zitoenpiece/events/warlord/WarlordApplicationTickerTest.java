package net.Jalverix.zitoenpiece.events.warlord;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordApplicationData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class WarlordApplicationTickerTest {

    /** The player's application for the tribute task, whose time (a day or more, given by the agent) runs out now. */
    private static WarlordApplicationData apply(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        WarlordApplicationData data = WarlordApplicationData.get(world);
        data.setApplication(new WarlordApplicationData.Application(player.func_110124_au(), WarlordApplicationData.TASK_TRIBUTE,
                world.func_82737_E() + 1));
        return data;
    }

    // EVT-103 (Warlord applications expire), and its rule: an offline applicant's is cleared all the same
    // WLD-96 (an expired application cleared with a cooldown)
    @Test
    void anApplicationNotDeliveredInTimeExpiresWithACooldown() {
        ServerPlayerEntity late = Game.join("EvtLateApplicant");
        WarlordApplicationData data = apply(late);
        ServerPlayerEntity absent = Game.join("EvtGoneApplicant");
        apply(absent);
        Game.run("leave EvtGoneApplicant");
        String shown = Game.run("tick 201");
        assertTrue(shown.contains("[EvtLateApplicant] §cYou failed to deliver. The World Government has moved on."), shown);
        long now = late.func_71121_q().func_82737_E();
        assertFalse(data.hasApplication(late.func_110124_au()));
        assertTrue(data.isOnCooldown(late.func_110124_au(), now));
        assertFalse(data.hasApplication(absent.func_110124_au()));
        assertTrue(data.isOnCooldown(absent.func_110124_au(), now));
    }
}
