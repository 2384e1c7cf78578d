package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;

class FleetAdmiralSuccessionHandlerTest {

    private static final String NOTICE = "§6[Navy HQ] §fThe Fleet Admiral seat is vacant. World Government deliberations"
            + " will conclude in 30 hours, when the most senior Admiral will be appointed.";
    private static final String DECREE = "By decree, as the Navy's most senior Admiral, you are hereby appointed Fleet Admiral.";

    /** The world's time runs on to the handler's next check (every 1200 ticks) and that tick is played. */
    private static String nextCheck(ServerWorld world) {
        world.setGameTime(world.func_82737_E() + 1199L - world.func_82737_E() % 1200L);
        return Game.run("tick 1");
    }

    /** The saved succession timer is moved 30 hours back, as the world is found 30 hours after it started. */
    private static void ageTimer(NavyData navy) {
        CompoundNBT saved = navy.func_189551_b(new CompoundNBT());
        saved.func_74772_a("FleetSuccessionTimer", saved.func_74763_f("FleetSuccessionTimer") - 30L * 3_600_000L);
        navy.func_76184_a(saved);
    }

    /** A marine who joined the Navy there is made admiral by command; his codename screen stays open. */
    private static ServerPlayerEntity marineUpForAdmiral(String name, int z) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move 58700 64 " + z);
        Game.run("faction marine");
        Game.run("tick 1"); // the Navy's roster records when he joined
        Game.run("/navy rank admiral");
        return player;
    }

    /**
     * The seats are lent with no tick before the admirals confirm their codenames: the Fleet Admiral's (the old
     * generation's NPC one counted dead meanwhile, or its sync would seat him again) and every admiral's; the
     * succession is left as a held seat leaves it. The seats are given back after.
     */
    private static void withSeatsLent(ServerWorld world, Runnable run, String... admirals) {
        NavyData navy = NavyData.get(world);
        AdmiralData seats = AdmiralData.get(world);
        UUID fleetAdmiral = navy.getFleetAdmiralUUID();
        OldGenerationData.NpcFleetAdmiral npc = OldGenerationData.get(world).getNpcFleetAdmiral();
        boolean npcAlive = npc != null && npc.isAlive();
        Map<UUID, String> lent = new LinkedHashMap<>();
        for (UUID id : seats.getAdmiralList()) lent.put(id, seats.getCodename(id));
        lent.keySet().forEach(seats::removeAdmiral);
        navy.setFleetAdmiralUUID(null);
        navy.setFleetSuccessionTimerStart(0L);
        navy.setPendingFleetSuccessor(null);
        if (npcAlive) npc.setAlive(false);
        try {
            run.run();
        } finally {
            for (String admiral : admirals) {
                Game.join(admiral);
                Game.run("/navy rank captain");
            }
            if (npcAlive) npc.setAlive(true);
            navy.setFleetAdmiralUUID(fleetAdmiral);
            lent.forEach(seats::addAdmiral);
        }
    }

    // EVT-96 (the vacancy notice at the first check; once 30 hours have passed the senior admiral is appointed)
    @Test
    void theSeniorAdmiralIsAppointedFleetAdmiralThirtyHoursAfterTheSeatFellVacant() {
        ServerPlayerEntity senior = marineUpForAdmiral("SuccessionSenior", -33000);
        ServerPlayerEntity junior = marineUpForAdmiral("SuccessionJunior", -33003);
        ServerWorld world = senior.func_71121_q();
        NavyData navy = NavyData.get(world);
        withSeatsLent(world, () -> {
            Game.join("SuccessionSenior");
            Game.run("clickat 95 110");
            Game.run("clickat 210 110");
            Game.run("press Confirm");
            Game.join("SuccessionJunior");
            Game.run("clickat 95 94");
            Game.run("clickat 210 78");
            Game.run("press Confirm");
            AdmiralData seats = AdmiralData.get(world);
            assertTrue(seats.isAdmiral(senior.func_110124_au()) && seats.isAdmiral(junior.func_110124_au()));

            String shown = nextCheck(world);
            assertTrue(shown.contains("[SuccessionSenior] " + NOTICE) && shown.contains("[SuccessionJunior] " + NOTICE), shown);
            assertTrue(navy.getFleetSuccessionTimerStart() != 0L);
            assertFalse(nextCheck(world).contains(DECREE)); // a minute on, the deliberations go on

            ageTimer(navy);
            shown = nextCheck(world);
            assertTrue(shown.contains("[SuccessionSenior] §6§l[World Government] §r§f" + DECREE), shown);
            assertTrue(shown.contains("[SuccessionSenior] (title) §6FLEET ADMIRAL SHIROKIJI"), shown);
            assertFalse(shown.contains("[SuccessionJunior] §6§l[World Government]"), shown);
            assertTrue(navy.isFleetAdmiral(senior.func_110124_au()));
            assertEquals(0L, navy.getFleetSuccessionTimerStart());
        }, "SuccessionSenior", "SuccessionJunior");
    }

    // EVT-96 (its branch: the successor chosen while offline is kept pending and appointed at his login)
    @Test
    void anOfflineSuccessorIsAppointedWhenHeLogsIn() {
        ServerPlayerEntity away = marineUpForAdmiral("SuccessionAway", -33100);
        ServerWorld world = away.func_71121_q();
        NavyData navy = NavyData.get(world);
        withSeatsLent(world, () -> {
            Game.run("clickat 95 110");
            Game.run("clickat 210 110");
            Game.run("press Confirm");
            nextCheck(world);
            Game.run("leave SuccessionAway");
            ageTimer(navy);
            nextCheck(world);
            assertEquals(away.func_110124_au(), navy.getPendingFleetSuccessor());
            assertNull(navy.getFleetAdmiralUUID());

            String shown = Game.run("join SuccessionAway");
            assertTrue(shown.contains("[SuccessionAway] §6§l[World Government] §r§f" + DECREE), shown);
            assertTrue(navy.isFleetAdmiral(away.func_110124_au()));
            assertNull(navy.getPendingFleetSuccessor());
        }, "SuccessionAway");
    }
}
