/*
 * Checks what Impel Down stops a prisoner from doing. The first test builds a Level 1 cell and
 * imprisons a player, then shows that dropping, breaking and placing all fail and the held stack
 * stays at 3. The second marks a player as an escapee, fills his inventory, and fires a toss event
 * directly, expecting the held diamond to stay in hand. Only the first test builds prison state,
 * and it releases the prisoner and removes the cell at the end.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.common.ForgeHooks;

class ImpelDownRestrictionsTest {

    // DAT-81
    @Test
    void aPrisonerCannotTossItems() {
        ServerPlayerEntity prisoner = Game.join("EvtTossPrisoner");
        Game.run("move 7400 64 0");
        Game.join("EvtTossWarden");
        Game.run("move 7400 64 0");
        Game.run("/impeldown enable");
        Game.run("/impeldown cell pos1");
        Game.run("/impeldown cell pos2");
        Game.run("/impeldown cell add 1 2");
        Game.run("/impeldown imprison EvtTossPrisoner 1");
        Game.run("join EvtTossPrisoner 0");
        Game.run("give minecraft:beef 3");

        assertTrue(Game.run("drop all").contains("nothing dropped"));
        // All three beef stay in hand after the failed drop.
        assertEquals(3, prisoner.func_184614_ca().func_190916_E());
        assertTrue(Game.run("break 7400 63 0").contains("not broken"));
        assertTrue(Game.run("place minecraft:stone 7401 64 0").contains("not placed"));
        // The Level 1 cell and its prisoner would take other tests' Level 1 prisoners.
        Game.join("EvtTossWarden");
        Game.run("/impeldown release EvtTossPrisoner");
        Game.run("/impeldown cell remove");
    }

    // DAT-81 (a stack thrown out of the inventory screen when no slot is free to take it back)
    @Test
    void aPrisonerWithAFullInventoryKeepsWhatHeHolds() {
        ServerPlayerEntity prisoner = Game.join("EvtTossFullPack");
        Game.run("join EvtTossFullPack 0");
        PrisonerCapability.get(prisoner).setEscapee(true);
        // 36 stacks of 64 stone fill the main inventory, so a thrown stack has no free slot to
        // come back to.
        for (int slot = 0; slot < 36; slot++) Game.run("stash minecraft:stone 64");
        Game.run("give minecraft:diamond");
        // The toss event is posted directly with a beef stack instead of through a drop command.
        ForgeHooks.onPlayerTossEvent(prisoner, new ItemStack(Items.field_151082_bd), false);
        assertEquals(Items.field_151045_i, prisoner.func_184614_ca().func_77973_b());
    }
}
