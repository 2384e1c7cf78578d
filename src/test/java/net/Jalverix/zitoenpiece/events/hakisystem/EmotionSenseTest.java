/*
 * Checks a mastered Emotion Sense in two ways. With Aura Sense on, a blow hits harder and raises
 * the player's Sense stat, while without Aura it does neither. A mob that takes aim at the player
 * is also recorded on the client.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.client.haki.EmotionSenseClient;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

/** Emotion Sense, the mastered Observation Haki: harder blows with Aura on, and hostility felt. */
class EmotionSenseTest {

    // EVT-27, EVT-21, and their rule: without Aura Sense on, no buff and no Sense gained
    @Test
    void withAuraOnAMasteredEmotionSenseHitsHarderAndTrainsSense() {
        ServerPlayerEntity player = Game.join("EvtAuraStriker");
        Game.run("move 15400 64 -15000");
        Game.run("/haki awaken EvtAuraStriker kenbunshoku");
        Game.run("/haki master emotion_sense 3");
        String spawned = Game.run("spawn minecraft:villager 15402 64 -15000").trim();
        // The villager's id is the last word of the spawn reply.
        String villager = spawned.substring(spawned.lastIndexOf(' ') + 1);
        IHakiSubStats stats = HakiSubStatsCapability.get(player);
        float sense = stats.getKenSense();

        // Without Aura, the blow takes the villager from 20 to 19.0, a plain 1 damage.
        assertTrue(Game.run("attack " + villager).trim().endsWith("health 19.0"));
        assertEquals(sense, stats.getKenSense());
        Game.run("tick 20");
        // Using the ability once switches Aura Sense on.
        Game.run("ability mineminenomi:kenbunshoku_haki_aura");
        String shown = Game.run("attack " + villager).trim();
        // From 19.0 down to 17.9 is 1.1 damage, which is 10 % more than the plain blow.
        assertTrue(shown.endsWith("health 17.9"), shown);
        assertTrue(stats.getKenSense() > sense);
        // Using the ability again switches Aura off, and the villager is then removed.
        Game.run("ability mineminenomi:kenbunshoku_haki_aura");
        Game.run("kill " + villager);
    }

    // EVT-28
    @Test
    void aMobTakingAimAtTheSenserIsFelt() {
        Game.join("EvtHostilityFeeler");
        Game.run("move 15450 64 -15000");
        Game.run("/haki awaken EvtHostilityFeeler kenbunshoku");
        Game.run("/haki master emotion_sense 3");
        // The zombie is spawned four blocks from the player, and its id is the last word of the
        // reply.
        String spawned = Game.run("spawn minecraft:zombie 15454 64 -15000").trim();
        Entity zombie = Game.console().getPlayer().func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1)));
        // Forty ticks give the zombie time to choose the player as its target.
        Game.run("tick 40");
        // The aggro record is keyed by the zombie's UUID.
        assertTrue(EmotionSenseClient.isAggroOnLocalPlayer(zombie.func_110124_au()));
        zombie.func_70106_y();
    }
}
