package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class AdmiralStrikeHandlerTest {

    /** The world's time runs on to the next admiral check (every 6000 ticks) and that tick is played. */
    private static String nextCheck(ServerWorld world) {
        world.setGameTime(world.func_82737_E() + 5999L - world.func_82737_E() % 6000L);
        return Game.run("tick 1");
    }

    // DAT-41 (the codename picked), DAT-43 (a strike for doriki)
    @Test
    void anAdmiralWhoseDorikiDropsBelowTheMinimumIsStruck() {
        ServerPlayerEntity admiral = Game.join("NavyStruckAdm");
        Game.run("move 31800 64 31500");
        Game.run("faction marine");
        AdmiralData admirals = AdmiralData.get(admiral.func_71121_q());
        // A seat held by an NPC admiral is lent for the test and given back after.
        String lent = null;
        for (OldGenerationData.NpcAdmiral npc : OldGenerationData.get(admiral.func_71121_q()).getNpcAdmirals()) {
            if (npc.isAlive() && !admirals.canAddAdmiral()) lent = npc.codename;
        }
        if (lent != null) Game.run("/navy admirals removenpc " + lent);
        Game.run("/navy rank admiral NavyStruckAdm");
        Game.run("tick 1");
        Game.run("clickat 95 110");
        Game.run("clickat 210 110");
        String shown = Game.run("press Confirm") + Game.run("tick 1");
        assertEquals("Shirokiji", admirals.getCodename(admiral.func_110124_au()), shown);

        Game.run("doriki 8000");
        nextCheck(admiral.func_71121_q());
        Game.run("doriki 0");
        shown = nextCheck(admiral.func_71121_q());
        assertTrue(shown.contains("Your doriki has dropped below 8000! This is unbecoming of an Admiral.\n§eStrike 1/3"), shown);
        assertEquals(1, admirals.getStrikes(admiral.func_110124_au()));
        Game.run("/navy rank captain NavyStruckAdm"); // the seat is given back
        assertFalse(admirals.isAdmiral(admiral.func_110124_au()));
        if (lent != null) Game.run("/oldgen revive " + lent);
    }
}
