/*
 * Checks what a player's Haki keeps across death and respawn, where the respawned player is a new
 * object. Stat tokens, the Armament awakening and an equipped profession ability carry over. An
 * Observation awakening saved without Intent Sense gets that ability on respawn. A player who
 * awakened nothing gets nothing.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

/** What a player's haki comes back with after death. */
class HakiDeathCloneTest {

    /** The player dies and respawns; answers the new player. */
    private static ServerPlayerEntity diesAndRespawns(ServerPlayerEntity player) {
        Game.run("kill " + player.func_145782_y());
        Game.run("respawn");
        return Game.console().getPlayer();
    }

    // EVT-35, EVT-37, EVT-38
    @Test
    void tokensAbilitiesAndAwakeningOutliveDeath() {
        ServerPlayerEntity player = Game.join("EvtHakiDier");
        Game.run("move 15500 64 -15000");
        Game.run("/haki awaken EvtHakiDier busoshoku");
        // Seven stat tokens are granted, and the cook profession's ability is equipped.
        Game.run("/haki token 7");
        Game.run("/profession set cook");
        Game.run("ability zitoenpiece:cook");
        // The slot is recorded before death so that the same slot can be used afterwards.
        int slot = AbilityDataCapability.get(player).getEquippedAbilitySlot(ModProfessionAbilities.COOK.get());

        ServerPlayerEntity back = diesAndRespawns(player);
        // A missing capability maps to 0 and fails the check.
        assertEquals(7, WillpowerDataCapability.get(back).map(IWillpowerData::getAvailableStatTokens).orElse(0).intValue());
        assertTrue(AwakeningStatsCapability.get(back).isBusoAwakened());
        // Beef is given so that Cook has something to use; using it by slot number shows the slot
        // survived.
        Game.run("give minecraft:beef");
        assertTrue(Game.run("ability " + slot).contains("Cook used"));
    }

    // EVT-36, and its rule: a player who awakened nothing is granted nothing
    @Test
    void anAwakeningSavedWithoutItsAbilityGrantsItOnRespawn() {
        // A player with no awakening dies and comes back without Intent Sense.
        ServerPlayerEntity plain = diesAndRespawns(Game.join("EvtRegrantPlain"));
        assertFalse(AbilityDataCapability.get(plain).hasUnlockedAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get()));

        ServerPlayerEntity player = Game.join("EvtRegranted");
        Game.run("move 15510 64 -15000");
        AwakeningStatsCapability.get(player).setKenAwakened(true); // as saved before Intent Sense came with it
        // Before death, the flag is set but the ability is not yet unlocked.
        assertFalse(AbilityDataCapability.get(player).hasUnlockedAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get()));
        ServerPlayerEntity back = diesAndRespawns(player);
        // Respawning grants the ability that the saved awakening was missing.
        assertTrue(AbilityDataCapability.get(back).hasUnlockedAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get()));
    }
}
