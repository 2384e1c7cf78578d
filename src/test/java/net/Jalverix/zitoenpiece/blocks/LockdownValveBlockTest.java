/*
 * Checks the lockdown valve in three steps. Only a Jailer at Chief Guard rank can turn it, and
 * each turn flips its level between sealed and open. A break attempt reports the valve's HP but
 * leaves the block and its entity in place. Rebinding a sealed valve to another level moves the
 * seal in the world's Impel Down config. Each test uses its own player and its own valve position.
 */
package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.tileentities.LockdownValveBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class LockdownValveBlockTest {

    // WLD-36 (the valve seals and unseals its level)
    @Test
    void onlyAChiefGuardOrAboveTurnsTheValve() {
        ServerPlayerEntity player = Game.join("ValveTurner");
        Game.run("place zitoenpiece:lockdown_valve 2200 5 0");
        LockdownValveBlockEntity valve = (LockdownValveBlockEntity) player.func_71121_q().func_175625_s(new BlockPos(2200, 5, 0));
        // With no branch set, the player gets the refusal.
        assertTrue(Game.run("click 2200 5 0").contains("Only Impel Down Jailers can operate this valve."));

        IDevotionData devotion = DevotionCapability.get(player);
        devotion.setBranch(WGBranch.JAILER);
        devotion.setRank(WGRank.SENIOR_GUARD);
        // Being a Jailer is not enough at Senior Guard rank: the refusal is the same and the valve
        // stays open.
        assertTrue(Game.run("click 2200 5 0").contains("Only Impel Down Jailers can operate this valve."));
        assertFalse(valve.isSealed());

        devotion.setRank(WGRank.CHIEF_GUARD);
        String shown = Game.run("click 2200 5 0");
        // A newly placed valve reports level 1. The first permitted click seals it and the second
        // opens it again.
        assertTrue(shown.contains("Level 1 valve is now SEALED."), shown);
        assertTrue(valve.isSealed());
        shown = Game.run("click 2200 5 0");
        assertTrue(shown.contains("Level 1 valve is now OPEN."), shown);
        assertFalse(valve.isSealed());
    }

    // WLD-36 (a left click damages the valve)
    @Test
    void aLeftClickHitsTheValveWhichCannotBeDug() {
        ServerPlayerEntity player = Game.join("ValveStriker");
        Game.run("place zitoenpiece:lockdown_valve 2210 65 0");
        String shown = Game.run("break 2210 65 0");
        // The reply must carry both the HP readout and "not broken", and the block entity must
        // still be at its position afterward.
        assertTrue(shown.contains("Valve HP: ") && shown.contains("not broken"), shown);
        assertTrue(player.func_71121_q().func_175625_s(new BlockPos(2210, 65, 0)) instanceof LockdownValveBlockEntity);
    }

    // WLD-36, CMD-40 (a sealed valve bound to another level takes its seal along)
    @Test
    void aSealedValveBoundToAnotherLevelLeavesTheOldLevelOpen() {
        ServerPlayerEntity player = Game.join("ValveRebinder");
        IDevotionData devotion = DevotionCapability.get(player);
        devotion.setBranch(WGBranch.JAILER);
        devotion.setRank(WGRank.CHIEF_GUARD);
        // With yaw and pitch 0, the valve placed next sits straight ahead of the player at eye
        // height, three blocks away.
        Game.run("move 2220.5 64 0.5 0 0");
        Game.run("place zitoenpiece:lockdown_valve 2220 65 3");
        Game.run("click 2220 65 3");
        Game.run("/impeldown valve setlevel 2");
        ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
        // After the rebind, level 1 has lost the seal and level 2 has it, so the seal follows the
        // valve.
        assertFalse(config.isLevelSealed(1));
        assertTrue(config.isLevelSealed(2));
    }
}
