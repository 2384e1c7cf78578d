/*
 * Checks that a kill appears on the biography screen, which opens from the stats screen. The
 * killer gets 100 extra base attack damage and attacks twice, ten ticks apart. The first attack
 * knocks the victim down and the second kills.
 */
package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class BiographyScreenTest {

    // DAT-114, DAT-115
    @Test
    void theHeadOnTheStatsScreenOpensTheBiographyCountingAPlayerKilled() {
        ServerPlayerEntity victim = Game.join("BioVictim");
        Game.run("move 34000 64 31501");
        ServerPlayerEntity killer = Game.join("BioKiller");
        Game.run("move 34000 64 31500");
        killer.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        // The login roll is random, and some traits change how a hit lands or a knockdown goes.
        TraitCapability.get(victim).setTrait(Trait.TRAITLESS);
        TraitCapability.get(killer).setTrait(Trait.TRAITLESS);
        Game.run("attack " + victim.func_145782_y()); // knocked down
        Game.run("tick 10");
        Game.run("attack " + victim.func_145782_y());
        Game.run("stats");
        // A tick lets the biography screen open before its Combat tab is pressed.
        Game.run("press 0");
        Game.run("tick 1");
        Game.run("press Combat");
        String shown = Game.run("screen");
        // The screen is closed before the assertions, so a failed check leaves no screen open.
        Game.run("close");
        assertTrue(shown.contains("screen BiographyScreen"), shown);
        // The line after the "Player Kills" label must begin with the count "1". If the label is
        // absent, indexOf gives -1 and substring throws.
        assertTrue(shown.substring(shown.indexOf("Player Kills")).split("\n")[1].startsWith("text \"1\""), shown);
    }
}
