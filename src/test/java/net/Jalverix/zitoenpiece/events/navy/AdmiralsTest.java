package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** Admirals: their codename in chat and the strikes that keep them worthy. */
class AdmiralsTest {

    /** The named marine at x is promoted and picks the codename of the colour and animal rows at those heights. */
    private static ServerPlayerEntity admiral(String name, int x, int colourRow, int animalRow) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 -15000");
        Game.run("faction marine");
        Game.run("/navy rank admiral");
        Game.run("tick 2");
        Game.run("clickat 100 " + colourRow);
        Game.run("clickat 215 " + animalRow);
        Game.run("press Confirm");
        return player;
    }

    // EVT-66, and its rule: a codename already held is refused
    @Test
    void anAdmiralSpeaksUnderHisCodename() {
        ServerPlayerEntity admiral = admiral("EvtShirokiji", 16500, 108, 108);
        AdmiralData admirals = AdmiralData.get(admiral.func_71121_q());
        try {
            assertTrue(Game.run("say hello fleet").contains("<Admiral Shirokiji> hello fleet"));
            ServerPlayerEntity rival = admiral("EvtShiroRival", 16510, 108, 108);
            assertTrue(Game.run("tick 1").contains("That codename is already taken.") || !admirals.isAdmiral(rival.func_110124_au()));
            assertTrue(Game.run("say plain words").contains("<" + rival.func_145748_c_().getString() + "> plain words"));
        } finally {
            admirals.removeAdmiral(admiral.func_110124_au());
        }
    }

    // EVT-94
    @Test
    void anAdmiralWhoseDorikiIsUnder8000IsStruck() {
        ServerPlayerEntity admiral = admiral("EvtRyokusaru", 16520, 92, 76);
        AdmiralData admirals = AdmiralData.get(admiral.func_71121_q());
        try {
            assertTrue(admirals.isAdmiral(admiral.func_110124_au()));
            long time = admiral.func_71121_q().func_82737_E();
            String shown = Game.run("tick " + (6000 - time % 6000)); // the Navy checks its admirals every 6000 ticks
            assertTrue(shown.contains("[EvtRyokusaru] §c[Navy HQ] §fYour doriki has dropped below 8000!"), shown);
            assertEquals(1, admirals.getStrikes(admiral.func_110124_au()));
        } finally {
            admirals.removeAdmiral(admiral.func_110124_au());
        }
    }
}
