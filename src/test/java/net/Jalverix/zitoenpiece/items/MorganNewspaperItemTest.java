package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;

class MorganNewspaperItemTest {

    // WLD-18 (a blank or removed edition cannot be read)
    @Test
    void aBlankOrMissingEditionCannotBeRead() {
        ServerPlayerEntity player = Game.join("NewsReader");
        Game.run("give zitoenpiece:morgan_newspaper");
        String shown = Game.run("use");
        assertTrue(shown.contains("This newspaper is blank."), shown);

        ItemStack stamped = new ItemStack(ModItems.MORGAN_NEWSPAPER);
        stamped.func_196082_o().func_74768_a("EditionNumber", 987654);
        player.func_184611_a(Hand.MAIN_HAND, stamped);
        shown = Game.run("use");
        assertTrue(shown.contains("This edition is no longer available."), shown);
    }
}
