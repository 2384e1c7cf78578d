package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class NavyMissionCommandTest {

    @Test
    void acceptingWithoutAnOfferPaysNothingAndMarksNothing() {
        ServerPlayerEntity player = Game.join("BribeTaker");
        long belly = EntityStatsCapability.get(player).getBelly();
        String shown = Game.run("/navybribe accept");
        assertFalse(shown.contains("Belly."), shown);
        assertEquals(belly, EntityStatsCapability.get(player).getBelly());
        assertFalse(ContributionCapability.get(player).isCorrupt());
    }
}
