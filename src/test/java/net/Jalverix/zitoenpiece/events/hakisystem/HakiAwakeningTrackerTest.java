package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.IntentSenseHandler;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakiAwakeningTrackerTest {

    @Test
    void observationAwakeningGivesTheIntentSenseDodge() {
        ServerPlayerEntity player = Game.join("IntentAwakener");
        Game.run("key key.zitoenpiece.intent_sense_dodge");
        Game.run("tick 1");
        assertFalse(IntentSenseHandler.isDodgeStanceActive(player));

        assertTrue(Game.run("/haki awaken @s kenbunshoku").contains("You have awakened Observation Haki!"));
        Game.run("key key.zitoenpiece.intent_sense_dodge");
        Game.run("tick 1");
        assertTrue(IntentSenseHandler.isDodgeStanceActive(player));
    }
}
