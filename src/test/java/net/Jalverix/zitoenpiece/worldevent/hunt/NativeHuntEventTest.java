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
import xyz.pixelatedw.mineminenomi.init.ModEntities;

class NativeHuntEventTest {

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
}
