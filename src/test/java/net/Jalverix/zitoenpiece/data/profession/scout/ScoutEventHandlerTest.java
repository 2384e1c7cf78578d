/*
 * Tests how sealed intel from the scout's investigate ability is guarded. The holder cannot drop
 * it. When he is killed by the player he investigated, the intel is destroyed and the killer gets
 * intel on the scout in its place.
 */
package net.Jalverix.zitoenpiece.data.profession.scout;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.items.IntelItem;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class ScoutEventHandlerTest {

    // DAT-107 (sealed intel is not tossed)
    @Test
    void sealedIntelCannotBeDropped() {
        Game.join("EvtScoutTarget");
        Game.run("move 61700 64 3");
        ServerPlayerEntity scout = Game.join("EvtScout");
        // Yaw 0 faces the scout along +z, toward the target three blocks away.
        Game.run("move 61700 64 0 0 0");
        Game.run("/profession set scout");
        Game.run("/profession setlevel 1");
        Game.run("ability zitoenpiece:investigate");
        // The 80 ticks let the investigation finish, and its output must report intel obtained.
        assertTrue(Game.run("tick 80").contains("Obtained "));
        // The intel goes to the first free slot (a login trait or a delivered paper may hold the first).
        for (int slot = 8; slot >= 0; slot--) {
            if (scout.field_71071_by.field_70462_a.get(slot).func_77973_b() instanceof IntelItem) Game.run("hotbar " + (slot + 1));
        }
        assertTrue(scout.func_184614_ca().func_77973_b() instanceof IntelItem);

        String shown = Game.run("drop");
        // Both parts are needed: the refusal message and the report that nothing moved.
        assertTrue(shown.contains("Cannot drop sealed intel!") && shown.contains("nothing dropped"), shown);
        assertTrue(scout.func_184614_ca().func_77973_b() instanceof IntelItem);
    }

    // DAT-107 (a scout killed by the one he investigated)
    @Test
    void theKillerOfAScoutTakesIntelOnHimInsteadOfHisSealedIntel() {
        ServerPlayerEntity killer = Game.join("ScoutHunter");
        Game.run("move 33700 64 3");
        ServerPlayerEntity scout = Game.join("ScoutVictim");
        TraitCapability.get(scout).setTrait(Trait.TRAITLESS); // the login roll is random (a Sturdy scout refuses to go down)
        Game.run("move 33700 64 0 0 0");
        Game.run("/profession set scout");
        Game.run("ability zitoenpiece:investigate");
        Game.run("tick 80");
        // Joining ScoutHunter again makes him the player the following commands act for.
        Game.join("ScoutHunter");
        killer.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("attack " + scout.func_145782_y()); // knocked down
        // The 10-tick pause separates the downing blow from the finishing one.
        Game.run("tick 10");
        String shown = Game.run("attack " + scout.func_145782_y());
        // The reply carries each player's chat, prefixed with his name in brackets.
        assertTrue(shown.contains("[ScoutVictim] §4Your sealed intel was destroyed!"), shown);
        assertTrue(shown.contains("[ScoutHunter] §6You intercepted intel! §aObtained 3 pieces on §fScoutVictim"), shown);
    }
}
