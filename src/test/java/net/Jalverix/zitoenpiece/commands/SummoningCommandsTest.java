/*
 * Tests /summoningcontract, which assigns a boss to the Summoning Altar block the player is
 * looking at. The player is fixed in place facing the spot (100, 65, 103). The test places blocks
 * there to check each refusal, a first assignment read back from the block entity, and a
 * replacement.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.summoning.SummoningAltarBlockEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class SummoningCommandsTest {

    // CMD-84
    // WLD-43 (assigning a boss to the altar)
    @Test
    void theContractGoesToTheAltarThePlayerLooksAt() {
        ServerPlayerEntity player = Game.join("SummonAdmin");
        // standing at (100, 64, 100) looking south, along +z
        player.func_70012_b(100.5D, 64.0D, 100.5D, 0.0F, 0.0F);
        assertTrue(Game.run("/summoningcontract lala").contains("You must be looking at a Summoning Altar block!"));
        // The boss name is checked on its own: an unknown one is refused with no altar in view,
        // while the known one above got the altar message.
        assertTrue(Game.run("/summoningcontract nobody").contains("Unknown boss: nobody"));

        Game.run("place minecraft:stone 100 65 103");
        // A block in view that is not an altar gets its own message.
        assertTrue(Game.run("/summoningcontract lala").contains("The block you're looking at is not a Summoning Altar!"));

        // The altar replaces the stone at the same spot.
        Game.run("place zitoenpiece:summoning_altar 100 65 103");
        String shown = Game.run("/summoningcontract lala");
        assertTrue(shown.contains("§aAssigned §6") && shown.contains("to the altar at §f100, 65, 103"), shown);
        SummoningAltarBlockEntity altar = (SummoningAltarBlockEntity) player.field_70170_p.func_175625_s(new BlockPos(100, 65, 103));
        // The block entity stores the boss id as typed.
        assertEquals("lala", altar.getAssignedBossId());
        // Assigning again to a filled altar reports that the old boss was replaced.
        assertTrue(Game.run("/summoningcontract lala").contains("§eReplaced §7lala§e with"));
    }
}
