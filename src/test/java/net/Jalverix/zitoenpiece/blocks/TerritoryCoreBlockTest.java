/*
 * Checks two territory core rules. A core placed without a claim says it is invalid when clicked
 * and disappears only after a grace time. A core raised through a claimed territory flag
 * withstands a creative player's break, and its territory stays registered.
 */
package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameType;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class TerritoryCoreBlockTest {

    // WLD-41 (the core upkeep removes an orphan core)
    // DAT-142 (an unconfirmed claim)
    @Test
    void aCoreWithoutAClaimIsRefusedAndRemovedAfterItsGraceTime() {
        ServerPlayerEntity player = Game.join("CoreFinder");
        BlockPos pos = new BlockPos(2500, 5, 0);
        Game.run("place zitoenpiece:territory_core 2500 5 0");
        assertTrue(Game.run("click 2500 5 0").contains("This territory core is invalid and will be removed."));
        // The core is still present after 160 ticks and gone after 80 more. So the grace time is
        // over 160 ticks and at most 240.
        Game.run("tick 160");
        assertFalse(player.func_71121_q().func_175623_d(pos));
        Game.run("tick 80");
        assertTrue(player.func_71121_q().func_175623_d(pos));
    }

    @Test
    void aCreativePlayerCannotBreakAClaimedCoreOutsideWar() {
        ServerPlayerEntity player = Game.join("CoreBreaker");
        EntityStatsCapability.get(player).setFaction(ModValues.REVOLUTIONARY);
        EntityStatsCapability.get(player).setLoyalty(80);
        Game.run("move 2600.5 64 597 0 0");
        Game.run("give zitoenpiece:territory_flag");
        // The flag goes on the ground at y 63. Naming the territory in field 2 and pressing button
        // 0 confirms the claim, and the core is then checked at y 64, right above.
        Game.run("click 2600 63 600");
        Game.run("tick 1");
        Game.run("type 2 Fort Breaker");
        Game.run("press 0");
        // Creative mode is set only for the break, so the refusal holds even for a player who
        // otherwise breaks blocks instantly.
        player.func_71033_a(GameType.CREATIVE);
        assertTrue(Game.run("break 2600 64 600").contains("not broken"));
        assertFalse(player.func_71121_q().func_175623_d(new BlockPos(2600, 64, 600)));
        assertNotNull(TerritoryData.get(player.func_71121_q()).getTerritoryAt(new BlockPos(2600, 64, 600)));
    }
}
