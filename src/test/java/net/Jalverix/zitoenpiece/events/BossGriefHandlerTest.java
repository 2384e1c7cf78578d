package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/** A mob's explosion clears blocks only if the mob griefing event lets it; the mod's bosses are denied. */
class BossGriefHandlerTest {

    /** The mob spawned at x 7800 + offset explodes next to a stone block; whether the block is still there. */
    private static boolean stoneSurvives(String mob, int offset) {
        ServerWorld world = Game.join("EvtGriefWatcher").func_71121_q();
        int x = 7800 + offset;
        Game.run("place minecraft:stone " + (x + 1) + " 64 0");
        String spawned = Game.run("spawn " + mob + " " + x + " 64 0").trim();
        Entity exploder = world.func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1)));
        AbilityHelper.newExplosion(exploder, world, x, 64, 0, 2).doExplosion();
        return !world.func_175623_d(new BlockPos(x + 1, 64, 0));
    }

    // EVT-62 (mod bosses do not grief blocks)
    @Test
    void aBossExplosionLeavesTheBlocks() {
        assertTrue(stoneSurvives("zitoenpiece:moria", 0));
        assertFalse(stoneSurvives("minecraft:villager", 50), "another mob's explosion clears them");
    }

    // a boss's own blast asks the grief rule
    @Test
    void doflamingosOverheatHurtsButLeavesTheGround() {
        ServerPlayerEntity player = Game.join("EvtGriefTarget");
        Game.run("move 7900 64 400");
        String spawned = Game.run("spawn zitoenpiece:doflamingo 7902 64 400").trim();
        LivingEntity boss = (LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1)));
        Game.run("tick 1");
        boss.func_70606_j(boss.func_110138_aP() / 2); // his second phase, with Overheat
        Game.run("tick 1");
        Game.run("attack " + boss.func_145782_y());
        Game.run("move 7912 64 400");
        Game.run("tick 5");
        assertTrue(player.func_110143_aJ() < player.func_110138_aP(), "the blast reached him");
        assertFalse(player.func_71121_q().func_175623_d(new BlockPos(7912, 63, 400)));
    }
}
