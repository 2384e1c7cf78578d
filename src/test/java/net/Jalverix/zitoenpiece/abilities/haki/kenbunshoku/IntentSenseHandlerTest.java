/*
 * Checks the Intent Sense dodge key. Pressed without the passive, the key is handled but starts no
 * stance. Once the passive is added to both the server player and the client player, the key
 * starts the stance, and a 2.0 hit then leaves the player at full value.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

class IntentSenseHandlerTest {

    // ABL-11
    // CLI-54 (Intent Sense dodge key)
    @Test
    void dodgeKeyStartsTheStanceOnlyForAPlayerWithIntentSense() {
        ServerPlayerEntity attacker = Game.join("DodgeKeyAttacker");
        ServerPlayerEntity player = Game.join("DodgeKeyTester");
        // The key must be known to the harness rather than answered with "nothing to do", so the
        // missing stance comes down to the missing passive.
        assertTrue(!Game.run("key key.zitoenpiece.intent_sense_dodge").contains("nothing to do"));
        Game.run("tick 1");
        assertFalse(IntentSenseHandler.isDodgeStanceActive(player));

        // The passive is held on both sides, as the base mod keeps it once synced.
        for (PlayerEntity side : new PlayerEntity[] {player, Minecraft.func_71410_x().field_71439_g}) {
            AbilityDataCapability.get(side).addPassiveAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get().createAbility());
        }
        Game.run("key key.zitoenpiece.intent_sense_dodge");
        Game.run("tick 1");
        assertTrue(IntentSenseHandler.isDodgeStanceActive(player));
        player.func_70097_a(DamageSource.func_76365_a(attacker), 2.0F);
        // The assert compares func_110143_aJ with func_110138_aP, so the hit must have had no
        // effect at all on the player.
        assertEquals(player.func_110138_aP(), player.func_110143_aJ());
    }
}
