/*
 * Checks that a beastkeeper's bare-handed interaction refuses a villager outright and refuses a
 * cat at full health. It also checks that neither attempt leaves him with an animal.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class BeastkeeperTamingHandlerTest {

    /**
     * Spawns an entity of that type and answers the last word of the command's reply. That word is
     * used as the entity id for interact and kill.
     */
    private static String spawn(String type) {
        String shown = Game.run("spawn " + type);
        return shown.substring(shown.lastIndexOf(' ') + 1).trim();
    }

    // DAT-104 (a villager, and an unhurt cat, are not taken)
    @Test
    void aVillagerCannotBeTamedAndACatMustBeWeakenedFirst() {
        ServerPlayerEntity keeper = Game.join("BeastRefused");
        Game.run("move 33600 64 31500");
        Game.run("/profession set beastkeeper");
        // Gives air so that the interactions below are made with an empty hand.
        Game.run("give minecraft:air");
        String villager = spawn("minecraft:villager");
        assertTrue(Game.run("interact " + villager).contains("This creature cannot be tamed."));
        Game.run("kill " + villager);
        String cat = spawn("minecraft:cat");
        // The cat is unhurt, so the refusal reports 100% HP.
        assertTrue(Game.run("interact " + cat).contains("Weaken it first. (100% HP)"));
        assertFalse(BeastkeeperDataCapability.get(keeper).hasAnimal());
        Game.run("kill " + cat);
    }
}
