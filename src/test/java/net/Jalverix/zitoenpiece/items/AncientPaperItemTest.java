package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class AncientPaperItemTest {

    // WLD-02 (Ancient Paper reveals the own Haki affinity)
    @Test
    void thePaperRevealsThePlayersAffinity() {
        ServerPlayerEntity player = Game.join("PaperReader");
        Game.run("give zitoenpiece:ancient_paper");
        Game.run("use");
        assertEquals(AwakeningStatsCapability.get(player).getPrimaryAffinity(), AncientPaperItem.getAffinity(player.func_184614_ca()));
        assertEquals(AwakeningStatsCapability.get(player).getNegativeAffinity(), AncientPaperItem.getNegative(player.func_184614_ca()));
    }

    // WLD-02 (a revealed paper is never rewritten)
    @Test
    void aRevealedPaperIsNotUsedAgain() {
        ServerPlayerEntity player = Game.join("PaperRereader");
        Game.run("give zitoenpiece:ancient_paper");
        Game.run("use");
        assertTrue(Game.run("use").contains("PASS"));
        assertEquals(AwakeningStatsCapability.get(player).getPrimaryAffinity(), AncientPaperItem.getAffinity(player.func_184614_ca()));
    }
}
