/*
 * Checks that a Den Den Mushi contact exchanged between two players survives the owner's death and
 * respawn, then is removed through the row's x on the owner's contacts screen. The test plays both
 * sides by switching the acting player with Game.join and reads the contacts capability directly
 * after each step.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ContactHelperTest {

    // SYS-50 (contacts kept across death), SYS-45 (a contact removed with the x of its row)
    @Test
    void anExchangedContactOutlivesDeathAndIsRemovedFromTheList() {
        // The friend stands two blocks from where the owner will stand, within reach of the
        // owner's sneaking interaction.
        ServerPlayerEntity friend = Game.join("SysDenFriend");
        Game.run("move 8802 64 0");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        ServerPlayerEntity owner = Game.join("SysDenOwner");
        Game.run("move 8800 64 0");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        // Sneaking while interacting sends the exchange; the friend, made current again, accepts
        // with the click at 130,104.
        Game.run("sneak on");
        Game.run("interact " + friend.func_145782_y());
        Game.run("sneak off");
        Game.join("SysDenFriend");
        assertTrue(Game.run("clickat 130 104").contains("Exchanged Den Den Mushi numbers with SysDenOwner."));

        Game.join("SysDenOwner");
        Game.run("kill " + owner.func_145782_y());
        Game.run("respawn");
        // Respawning puts a new player entity in the world, so owner is fetched again before the
        // capability is read.
        owner = Game.console().getPlayer();
        assertTrue(DenDenContactsCapability.getNow(owner).hasPlayerContact(friend.func_110124_au()));

        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("use");
        // One tick lets the contacts screen open before the click lands on it.
        Game.run("tick 1");
        // The x at the right of the first player's row (a civilian's list: two NPC rows above it).
        String shown = Game.run("clickat 272 153");
        // The screen is closed before the asserts, so a failure does not leave it open.
        Game.run("close");
        assertTrue(shown.contains("[SysDenOwner] §7Removed SysDenFriend from your contacts."), shown);
        assertFalse(DenDenContactsCapability.getNow(owner).hasPlayerContact(friend.func_110124_au()));
    }
}
