/*
 * Tests the summons that a Celestial Dragon sends to an online admiral. nextCheck jumps the
 * world's game time forward to the handler's next check and plays it. The first test waits past
 * the quiet hour, reads the coordinates out of the summons, moves there, does the task and waits
 * for the next check to accept it. The second test checks that nothing comes just before the first
 * hour ends. Admirals are created and dismissed through AdmiralsTest, and dismissal sits in
 * finally blocks so any seat they took is given back.
 */
package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class AdmiralSummonHandlerTest {

    /** The world's time runs on by the given ticks, to the next summons check (every 100 ticks), and that tick is played. */
    private static String nextCheck(ServerWorld world, long later) {
        // At time 250 with later 0, this gives 250 + 99 - 50 = 299, and the tick plays 300, a
        // multiple of 100. With later 120000 it lands on 120300.
        world.setGameTime(world.func_82737_E() + later + 99L - (world.func_82737_E() + later) % 100L);
        return Game.run("tick 1");
    }

    // EVT-95 (an online Admiral is summoned by a Celestial Dragon within 1 h 40 min, goes there and carries out the task)
    @Test
    void anAdmiralAnswersTheCelestialDragonsSummons() {
        ServerPlayerEntity admiral = AdmiralsTest.admiral("EvtSummonedAdm", 28500, 74, 74);
        ServerWorld world = admiral.func_71121_q();
        try {
            // This first check records when the admiral was seen on duty, which starts the hour
            // with no summons.
            nextCheck(world, 0L); // the admiral is first seen on duty
            // The jump of 120,000 ticks plus the rounding comes to about 100 minutes, past the
            // quiet hour.
            String shown = nextCheck(world, 120_000L);
            // The groups capture X and Z, which may be negative, from the summons text.
            Matcher at = Pattern.compile("\\[Celestial Dragon\\] §r§f.*\n§eLocation: X:(-?\\d+) Z:(-?\\d+)§c \\(30 minutes\\)").matcher(shown);
            assertTrue(at.find(), shown);
            Game.run("move " + at.group(1) + " 64 " + at.group(2));
            // A check with no jump is enough for the handler to notice the admiral at the site.
            shown = nextCheck(world, 0L);
            assertTrue(shown.contains("[EvtSummonedAdm] (action bar) §d[Celestial Dragon] §fYou have arrived."), shown);

            AdmiralSummonHandler.ActiveSummon summon = AdmiralSummonHandler.getActiveSummon(admiral.func_110124_au());
            // A food delivery is fulfilled by holding either 8 golden carrots or 2 golden apples,
            // whichever the summons asks for.
            if (summon.type == AdmiralSummonHandler.SummonType.FOOD_DELIVERY) {
                Game.run(summon.wantsGoldenCarrots ? "stash minecraft:golden_carrot 8" : "stash minecraft:golden_apple 2");
            }
            admiral.func_110148_a(Attributes.field_233823_f_).func_111128_a(1000.0D);
            // The list is copied because mobs can leave it as they die; each mob takes up to 20
            // blows of 1000 damage, stopping once it is dead.
            for (UUID target : new ArrayList<>(summon.spawnedEntities)) {
                Entity mob = world.func_217461_a(target);
                for (int blow = 0; blow < 20 && mob.func_70089_S(); blow++) Game.run("attack " + mob.func_145782_y());
            }
            shown = nextCheck(world, 0L);
            assertTrue(shown.contains("[EvtSummonedAdm] §a§l[Celestial Dragon] §r§aThe World Noble is satisfied. You may leave."), summon.type + shown);
        } finally {
            // The attribute is set back to 1 even if the test fails, before the seat is given up.
            admiral.func_110148_a(Attributes.field_233823_f_).func_111128_a(1.0D);
            AdmiralsTest.dismiss(admiral);
        }
    }

    // EVT-95 (the rule: an Admiral first seen on duty hears nothing for the first hour)
    @Test
    void noSummonsComesInAnAdmiralsFirstHour() {
        ServerPlayerEntity admiral = AdmiralsTest.admiral("EvtUnsummonedAdm", 28600, 90, 90);
        ServerWorld world = admiral.func_71121_q();
        try {
            assertTrue(AdmiralData.get(world).isAdmiral(admiral.func_110124_au()));
            nextCheck(world, 0L);
            // The first check ends on a multiple of 100, M; this jump plays the tick at M +
            // 71,900, which is 3,595 seconds, just inside the first hour.
            String shown = nextCheck(world, 71_800L);
            assertFalse(shown.contains("[Celestial Dragon]"), shown);
            assertFalse(AdmiralSummonHandler.hasActiveSummon(admiral.func_110124_au()));
        } finally {
            AdmiralsTest.dismiss(admiral);
        }
    }
}
