/*
 * Uses an Ancient Paper and checks what it stores and how it is tinted against the player's own
 * affinities, including that a second use changes nothing.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;

class AncientPaperItemTest {

    // WLD-02 (Ancient Paper reveals the own Haki affinity)
    @Test
    void thePaperRevealsThePlayersAffinity() {
        ServerPlayerEntity player = Game.join("PaperReader");
        Game.run("give zitoenpiece:ancient_paper");
        Game.run("use");
        // The paper stores both the primary and the negative affinity read from the player.
        assertEquals(AwakeningStatsCapability.get(player).getPrimaryAffinity(), AncientPaperItem.getAffinity(player.func_184614_ca()));
        assertEquals(AwakeningStatsCapability.get(player).getNegativeAffinity(), AncientPaperItem.getNegative(player.func_184614_ca()));
    }

    // CLI-57 (the paper is tinted by the affinity it revealed)
    @Test
    void aReadPaperIsTintedInTheAffinitysColour() {
        ServerPlayerEntity player = Game.join("PaperTinter");
        Game.run("give zitoenpiece:ancient_paper");
        // Tint layer 0 of an unused paper is the unrevealed colour.
        assertEquals(AncientPaperItem.COLOR_UNREVEALED, Minecraft.func_71410_x().func_184125_al().func_186728_a(player.func_184614_ca(), 0));
        Game.run("use");
        HakiType revealed = AncientPaperItem.getAffinity(player.func_184614_ca());
        // Conqueror's colour for HAOSHOKU, Observation's for KENBUNSHOKU, and Armament's for any
        // other type.
        assertEquals(revealed == HakiType.HAOSHOKU ? AncientPaperItem.COLOR_CONQUEROR : revealed == HakiType.KENBUNSHOKU
                ? AncientPaperItem.COLOR_OBSERVATION : AncientPaperItem.COLOR_ARMAMENT,
                Minecraft.func_71410_x().func_184125_al().func_186728_a(player.func_184614_ca(), 0));
    }

    // WLD-02 (a revealed paper is never rewritten)
    @Test
    void aRevealedPaperIsNotUsedAgain() {
        ServerPlayerEntity player = Game.join("PaperRereader");
        Game.run("give zitoenpiece:ancient_paper");
        Game.run("use");
        // A second use answers PASS, and the stored affinity still matches the player's.
        assertTrue(Game.run("use").contains("PASS"));
        assertEquals(AwakeningStatsCapability.get(player).getPrimaryAffinity(), AncientPaperItem.getAffinity(player.func_184614_ca()));
    }
}
