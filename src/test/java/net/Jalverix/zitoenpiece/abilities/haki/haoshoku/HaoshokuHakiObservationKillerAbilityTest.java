/*
 * Checks the Haoshoku observation killer against a nearby player holding Foresight in slot 0. With
 * the killer's overuse 2000 short of the maximum, the output must not name the seer and Foresight
 * stays off cooldown. With overuse reset, the message appears, Foresight goes on cooldown and
 * overuse rises above zero.
 */
package net.Jalverix.zitoenpiece.abilities.haki.haoshoku;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiForesightAbility;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

class HaoshokuHakiObservationKillerAbilityTest {

    // ABL-13
    @Test
    void killerPutsNearbyForesightOnCooldownAndDoesNothingWhenExhausted() {
        ServerPlayerEntity seer = Game.join("KillerSeer");
        Game.run("move 4203 64 0");
        // The Foresight instance is created here and kept, so its cooldown can be read directly
        // after each use.
        KenbunshokuHakiForesightAbility foresight = KenbunshokuHakiForesightAbility.getRegisteredCore().createAbility();
        AbilityDataCapability.get(seer).setEquippedAbility(0, foresight);

        ServerPlayerEntity killer = Game.join("KillerTired");
        // The killer stands at x 4200, three blocks from the seer at 4203.
        Game.run("move 4200 64 0");
        IHakiData haki = HakiDataCapability.get(killer);
        haki.setBusoshokuHakiExp(150.0F);
        haki.setHakiOveruse(haki.getMaxOveruse() - 2000);
        String tired = Game.run("ability zitoenpiece:haoshoku_haki_observation_killer");
        assertFalse(tired.contains("[KillerSeer]"), tired);
        assertFalse(foresight.getComponent(ModAbilityKeys.COOLDOWN).get().isOnCooldown());

        haki.setHakiOveruse(0);
        String shown = Game.run("ability zitoenpiece:haoshoku_haki_observation_killer");
        assertTrue(shown.contains("You feel uneasy, finding it hard to focus"), shown);
        assertTrue(foresight.getComponent(ModAbilityKeys.COOLDOWN).get().isOnCooldown());
        // Overuse started this use at zero, so any positive value is what this use cost.
        assertTrue(haki.getHakiOveruse() > 0);
    }
}
