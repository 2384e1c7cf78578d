/*
 * Tests how Mihawk's death is credited. When a player's blow kills him, his new drops must include
 * five black dye in total and the kill must be recorded for that player's id in
 * EmperorAchievementData. When he dies to the kill command, nothing is recorded. The boss is found
 * through the id taken from the last word of the spawn command's output.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.world.server.ServerWorld;

class MihawkEntityTest {

    // WLD-73 (Mihawk slain: five black dye, the player's boss kill)
    @Test
    void mihawkSlainByAPlayerDropsBlackDyeAndCountsAsTheirBossKill() {
        ServerPlayerEntity player = Game.join("MihawkSlayer");
        ServerWorld world = Game.console().getServer().func_241755_D_();
        String shown = Game.run("spawn zitoenpiece:mihawk");
        // The id is the last space-separated word of the spawn output; trim drops any trailing
        // newline before parsing.
        int id = Integer.parseInt(shown.substring(shown.lastIndexOf(' ') + 1).trim());
        MihawkEntity mihawk = (MihawkEntity) world.func_73045_a(id);
        Game.run("tick 5");
        // Worn down to the last of his health; the player's blow, however much his armour takes off, finishes him.
        mihawk.func_70606_j(0.1F);
        // Entities are recorded before the blow, so only items dropped by this death are counted
        // below and items left by other tests are ignored.
        Set<Entity> before = new HashSet<>();
        world.getAllEntities().forEach(before::add);
        shown = Game.run("attack " + id);
        // The attack output must report the death; the output is given as the failure message.
        assertTrue(shown.contains("dead"), shown);

        int dye = 0;
        for (Entity entity : world.getAllEntities()) {
            if (!before.contains(entity) && entity instanceof ItemEntity
                    && ((ItemEntity) entity).func_92059_d().func_77973_b() == Items.field_222086_lz) {
                // Stack sizes are summed, so one stack of five and five stacks of one both give 5.
                dye += ((ItemEntity) entity).func_92059_d().func_190916_E();
                // The counted drops are removed from the world once they have been counted.
                entity.func_70106_y();
            }
        }
        assertEquals(5, dye);
        assertTrue(EmperorAchievementData.get(world).hasKilledBoss(player.func_110124_au(), EmperorAchievementData.BOSS_MIHAWK));
    }

    // WLD-73 (no player's kill: counted for no one)
    @Test
    void mihawkDyingWithoutAPlayerCountsForNoOne() {
        ServerPlayerEntity player = Game.join("MihawkBystander");
        ServerWorld world = Game.console().getServer().func_241755_D_();
        String shown = Game.run("spawn zitoenpiece:mihawk");
        // The id is kept as text because it goes straight into the kill command.
        String id = shown.substring(shown.lastIndexOf(' ') + 1).trim();
        assertTrue(Game.run("kill " + id).contains("dead"));
        assertFalse(EmperorAchievementData.get(world).hasKilledBoss(player.func_110124_au(), EmperorAchievementData.BOSS_MIHAWK));
    }
}
