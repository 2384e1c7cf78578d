package net.Jalverix.zitoenpiece.init;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class ModSoundsTest {

    // WLD-50 (a mod sound played through the world reaches the player's client: Effect Nullification's charge lightning)
    @Test
    void chargingEffectNullificationPlaysTheModsLightningSoundToItsUser() {
        Game.join("WldSoundUser");
        Game.run("move -27000 64 27000");
        Game.run("ability zitoenpiece:haki_effect_nullification");
        String shown = Game.run("tick 10");
        assertTrue(shown.contains("[WldSoundUser] sound zitoenpiece:haki_lightning"), shown);
    }

    // WLD-50 (hearing range: the lightning, played at volume 3, reaches players within 48 blocks and no farther)
    @Test
    void theLightningIsHeardWithinItsRangeOnly() {
        Game.join("WldSoundNear");
        Game.run("move -27000 64 27540");
        Game.join("WldSoundFar");
        Game.run("move -27000 64 27560");
        Game.join("WldSoundCaster");
        Game.run("move -27000 64 27500");
        Game.run("ability zitoenpiece:haki_effect_nullification");
        String shown = Game.run("tick 10");
        assertTrue(shown.contains("[WldSoundNear] sound zitoenpiece:haki_lightning"), shown);
        assertFalse(shown.contains("[WldSoundFar]"), shown);
    }
}
