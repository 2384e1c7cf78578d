/*
 * Checks three things about traits on the server: a new player gets a natural trait and is told of
 * it in his first message, the stats screen shows it, and a viewer's client keeps its own copy of
 * another player's trait. Each test joins players through the Game harness and reads results from
 * the trait capability.
 */
package net.Jalverix.zitoenpiece.data.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class TraitEventsServerTest {

    // DAT-01
    @Test
    void aNewPlayerIsGivenANaturalTraitAndToldOfItOnLogin() {
        ServerPlayerEntity player = Game.join("TraitNewcomer");
        ITraitData data = TraitCapability.get(player);
        assertTrue(data.hasTrait());
        assertTrue(Trait.getNaturalTraits().contains(data.getTrait()));
        // Index 0 is checked, so the test fails if any other message reaches the player before the
        // trait announcement.
        String shown = player.getSentMessages().get(0).getText().getString();
        assertEquals("Your Trait: " + data.getTrait().getDisplayName(), shown);
    }

    // DAT-04
    @Test
    void theStatsScreenShowsThePlayersTrait() {
        ServerPlayerEntity player = Game.join("TrtStatsReader");
        Game.run("stats");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("text \"Trait: " + TraitCapability.get(player).getTrait().getDisplayName() + "\""), shown);
    }

    @Test
    void aViewersClientLearnsTheTraitOfAPlayerComingIntoViewAndKeepsItsCopyApart() {
        ServerPlayerEntity seen = Game.join("TraitSeen");
        Game.run("move 8100 64 0");
        TraitCapability.get(seen).setTrait(Trait.LOYAL);
        ServerPlayerEntity viewer = Game.join("TraitViewer");
        Game.run("move 8102 64 0");
        // The same entity id is looked up in the client's world, which gives the viewer's copy of
        // the seen player, not the server entity.
        PlayerEntity copy = (PlayerEntity) Minecraft.func_71410_x().field_71441_e.func_73045_a(seen.func_145782_y());
        assertEquals(Trait.LOYAL, TraitCapability.get(copy).getTrait());

        // A sync still on its way when the server's trait changes lands on the viewer's copy, not on the server's player.
        ModNetwork.sendToPlayer(new SSyncTraitPacket(seen.func_145782_y(), Trait.NOBLE), viewer);
        // The packet carries NOBLE while the server now holds LAZY. The two assertions below show
        // that the packet changed only the client copy and left the server's player alone.
        TraitCapability.get(seen).setTrait(Trait.LAZY);
        Game.run("");
        assertEquals(Trait.LAZY, TraitCapability.get(seen).getTrait());
        assertEquals(Trait.NOBLE, TraitCapability.get(copy).getTrait());
    }
}
