/*
 * Breaks natural stone at y 50 along z from 0 and scans the world after each break for a dropped
 * item from that column. It then checks that one turned up and that profession XP is no longer
 * 0.0.
 */
package net.Jalverix.zitoenpiece.abilities.profession.archaeologist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.world.server.ServerWorld;

class KeenEyeAbilityTest {

    // ABL-43: a keen eye finds something in one natural stone in about twenty-five at level 9
    @Test
    void aKeenEyeTurnsUpABoneInTheStoneDugUp() {
        ServerPlayerEntity player = Game.join("KeenDigger");
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 9");
        boolean found = false;
        // At about one in twenty-five, 600 breaks make a miss very unlikely; the loop stops at the
        // first find.
        for (int z = 0; z < 600 && !found; z++) {
            Game.run("break 25000 50 " + z);
            for (net.minecraft.entity.Entity entity : ((ServerWorld) player.field_70170_p).getAllEntities()) {
                // The bounds of 24999 and 25001 on func_226277_ct_ keep only items around the
                // broken column at 25000.
                found |= entity instanceof ItemEntity && ((ItemEntity) entity).func_92059_d().func_77973_b() == Items.field_151103_aS
                        && entity.func_226277_ct_() > 24999 && entity.func_226277_ct_() < 25001;
            }
        }
        assertTrue(found);
        assertTrue(!Game.run("/profession info").contains("XP: §b0.0 /"));
    }
}
