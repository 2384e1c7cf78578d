/*
 * Boss fights on the row z -7800, each test at its own x, reusing NpcDealingsTest to place a
 * traitless player and to resolve spawned entities from the console's id. New bosses and drops are
 * found by comparing the world's entities before and after a command, so only this test's
 * additions count. Game.join switches which player later commands act for, which is how the tests
 * alternate between two players. Each test removes what it spawned, and the world-event and
 * admiral tests restore shared state even on failure or for later tests.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.client.screen.factions.AdmiralCodenameScreen;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.Jalverix.zitoenpiece.entities.NpcDealingsTest;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class BossFightsTest {

    private static ServerPlayerEntity fighter(String name, int x) {
        return NpcDealingsTest.at(name, x, -7800);
    }

    private static LivingEntity spawned(ServerPlayerEntity player, String what) {
        return (LivingEntity) NpcDealingsTest.spawned(player, what);
    }

    // WLD-70 (Lala grows 10% stronger for each new player fighting her, not for the same one again)
    @Test
    void lalaGrowsWithEachNewChallenger() {
        // The second challenger joins first so that joining the first one afterwards makes him the
        // player the attacks come from.
        ServerPlayerEntity second = fighter("Tw2LalaSecond", 48300);
        ServerPlayerEntity first = fighter("Tw2LalaFirst", 48300);
        LivingEntity lala = spawned(first, "zitoenpiece:lala 48303.5 64 -7799.5");
        Game.run("attack " + lala.func_145782_y());
        // After the first challenger the attribute's base value is 990; the same player striking
        // again must leave it there.
        assertEquals(990.0D, lala.func_110148_a(Attributes.field_233818_a_).func_111125_b(), 0.01D);
        Game.run("tick 10");
        Game.run("attack " + lala.func_145782_y());
        assertEquals(990.0D, lala.func_110148_a(Attributes.field_233818_a_).func_111125_b(), 0.01D);
        Game.join(second.func_200200_C_().getString());
        Game.run("attack " + lala.func_145782_y());
        // A new challenger adds 10%: 990 × 1.1 = 1089.
        assertEquals(1089.0D, lala.func_110148_a(Attributes.field_233818_a_).func_111125_b(), 0.01D);
        lala.func_70106_y();
    }

    // WLD-80 (Moria's blow takes a player's shadow; his death gives it back)
    @Test
    void moriaTakesAShadowAndGivesItBackWhenSlain() {
        ServerPlayerEntity player = fighter("Tw2Shadowless", 48400);
        Game.run("faction pirate");
        // Maximum and current health are raised to 1000 so Moria's blows do not end the player
        // before the shadow is taken.
        player.func_110148_a(Attributes.field_233818_a_).func_111128_a(1000.0D);
        player.func_70606_j(1000.0F);
        LivingEntity moria = spawned(player, "zitoenpiece:moria 48401.5 64 -7799.5");
        // The loop polls in steps of 5 ticks for at most 100 ticks and stops as soon as the shadow
        // is gone.
        for (int tick = 0; tick < 100 && EntityStatsCapability.get(player).hasShadow(); tick += 5) Game.run("tick 5");
        assertFalse(EntityStatsCapability.get(player).hasShadow());
        assertTrue(Game.run("kill " + moria.func_145782_y()).contains("dead"));
        assertTrue(EntityStatsCapability.get(player).hasShadow());
        // The attribute goes back to the default 20 for later tests.
        player.func_110148_a(Attributes.field_233818_a_).func_111128_a(20.0D);
    }

    // Enel swaps his staff for the Nonosama trident on his way into phase 3
    @Test
    void enelHoldsTheTridentInHisThirdPhase() {
        ServerPlayerEntity player = fighter("Tw2TridentWatcher", 48800);
        EnelEntity enel = (EnelEntity) spawned(player, "zitoenpiece:enel 48803.5 64 -7799.5");
        Game.run("tick 1"); // his first tick sets him to full health with the staff
        // 200 health must lie in phase 3's range, which the next two ticks switch him into,
        // trident included.
        enel.func_70606_j(200.0F);
        Game.run("tick 2");
        assertEquals(3, enel.getPhase());
        assertEquals("mineminenomi:nonosama_trident", enel.func_184614_ca().func_77973_b().getRegistryName().toString());
        enel.func_70106_y();
        player.func_71121_q().func_241113_a_(0, 0, false, false); // his storm ends with him
    }

    /** The boss a world event brings, started by the current player. */
    private static LivingEntity eventBoss(String event) {
        ServerWorld world = Game.console().getServer().func_241755_D_();
        // Stopping any running event first keeps an earlier event's entities out of the new
        // snapshot.
        Game.run("/worldevent stop");
        Set<Entity> before = new HashSet<>();
        world.getAllEntities().forEach(before::add);
        String shown = Game.run("/worldevent start " + event);
        assertTrue(shown.contains("Started event: " + event), shown);
        LivingEntity boss = null;
        for (Entity entity : world.getAllEntities()) {
            // Any new living non-player entity counts as the boss; if there are several, the last
            // one found is returned.
            if (!before.contains(entity) && entity instanceof LivingEntity && !(entity instanceof PlayerEntity)) boss = (LivingEntity) entity;
        }
        assertNotNull(boss);
        return boss;
    }

    // WLD-71 (Shanks, brought by his world event, slain by a player: counted as the player's boss kill)
    @Test
    void shanksSlainInHisEventIsCountedAsTheKillersBossKill() {
        ServerPlayerEntity player = fighter("Tw2ShanksSlayer", 48500);
        try {
            LivingEntity shanks = eventBoss("shanks_world_boss");
            // At 0.1 health the next attack is fatal, and the kill is credited to the attacking
            // player.
            shanks.func_70606_j(0.1F);
            assertTrue(Game.run("attack " + shanks.func_145782_y()).contains("dead"));
            assertTrue(EmperorAchievementData.get(player.func_71121_q()).hasKilledBoss(player.func_110124_au(), EmperorAchievementData.BOSS_SHANKS));
        } finally {
            Game.run("/worldevent stop");
        }
    }

    // WLD-72 (Shamrock, brought by his world event, falls to a player: three knots dropped, counted as the player's boss kill)
    @Test
    void shamrockSlainInHisEventDropsThreeKnots() {
        ServerPlayerEntity player = fighter("Tw2ShamrockSlayer", 48600);
        ServerWorld world = player.func_71121_q();
        try {
            LivingEntity shamrock = eventBoss("shamrock_world_boss");
            shamrock.func_70606_j(0.1F);
            // The snapshot is taken just before the kill so that only this death's drops are
            // counted.
            Set<Entity> before = new HashSet<>();
            world.getAllEntities().forEach(before::add);
            // The output of one more tick is appended because the defeat message may come on the
            // tick after the attack.
            String shown = Game.run("attack " + shamrock.func_145782_y()) + Game.run("tick 1");
            assertTrue(shown.contains("has been defeated by"), shown);
            int knots = 0;
            for (Entity entity : world.getAllEntities()) {
                // Stack sizes are summed, so one stack of 3 or three stacks of 1 both give 3;
                // counted knots are removed from the world.
                if (!before.contains(entity) && entity instanceof ItemEntity && ((ItemEntity) entity).func_92059_d().func_77973_b() == ModItems.KNOT) {
                    knots += ((ItemEntity) entity).func_92059_d().func_190916_E();
                    entity.func_70106_y();
                }
            }
            assertEquals(3, knots);
            assertTrue(EmperorAchievementData.get(world).hasKilledBoss(player.func_110124_au(), EmperorAchievementData.BOSS_SHAMROCK));
        } finally {
            Game.run("/worldevent stop");
        }
    }

    // WLD-82 (an NPC Admiral's 1v1: another player's blow is refused; the challenger's win opens the codename picker)
    @Test
    void anNpcAdmiralFightsOnlyHisChallenger() {
        ServerPlayerEntity bystander = fighter("Tw2AdmiralMeddler", 48700);
        ServerPlayerEntity challenger = fighter("Tw2AdmiralDuelist", 48700);
        Game.run("faction marine");
        Game.run("tick 200"); // the old generation is rolled on a player's 200th tick
        String codename = null;
        for (OldGenerationData.NpcAdmiral admiral : OldGenerationData.get(challenger.func_71121_q()).getNpcAdmirals()) {
            // Only an admiral who is alive and not already in the world can be spawned, and the
            // last such admiral is chosen.
            if (admiral.isAlive() && !admiral.isSpawnedInWorld()) codename = admiral.codename;
        }
        Set<Entity> before = new HashSet<>();
        challenger.func_71121_q().getAllEntities().forEach(before::add);
        assertTrue(Game.run("/navy spawnboss " + codename).contains("Spawned NPC Admiral Boss: " + codename));
        NpcAdmiralBossEntity admiral = null;
        for (Entity entity : challenger.func_71121_q().getAllEntities()) {
            if (!before.contains(entity) && entity instanceof NpcAdmiralBossEntity) admiral = (NpcAdmiralBossEntity) entity;
        }
        float health = admiral.func_110143_aJ();
        Game.join("Tw2AdmiralMeddler");
        assertTrue(Game.run("attack " + admiral.func_145782_y()).contains("This is a 1v1 challenge. Do not interfere."));
        // Unchanged health shows the outsider's blow was refused, not merely reported.
        assertEquals(health, admiral.func_110143_aJ());

        Game.join("Tw2AdmiralDuelist");
        admiral.func_70606_j(0.1F);
        assertTrue(Game.run("attack " + admiral.func_145782_y()).contains("dead"));
        Game.run("tick 1");
        // The codename picker must be the screen open after the win; the assertion message shows
        // whatever screen is open instead.
        assertTrue(ClientControls.screen() instanceof AdmiralCodenameScreen, String.valueOf(ClientControls.screen()));
        Game.run("close");
        Game.run("/oldgen revive " + codename); // back in his seat for the other tests
    }
}
