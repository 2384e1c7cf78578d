package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;

class PoisonVialItemTest {

    // WLD-20 (an unbound vial is kept, one for an unknown admiral spent)
    @Test
    void anUnboundVialIsKeptAndAVialForAnUnknownAdmiralIsSpent() {
        ServerPlayerEntity player = Game.join("VialPoisoner");
        Game.run("give zitoenpiece:poison_vial");
        assertTrue(Game.run("use").contains("FAIL"));
        assertFalse(player.func_184614_ca().func_190926_b());

        ItemStack vial = new ItemStack(ModItems.POISON_VIAL);
        vial.func_196082_o().func_74778_a("TargetAdmiral", "Nobody");
        player.func_184611_a(Hand.MAIN_HAND, vial);
        String shown = Game.run("use");
        assertTrue(shown.contains("Admiral Nobody is no longer available."), shown);
        assertTrue(player.func_184614_ca().func_190926_b());
    }

    // WLD-20 (a vial bound to a living admiral kills him and frees his seat: the codename chosen at once seats the player)
    @Test
    void aVialBoundToALivingAdmiralKillsHimAndTheCodenameChosenAtOnceSeatsThePlayer() {
        ServerPlayerEntity player = Game.join("VialAssassin");
        Game.run("tick 200"); // the old generation is made at a player's 200th tick
        OldGenerationData.NpcAdmiral admiral = null;
        for (OldGenerationData.NpcAdmiral npc : OldGenerationData.get(player.func_71121_q()).getNpcAdmirals()) {
            if (npc.isAlive()) admiral = npc;
        }
        ItemStack vial = new ItemStack(ModItems.POISON_VIAL);
        vial.func_196082_o().func_74778_a("TargetAdmiral", admiral.codename);
        player.func_184611_a(Hand.MAIN_HAND, vial);
        String shown = Game.run("use");
        try {
            assertTrue(shown.contains("The deed is done. Admiral §6" + admiral.codename), shown);
            assertTrue(shown.contains("You are to be promoted to §6Admiral"), shown);
            assertTrue(player.func_184614_ca().func_190926_b());
            Game.run("clickat 95 94"); // Ryoku, in the same tick
            Game.run("clickat 210 78"); // Saru
            shown = Game.run("press Confirm");
            assertTrue(AdmiralData.get(player.func_71121_q()).isAdmiral(player.func_110124_au()), shown);
        } finally {
            Game.run("close");
            AdmiralData.get(player.func_71121_q()).removeAdmiral(player.func_110124_au());
            OldGenerationData.get(player.func_71121_q()).revive(admiral.codename); // the seat back for other tests
        }
    }
}
