/*
 * Checks handcuffing by interaction. A player still on his feet is not cuffed. Once one strong
 * blow has knocked him down, using the cuffs succeeds, gives him the handcuffed effect and uses
 * one of two pairs. A further blow then leaves his health at 10.0.
 */
package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;

class HandcuffRightClickHandlerTest {

    /**
     * True when any of the player's active effects is HandcuffedEffect.
     */
    private static boolean cuffed(ServerPlayerEntity player) {
        return player.func_70651_bq().stream().anyMatch(e -> e.func_188419_a() instanceof HandcuffedEffect);
    }

    // EVT-13, and its rule: a player still on his feet is not cuffed
    @Test
    void aKnockedDownPlayerIsCuffedWithOnePair() {
        ServerPlayerEntity victim = Game.join("EvtCuffVictim");
        TraitCapability.get(victim).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 15801 64 -15000");
        ServerPlayerEntity cuffer = Game.join("EvtCuffer");
        TraitCapability.get(cuffer).setTrait(Trait.TRAITLESS); // the login roll is random
        // This attribute is raised to 100 on the cuffer so that his single attack below knocks the
        // victim down.
        cuffer.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("move 15800 64 -15000");
        Game.run("give mineminenomi:normal_handcuffs 2");
        Game.run("interact " + victim.func_145782_y());
        // Interacting before any blow must not cuff him.
        assertFalse(cuffed(victim));

        Game.run("attack " + victim.func_145782_y());
        // The interaction's output must be exactly SUCCESS once the victim is down.
        assertEquals("SUCCESS", Game.run("interact " + victim.func_145782_y()).trim());
        assertTrue(cuffed(victim));
        // Two pairs were given and one is used, so one is left in the cuffer's main hand.
        assertEquals(1, cuffer.func_184614_ca().func_190916_E());
        String hit = Game.run("attack " + victim.func_145782_y()).trim();
        // The output must end with the victim alive at health 10.0, which shows the blow after
        // cuffing did not kill him.
        assertTrue(hit.endsWith("alive health 10.0"), "the cuffed are spared for a while: " + hit);
    }
}
