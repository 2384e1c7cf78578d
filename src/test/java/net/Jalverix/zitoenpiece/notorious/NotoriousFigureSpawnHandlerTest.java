/*
 * Checks that a roaming notorious figure appears once a player comes near an active spawn point,
 * and that killing it raises its doriki and counts the kill for that player. The test waits for
 * the handler to publish a spawn point and moves the player near it. It then finds the pool's
 * figure by the point's key and its world entity by UUID, and strikes until the entity falls.
 */
package net.Jalverix.zitoenpiece.notorious;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;

class NotoriousFigureSpawnHandlerTest {

    // SYS-41, SYS-42 (a roaming figure appears when a player nears his point; killed, he grows and is counted for the killer)
    @Test
    void aRoamingFigureAppearsNearAPlayerAndGrowsWhenDefeated() {
        ServerPlayerEntity player = Game.join("SysRoamer");
        // Up to three 300-tick waits, 900 ticks at most, stopping as soon as a point exists; if
        // none appears, the iterator's next() below throws.
        for (int i = 0; i < 3 && NotoriousFigureSpawnHandler.getActiveSpawnPoints().isEmpty(); i++) Game.run("tick 300");
        Map.Entry<Long, Vector3d> point = NotoriousFigureSpawnHandler.getActiveSpawnPoints().entrySet().iterator().next();
        Vector3d at = point.getValue();
        // Places the player 60 blocks from the point along z at height 64; the following 20 ticks
        // give the handler time to react.
        Game.run("move " + at.field_72450_a + " 64 " + (at.field_72449_c + 60));
        Game.run("tick 20");
        // The map entry's key is the figure's id in the pool, which links the point to the figure
        // and, through its UUID, to the live entity.
        NotoriousFigure figure = NotoriousFigurePool.get(player.func_71121_q()).getFigureById(point.getKey());
        Entity entity = player.func_71121_q().func_217461_a(figure.getUUID());
        assertEquals(figure.getCustomName(), entity.func_200201_e().getString());

        double doriki = figure.getDoriki();
        // Sets the attribute to 100000 so the blows below can end the figure within the 20
        // allowed.
        player.func_110148_a(Attributes.field_233823_f_).func_111128_a(100000.0D);
        // At most 20 attack-and-wait rounds; the loop ends early once func_70089_S turns false.
        for (int blow = 0; blow < 20 && entity.func_70089_S(); blow++) {
            Game.run("attack " + entity.func_145782_y());
            Game.run("tick 10");
        }
        assertFalse(figure.isAlive());
        // Doriki grows by 15 percent, within one point: a figure at 1000 should read about 1150.
        assertEquals(doriki * 1.15, figure.getDoriki(), 1.0);
        assertEquals(1, figure.getKillCountForPlayer(player.func_110124_au()));
    }
}
