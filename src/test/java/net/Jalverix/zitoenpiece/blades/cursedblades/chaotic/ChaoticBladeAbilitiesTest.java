/*
 * Drives the chaotic cursed blade's abilities through console commands, each test with its own
 * holdCursed player at a distinct x. Frenzy Slash and Storm Cutter are aimed at a villager placed
 * ahead on +z, and the test reads its health after some ticks. Trust gates are checked through the
 * refusal text. Outnumbered Fury compares one punch alone with one punch while two rival players
 * stand near.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.chaotic;

import static net.Jalverix.zitoenpiece.blades.Blades.holdCursed;
import static net.Jalverix.zitoenpiece.blades.Blades.punch;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class ChaoticBladeAbilitiesTest {

    /** A cursed blade left in hand keeps whispering (one timer for all) and rebelling in the tests after. */
    @AfterEach
    void putTheBladeAway() {
        Game.run("give minecraft:air");
    }

    // ABL-76
    @Test
    void frenzySlashHurtsTheTargetInFrontThenCoolsDown() {
        ServerPlayerEntity player = holdCursed("FrenzySlasher", 5600, "chaotic", 100);
        // The player faces +z from z 0, so this villager stands four blocks straight ahead.
        LivingEntity target = villager(player, 5600, 4);
        float before = target.func_110143_aJ();

        assertTrue(Game.run("ability zitoenpiece:chaotic_frenzy_slash").contains("Frenzy Slash used"));
        Game.run("tick 30");
        assertTrue(target.func_110143_aJ() < before, "health " + target.func_110143_aJ());
        // Used again at once, the ability must fail because the cooldown that began with the first
        // use still runs.
        assertTrue(Game.run("ability zitoenpiece:chaotic_frenzy_slash").contains("Frenzy Slash failed"));
    }

    // ABL-76
    @Test
    void bladeThatTrustsTooLittleRefusesTheFrenzy() {
        holdCursed("DistrustedFrenzy", 5650, "chaotic", 50);
        String shown = Game.run("ability zitoenpiece:chaotic_frenzy_slash");
        // Fifty trust sits below the 67 the message names, so the ability is refused.
        assertTrue(shown.contains("Need 67+ trust!"), shown);
    }

    // ABL-75
    @Test
    void outnumberedFuryHitsHarderWithPlayersAround() {
        ServerPlayerEntity player = holdCursed("FuryAlone", 23100, "chaotic", 10);
        float alone = punch(player);
        Game.join("FuryRivalOne");
        Game.run("move 23100 64 2");
        Game.join("FuryRivalTwo");
        Game.run("move 23100 64 -2");
        // Joining again makes FuryAlone the current player, so the console attack inside punch is
        // made by FuryAlone and not by the last rival.
        Game.join("FuryAlone");
        // With one rival two blocks south and one two blocks north, the punch must be exactly 1.1
        // times the lone one; a lone 5.0 must become 5.5, within 0.001.
        assertEquals(alone * 1.1F, punch(player), 0.001F);
        Game.run("leave FuryRivalOne");
        Game.run("leave FuryRivalTwo");
    }

    // ABL-77
    @Test
    void stormCutterNeedsATamedBladeAndHurtsTheTargetAhead() {
        ServerPlayerEntity player = holdCursed("StormCutter", 23200, "chaotic", 70);
        // Seventy trust is not tame; only after the trust is set to 100 does the next use succeed.
        assertTrue(Game.run("ability zitoenpiece:chaotic_storm_cutter").contains("Requires a tamed blade!"));
        Game.run("/blade cursedblade trust 100");
        LivingEntity target = villager(player, 23200, 4);
        assertTrue(Game.run("ability zitoenpiece:chaotic_storm_cutter").contains("Storm Cutter used"));
        Game.run("tick 40");
        assertTrue(target.func_110143_aJ() < target.func_110138_aP(), "health " + target.func_110143_aJ());
        target.func_70106_y();
    }
}
