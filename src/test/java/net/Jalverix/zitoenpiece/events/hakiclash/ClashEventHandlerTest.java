/*
 * Checks Armament Haki clashes between players with hardening on. Clash rolls are forced to
 * succeed, and two players trade blows to lock together as partners. During the lock no blow
 * lands. When one of them leaves, the pairing and the block on damage both end. A second test runs
 * two locked pairs at once and checks that ending one pair leaves the other pair's clash pose in
 * place.
 */
package net.Jalverix.zitoenpiece.events.hakiclash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.animations.ClashAnimationState;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** Armament clashes: two hardened fighters trading blows are locked together. */
class ClashEventHandlerTest {

    /**
     * Joins the named player, clears their trait, moves them to x, and gives them Armament Haki
     * with hardening on. Each call leaves this player as the one who runs the commands.
     */
    private static ServerPlayerEntity hardened(String name, int x) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move " + x + " 64 -15000");
        Game.run("/haki awaken " + name + " busoshoku");
        Game.run("ability mineminenomi:busoshoku_haki_hardening");
        return player;
    }

    /** Runs the blows with every clash roll succeeding, then puts the configured chance back. */
    private static void withCertainClashes(Runnable blows) {
        // The configured chance is kept so that it can be put back once the blows are done.
        int chance = JalverixPieceConfig.CLASH_TRIGGER_CHANCE.get();
        // A chance of 100 means every blow's clash roll succeeds.
        JalverixPieceConfig.CLASH_TRIGGER_CHANCE.set(100);
        try {
            blows.run();
        } finally {
            JalverixPieceConfig.CLASH_TRIGGER_CHANCE.set(chance);
        }
    }

    // EVT-49, EVT-50
    @Test
    void tradedHardenedBlowsLockBothUntilOneLeaves() {
        ServerPlayerEntity first = hardened("EvtArmClashA", 16300);
        ServerPlayerEntity second = hardened("EvtArmClashB", 16301);
        withCertainClashes(() -> {
            // The second player, who joined last, hits the first. The first then hits back, and
            // that traded blow starts the lock.
            Game.run("attack " + first.func_145782_y());
            Game.join("EvtArmClashA");
            Game.run("attack " + second.func_145782_y());
        });
        assertEquals(second.func_110124_au(), ClashEventHandler.getClashPartner(first.func_110124_au()));
        // Ten ticks pass before the blow that must not land.
        Game.run("tick 10");
        float health = second.func_110143_aJ();
        // The first player, still the one running commands, hits the partner and deals no damage.
        Game.run("attack " + second.func_145782_y());
        assertEquals(health, second.func_110143_aJ(), "no blow lands during the lock");

        Game.run("leave EvtArmClashA");
        // Leaving ends the clash for both sides, so the remaining player no longer has a partner.
        assertNull(ClashEventHandler.getClashPartner(second.func_110124_au()));
        Game.join("EvtArmClashBystander");
        Game.run("move 16302 64 -15000");
        // A bystander's bare-handed blow now lands for 1. For example, 20 health is shown
        // afterwards as "health 19.0".
        assertTrue(Game.run("attack " + second.func_145782_y()).trim().endsWith("health " + (health - 1.0F)));
    }

    // EVT-49 (two clashes at once: the end of one leaves the other's pose)
    @Test
    void theEndOfOneClashLeavesAnotherPairPosed() {
        ServerPlayerEntity first = hardened("EvtPairOneA", 16400);
        ServerPlayerEntity second = hardened("EvtPairOneB", 16401);
        ServerPlayerEntity third = hardened("EvtPairTwoA", 16500);
        ServerPlayerEntity fourth = hardened("EvtPairTwoB", 16501);
        // Each pair trades blows in turn. Joining before each attack switches who strikes: fourth
        // hits third, third hits fourth, second hits first, and first hits second.
        withCertainClashes(() -> {
            Game.run("attack " + third.func_145782_y());
            Game.join("EvtPairTwoA");
            Game.run("attack " + fourth.func_145782_y());
            Game.join("EvtPairOneB");
            Game.run("attack " + first.func_145782_y());
            Game.join("EvtPairOneA");
            Game.run("attack " + second.func_145782_y());
        });
        // One tick passes so that the clash pose is applied before it is read.
        Game.run("tick 1");
        assertTrue(ClashAnimationState.isClashing(first) && ClashAnimationState.isClashing(third));

        Game.run("leave EvtPairOneA");
        // Another tick passes so that the end of the first pair's clash reaches the poses.
        Game.run("tick 1");
        assertFalse(ClashAnimationState.isClashing(second));
        assertTrue(ClashAnimationState.isClashing(third) && ClashAnimationState.isClashing(fourth));
    }
}
