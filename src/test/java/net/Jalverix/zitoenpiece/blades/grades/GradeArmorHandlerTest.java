/*
 * Checks that a supreme-grade leather chestplate, worn by one player, takes more off a bare-handed
 * blow than leather alone would. The blow comes from a second player standing one block away, and
 * both players' traits are fixed to traitless.
 */
package net.Jalverix.zitoenpiece.blades.grades;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class GradeArmorHandlerTest {

    // ABL-120
    @Test
    void aWornSupremeChestplateTakesMoreOffABlowThanItsLeatherAlone() {
        ServerPlayerEntity wearer = Game.join("ArmourWearer");
        TraitCapability.get(wearer).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 10300 64 0");
        Game.run("give minecraft:leather_chestplate");
        Game.run("/blade grade supreme");
        // use puts on the held chestplate, so it is worn before the strike.
        Game.run("use");
        // The striker joins and becomes the acting player, so the attack below comes from it.
        TraitCapability.get(Game.join("ArmourStriker")).setTrait(Trait.TRAITLESS);
        Game.run("move 10301 64 0");
        Game.run("attack " + wearer.func_145782_y());
        // A bare-handed blow of 1: leather alone would leave 19.1, the supreme grade takes more off.
        assertTrue(wearer.func_110143_aJ() > 19.1F && wearer.func_110143_aJ() < 20.0F, "health " + wearer.func_110143_aJ());
    }
}
