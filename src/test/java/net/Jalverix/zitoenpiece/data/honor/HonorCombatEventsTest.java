/*
 * Checks that a player with 1000 doriki who attacks a weaker player first and then kills him loses
 * honor. The loss equals the configured honor penalty, and he is told about it in chat. The two
 * players stand one block apart, far from the other tests.
 */
package net.Jalverix.zitoenpiece.data.honor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class HonorCombatEventsTest {

    // DAT-113
    @Test
    void aStrongPlayerWhoStartsAFightAndKillsAWeakOneLosesHonor() {
        ServerPlayerEntity weak = Game.join("HonorWeakling");
        TraitCapability.get(weak).setTrait(Trait.TRAITLESS); // the login roll is random (Sturdy refuses the first lethal hit)
        Game.run("move 33900 64 31501");
        ServerPlayerEntity bully = Game.join("HonorBully");
        Game.run("move 33900 64 31500");
        Game.run("doriki 1000");
        bully.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        // Honor is read before the fight so that the final check compares the loss against the
        // config value and not a fixed number.
        int before = HonorHelper.getHonor(bully);
        Game.run("attack " + weak.func_145782_y()); // knocked down
        Game.run("tick 10");
        // The second attack, 10 ticks after the first, is the one whose output carries the honor
        // message.
        String shown = Game.run("attack " + weak.func_145782_y());
        assertTrue(shown.contains("[HonorBully] §cYour honor has decreased."), shown);
        assertEquals(before - JalverixPieceConfig.COMMON.honorPenalty.get(), HonorHelper.getHonor(bully));
    }
}
