package net.Jalverix.zitoenpiece.worldevent.hunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

class NativeHuntEventTest {

    // SYS-09 (the Native Hunting Competition finds its site on land)
    @Test
    void theHuntTakesPlaceOnLandAwayFromWhereItWasCalled() {
        Game.join("HuntWitness");
        Game.join("HuntCaller");
        Game.run("/worldevent stop");
        String shown = Game.run("/worldevent start native_hunting_competition 11000 64 0");
        Matcher site = Pattern.compile("descended for sport at X:(-?\\d+) Z:(-?\\d+)\\.").matcher(shown);
        assertTrue(site.find(), shown);
        // Without land the hunt would fall back to the place given to the command.
        assertFalse(site.group(1).equals("11000") && site.group(2).equals("0"), shown);
        Game.run("/worldevent stop");
    }


    /** The hunt brings the base mod's marines and a wave of pirate raiders; a marine scores by killing a raider. */
    // SYS-09, SYS-10 (the hunt's marines and raiders spawn; a marine scores a raider kill)
    @Test
    void marinesAndRaidersComeAndAMarineScoresARaiderKill() {
        ServerPlayerEntity marine = Game.join("HuntMarine");
        Game.run("faction marine");
        Game.run("/worldevent start native_hunting_competition 6000 64 6000");
        try {
            Game.run("tick 110");
            ServerWorld world = marine.func_71121_q();
            List<Entity> marines = world.func_217482_a(ModEntities.MARINE_GRUNT.get(), Entity::func_70089_S);
            marines.addAll(world.func_217482_a(ModEntities.MARINE_BRUTE.get(), Entity::func_70089_S));
            marines.addAll(world.func_217482_a(ModEntities.MARINE_CAPTAIN.get(), Entity::func_70089_S));
            assertFalse(marines.isEmpty());

            // The hunt's own raiders: pirates of other jobs (a mission's, a quest's) may be about in the world too.
            Predicate<Entity> raiding = entity -> entity.func_70089_S() && HuntDeathHandler.activeHunt().isRaider(entity.func_110124_au());
            List<Entity> raiders = world.func_217482_a(ModEntities.PIRATE_GRUNT.get(), raiding);
            raiders.addAll(world.func_217482_a(ModEntities.PIRATE_BRUTE.get(), raiding));
            raiders.addAll(world.func_217482_a(ModEntities.PIRATE_CAPTAIN.get(), raiding));
            assertFalse(raiders.isEmpty());
            LivingEntity raider = (LivingEntity) raiders.get(0);
            raider.func_70606_j(1.0F);
            assertTrue(Game.run("attack " + raider.func_145782_y()).contains("dead"));
            assertEquals(2, HuntDeathHandler.activeHunt().getScoreboard().getPoints(marine.func_110124_au()));
        } finally {
            Game.run("/worldevent stop");
        }
    }

    // SYS-11, SYS-12 (a WG Jailer handcuffs a raider and scores; the hunt's end pays him trebled as his side's top scorer)
    @Test
    void aJailerWhoCuffsARaiderIsPaidWhenTheHuntEnds() {
        ServerPlayerEntity jailer = Game.join("SysHuntJailer");
        Game.run("/wg rank jailer cellblock_guard");
        Game.run("/worldevent stop");
        Game.run("/worldevent start native_hunting_competition 7000 64 7000");
        Game.run("tick 110");
        NativeHuntEvent hunt = HuntDeathHandler.activeHunt();
        Entity raider = null;
        for (Entity entity : jailer.func_71121_q().func_217482_a(ModEntities.PIRATE_GRUNT.get(), entity -> hunt.isRaider(entity.func_110124_au()))) raider = entity;
        if (raider == null) {
            for (Entity entity : jailer.func_71121_q().func_217482_a(ModEntities.PIRATE_BRUTE.get(), entity -> hunt.isRaider(entity.func_110124_au()))) raider = entity;
        }
        Game.run("move " + raider.func_226277_ct_() + " " + raider.func_226278_cu_() + " " + (raider.func_226281_cx_() + 2));
        Game.run("give mineminenomi:normal_handcuffs");
        assertTrue(Game.run("interact " + raider.func_145782_y()).contains("[SysHuntJailer] §7Prisoner taken."));
        assertFalse(raider.func_70089_S());

        double doriki = EntityStatsCapability.get(jailer).getDoriki();
        String shown = Game.run("/worldevent stop");
        assertTrue(shown.contains("[SysHuntJailer] §fThe hunt ends. 4 points."), shown);
        assertTrue(shown.contains("[SysHuntJailer] §fYou outscored everyone of your standing. The reward is trebled."), shown);
        assertEquals(doriki + 4 * 3 * 12, EntityStatsCapability.get(jailer).getDoriki(), 0.01);
    }
}
