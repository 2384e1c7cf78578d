/*
 * Tests the admin commands that set a player's starting age, family name and trait. Each one
 * checks the reply, the stored capability value and, for traits, the value the client sees. Each
 * test joins a target and then an admin who issues the command. Out-of-range or unknown values are
 * checked to leave the earlier value in place.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.age.AgeCapability;
import net.Jalverix.zitoenpiece.data.lastname.LastNameCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class PlayerDataCommandsTest {

    // CMD-72, DAT-20
    @Test
    void ageSetStoresTheStartingAgeWithinItsBounds() {
        ServerPlayerEntity target = Game.join("AgeTarget");
        Game.join("PlayerDataAdmin");
        String shown = Game.run("/age set 42 AgeTarget");
        assertTrue(shown.contains("Set age of §eAgeTarget §ato §b42"), shown);
        // The output also carries the message sent to the target, marked with the target's name in
        // brackets.
        assertTrue(shown.contains("[AgeTarget] §aYour age has been set to §b42"), shown);
        // orElse(-1) turns a missing capability into a value the assertion never accepts.
        assertEquals(42, target.getCapability(AgeCapability.CAPABILITY).map(cap -> cap.getStartingAge()).orElse(-1));

        shown = Game.run("/age set 201 AgeTarget");
        // 201 fails the argument's upper bound of 200 before the command runs, so 42 stays stored.
        assertTrue(shown.contains("Integer must not be more than 200, found 201"), shown);
        assertEquals(42, target.getCapability(AgeCapability.CAPABILITY).map(cap -> cap.getStartingAge()).orElse(-1));
    }

    // CMD-73, DAT-23
    @Test
    void familySetTakesAQuotedNameWithSpaces() {
        ServerPlayerEntity target = Game.join("FamilyTarget");
        Game.join("PlayerDataAdmin");
        // The quotes make Monkey D one string argument; unquoted, the space would end it before
        // the target name.
        String shown = Game.run("/family set \"Monkey D\" FamilyTarget");
        assertTrue(shown.contains("Set family name of §eFamilyTarget §ato §bMonkey D"), shown);
        assertEquals("Monkey D", LastNameCapability.get(target).getLastName());
    }

    // CMD-74, DAT-03
    @Test
    void traitSetAcceptsAnyCaseAndRefusesUnknownTraits() {
        ServerPlayerEntity target = Game.join("TraitTarget");
        Game.join("PlayerDataAdmin");
        // Lower-case 'loyal' resolves to Trait.LOYAL.
        String shown = Game.run("/trait set TraitTarget loyal");
        assertTrue(shown.contains("Set trait of §eTraitTarget §ato §b" + Trait.LOYAL.getDisplayName()), shown);
        assertEquals(Trait.LOYAL, TraitCapability.get(target).getTrait());

        shown = Game.run("/trait set TraitTarget brave_hero");
        assertTrue(shown.contains("Unknown trait: brave_hero"), shown);
        // An unknown trait leaves the earlier trait in place.
        assertEquals(Trait.LOYAL, TraitCapability.get(target).getTrait());
    }

    // CMD-74 (client sync), DAT-03 (client)
    @Test
    void traitSetReachesThePlayersClient() {
        Game.join("FaultsTraitSync");
        // client is read from net.minecraft.client.Minecraft rather than from the server player,
        // so the assertion below passes only if the change reaches it.
        PlayerEntity client = Minecraft.func_71410_x().field_71439_g;
        // Picks a trait different from the current one so the set is a visible change: a client
        // showing STURDY gets TRAITLESS, and any other gets STURDY.
        Trait other = TraitCapability.get(client).getTrait() == Trait.STURDY ? Trait.TRAITLESS : Trait.STURDY;
        assertTrue(Game.run("/trait set FaultsTraitSync " + other.name()).contains("Your trait has been set to"));
        assertEquals(other, TraitCapability.get(client).getTrait());
    }
}
