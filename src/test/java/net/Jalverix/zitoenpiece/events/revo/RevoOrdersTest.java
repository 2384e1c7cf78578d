package net.Jalverix.zitoenpiece.events.revo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.RevoDirectiveData;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

/** What comes down the line to revolutionaries: missions on duty, directives to seat holders. */
class RevoOrdersTest {

    // EVT-99 (a revolutionary on duty is given missions)
    @Test
    void anActiveRevolutionaryIsGivenOrders() {
        ServerPlayerEntity revo = Game.join("EvtRevoActive");
        Game.run("faction revolutionary");
        Game.run("stats");
        Game.run("press The Cause");
        Game.run("press Duties");
        assertTrue(Game.run("press Go Active").contains("You are active."));
        assertFalse(RevoMissionManager.getInstance().hasActiveMission(revo.func_110124_au()));
        String shown = Game.run("tick 800");
        assertTrue(shown.contains("[EvtRevoActive] (action bar) §2[Revolutionary HQ] §fNew orders: "), shown);
        assertTrue(RevoMissionManager.getInstance().hasActiveMission(revo.func_110124_au()));
        Game.run("/mission revo clear EvtRevoActive");
        Game.run("stats");
        Game.run("press The Cause");
        Game.run("press Duties");
        Game.run("press Go Quiet");
    }

    // a field mission whose enemies went with a relog sends them again on arrival, and clearing them ends it
    @Test
    void aFieldMissionLeftByARelogCanStillBeCleared() {
        ServerPlayerEntity revo = Game.join("EvtRevoRelog");
        Game.run("faction revolutionary");
        Game.run("/mission revo assign EvtRevoRelog sol_tax");
        BlockPos site = RevoMissionManager.getInstance().getActiveMission(revo.func_110124_au()).targetPos;
        String there = "move " + site.func_177958_n() + " " + site.func_177956_o() + " " + site.func_177952_p();
        Game.run(there);
        Game.run("tick 100"); // in position: the bandits come
        Game.run("leave EvtRevoRelog");
        revo = Game.join("EvtRevoRelog");
        Game.run(there);
        Game.run("tick 100");
        for (UUID id : new ArrayList<>(RevoMissionManager.getInstance().getActiveMission(revo.func_110124_au()).spawnedEntities)) {
            Entity bandit = revo.func_71121_q().func_217461_a(id);
            if (bandit != null) Game.run("kill " + bandit.func_145782_y());
        }
        Game.run("tick 100");
        assertFalse(RevoMissionManager.getInstance().hasActiveMission(revo.func_110124_au()));
    }

    // EVT-100 (a revolutionary seat holder receives a directive once the hour since the last one has passed)
    @Test
    void aSeatHolderIsGivenADirectiveWhenHisTimeComes() {
        ServerPlayerEntity officer = Game.join("EvtRevoSeat");
        Game.run("faction revolutionary");
        Game.run("/revo army west");
        Game.run("/revo rank officer");
        RevoDirectiveData data = RevoDirectiveData.get(officer.func_71121_q());
        Game.run("tick 100"); // first seen: his clock starts
        assertTrue(data.hasLastAssigned(officer.func_110124_au()));
        Game.run("tick 200");
        assertFalse(data.hasActive(officer.func_110124_au()));
        // The directives come an hour to an hour and forty minutes apart: that time has gone by since the last.
        data.setLastAssigned(officer.func_110124_au(), officer.func_71121_q().func_82737_E() - 120000L);
        String shown = Game.run("tick 100");
        assertTrue(shown.contains("§eLocation: X:") && shown.contains("§c (30 minutes)"), shown);
        assertTrue(data.hasActive(officer.func_110124_au()));
        data.remove(officer.func_110124_au());
        Game.run("/revo vacate");
    }

    // EVT-99 (a field mission's mob killed by another player still counts for the mission that spawned it)
    @Test
    void aWaveMobKilledByAnotherPlayerCountsForTheRevolutionarysMission() {
        ServerPlayerEntity revo = Game.join("EvtRevoWaveOwner");
        Game.run("move 32600 64 46000");
        Game.run("faction revolutionary");
        Game.run("/mission revo assign EvtRevoWaveOwner sol_tax");
        RevoMissionManager.ActiveMission mission = RevoMissionManager.getInstance().getActiveMission(revo.func_110124_au());
        Game.run("move " + mission.targetPos.func_177958_n() + " 64 " + mission.targetPos.func_177952_p());
        Game.run("tick 100");
        MobEntity mob = (MobEntity) revo.func_71121_q().func_217461_a(mission.spawnedEntities.get(0));

        ServerPlayerEntity helper = Game.join("EvtRevoWaveHelper");
        helper.func_110148_a(Attributes.field_233823_f_).func_111128_a(1000.0D);
        Game.run("move " + mob.func_226277_ct_() + " " + mob.func_226278_cu_() + " " + (mob.func_226281_cx_() + 1));
        Game.run("attack " + mob.func_145782_y());
        assertFalse(mob.func_70089_S());
        assertFalse(mission.spawnedEntities.contains(mob.func_110124_au()), "the kill is taken off the revolutionary's wave");
        Game.run("/mission revo clear EvtRevoWaveOwner");
    }
}
