/*
 * Checks that being granted the Ender Dragon kill advancement marks the player as a dragon slayer
 * and raises their Conqueror's awakening score.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakiAwakeningAdvancementTest {

    @Test
    void slayingTheEnderDragonAddsToTheConquerorsScore() {
        ServerPlayerEntity player = Game.join("EvtDragonSlayer");
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        float before = stats.getConqAwakeningScore();
        // "only" grants just this one advancement, not the ones before it.
        String shown = Game.run("/advancement grant EvtDragonSlayer only minecraft:end/kill_dragon");
        assertTrue(shown.contains("Granted the advancement [minecraft:end/kill_dragon] to EvtDragonSlayer"), shown);
        assertTrue(stats.hasKilledDragonAdvancement());
        // If the check fails, the message shows the score after and before the grant.
        assertTrue(stats.getConqAwakeningScore() > before, stats.getConqAwakeningScore() + " after " + before);
    }
}
