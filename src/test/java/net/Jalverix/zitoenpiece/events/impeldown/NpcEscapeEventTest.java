package net.Jalverix.zitoenpiece.events.impeldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class NpcEscapeEventTest {

    /**
     * A Chief Guard in his Level 1 cell at x, a Level 6 cell 4 blocks west and the exit 8 blocks east. The Shiryu event
     * ends as in PrisonEventSchedulerTest (Vice Warden devotion reached standing guard by a prisoner's cell, with no office to
     * bring Shiryu out in); then the scheduler's checks run until the only event it can pick, the escape, starts.
     */
    private static void escapeStarts(ServerPlayerEntity jailer, String prisonerName, int x) {
        ServerWorld world = jailer.func_71121_q();
        Game.join(prisonerName);
        Game.run("faction pirate");
        Game.join(jailer.func_200200_C_().getString());
        for (String line : new String[] { "/wg rank jailer chief_guard", "/impeldown enable", "/impeldown labor clear", "move " + (x + 8) + " 64 -21000",
                "/impeldown anchor add exit_threshold 1", "move " + (x - 4) + " 64 -21000", "/impeldown cell pos1", "/impeldown cell pos2",
                "/impeldown cell add 6 1", "/impeldown imprison " + prisonerName + " 6", "move " + x + " 64 -21000", "/impeldown cell pos1",
                "/impeldown cell pos2", "/impeldown cell add 1 1", "move " + (x - 3) + " 64 -21000" }) {
            Game.run(line);
        }
        if (!ImpelDownConfig.get(world).isShiryuEventConsumed()) {
            Game.run("/devotion " + (999 - DevotionCapability.get(jailer).getDevotion()));
            Game.run("tick 600");
        }
        assertTrue(ImpelDownConfig.get(world).isShiryuEventConsumed());
        Game.run("/devotion " + (500 - DevotionCapability.get(jailer).getDevotion()));
        Game.run("/impeldown release " + prisonerName); // no prisoner online, no Laboring Hour
        Game.run("move " + x + " 64 -21000");
        // Each check (every 12,000 ticks of the world's time) starts an event at 60 %.
        StringBuilder shown = new StringBuilder();
        for (int check = 0; check < 8 && !PrisonEventManager.get().isActive(); check++) {
            world.setGameTime(world.func_82737_E() + 11999L - world.func_82737_E() % 12000L);
            shown.append(Game.run("tick 1"));
        }
        assertEquals(PrisonEventManager.Type.ESCAPE, PrisonEventManager.get().getActive(), shown.toString());
    }

    private static void clearPrison(ServerPlayerEntity jailer, int x, boolean shiryuSpent) {
        Game.join(jailer.func_200200_C_().getString());
        for (String line : new String[] { "/impeldown cell remove", "move " + (x - 4) + " 64 -21000", "/impeldown cell remove",
                "move " + (x + 8) + " 64 -21000", "/impeldown anchor remove" }) {
            Game.run(line);
        }
        ImpelDownConfig.get(jailer.func_71121_q()).setShiryuEventConsumed(shiryuSpent); // as the other tests found it
    }

    // EVT-115 (an NPC prisoner breaks out of a cell and makes for the exit; the jailer who stops him is paid devotion)
    @Test
    void theJailerWhoStopsAnEscapingPrisonerIsPaidDevotion() {
        ServerPlayerEntity jailer = Game.join("EvtEscStopper");
        boolean spent = ImpelDownConfig.get(jailer.func_71121_q()).isShiryuEventConsumed();
        try {
            escapeStarts(jailer, "EvtEscStopInmate", 26000);
            Entity npc = jailer.func_71121_q().func_217461_a(PrisonEventManager.get().getEscapeNpc());
            assertEquals("§eEscaping Prisoner", npc.func_145748_c_().getString());
            double distance = Math.abs(npc.func_226277_ct_() - 26008.5D);
            Game.run("tick 5");
            assertTrue(Math.abs(npc.func_226277_ct_() - 26008.5D) < distance); // on his way to the exit
            int devotion = DevotionCapability.get(jailer).getDevotion();
            Game.run("kill " + npc.func_145782_y());
            String shown = Game.run("tick 1");
            assertTrue(shown.contains("[EvtEscStopper] §b[Impel Down] §fYou stopped a prisoner's escape. §a+30 devotion"), shown);
            assertEquals(devotion + 30, DevotionCapability.get(jailer).getDevotion());
        } finally {
            clearPrison(jailer, 26000, spent);
        }
    }

    // EVT-115 (a prisoner who reaches the exit has escaped: the Vice Warden on watch is struck)
    @Test
    void aPrisonerWhoReachesTheExitStrikesTheViceWardenOnWatch() {
        ServerPlayerEntity jailer = Game.join("EvtEscWatcher");
        boolean spent = ImpelDownConfig.get(jailer.func_71121_q()).isShiryuEventConsumed();
        try {
            escapeStarts(jailer, "EvtEscInmate", 27000);
            DevotionCapability.get(jailer).setRank(WGRank.VICE_WARDEN); // the seat is the NPC Vice Warden's
            String shown = Game.run("tick 100");
            assertTrue(shown.contains("[EvtEscWatcher] §c[Impel Down] §fA prisoner escaped on your watch. §eStrike 1/3"), shown);
            assertFalse(PrisonEventManager.get().isActive());
        } finally {
            DevotionCapability.get(jailer).setRank(WGRank.CHIEF_GUARD);
            clearPrison(jailer, 27000, spent);
        }
    }
}
