package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;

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
}
