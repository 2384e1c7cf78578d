package net.Jalverix.zitoenpiece.client.screen.blackmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketData;
import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketManager;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class BlackMarketScreenTest {

    // SYS-48 (the Black Market booked by a call)
    // CLI-04 (trade on the Black Market)
    @Test
    void diamondsListedAtTheBookedMerchantSellForTheirPriceLessHisCut() {
        ServerPlayerEntity player = Game.join("MarketSeller");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        EntityStatsCapability.get(player).setBelly(5000);
        // A pirate books the meeting on the den den (the Black Market Merchant is the second contact) and is told
        // where, on the ground some hundreds of blocks off.
        Game.run("faction pirate");
        Game.run("move 2600 64 0");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("use");
        Game.run("tick 2");
        Game.run("clickat 180 112");
        Matcher told = Pattern.compile("Come alone\\. (-?\\d+), (-?\\d+), (-?\\d+)\\.").matcher(Game.run("tick 102"));
        assertTrue(told.find());
        BlockPos meetup = new BlockPos(Integer.parseInt(told.group(1)), Integer.parseInt(told.group(2)), Integer.parseInt(told.group(3)));
        assertEquals(64, meetup.func_177956_o());
        Game.run("give minecraft:air");
        Game.run("move " + meetup.func_177958_n() + " " + meetup.func_177956_o() + " " + (meetup.func_177952_p() + 2));
        Game.run("tick 45");
        UUID merchantId = BlackMarketManager.getActiveMerchant(player.func_110124_au());
        assertNotNull(merchantId);
        int merchant = player.func_71121_q().func_217461_a(merchantId).func_145782_y();
        Game.run("interact " + merchant);
        assertInstanceOf(BlackMarketScreen.class, ClientControls.screen());

        Game.run("stash minecraft:diamond 5");
        Game.run("tick 1");
        Game.run("press Sell");
        // The Sell rows are the inventory stacks, the diamonds first (panel top 48, rows 25 high).
        ClientControls.clickAt(150, 60, 0);
        // The quantity field holds "1"; typing 3 makes 13, which the next tick clamps to the 5 held.
        Game.run("type 6 3");
        Game.run("tick 1");
        assertTrue(Game.run("press List").contains("Listed 5x at 100 each. His fee was 5,000."));
        assertEquals(0, EntityStatsCapability.get(player).getBelly());
        assertEquals(0, count(player));

        Game.run("close");
        ServerPlayerEntity buyer = Game.join("MarketBuyer");
        TraitCapability.get(buyer).setTrait(Trait.TRAITLESS); // the login roll is random
        EntityStatsCapability.get(buyer).setBelly(1000);
        Game.run("move " + meetup.func_177958_n() + " " + meetup.func_177956_o() + " " + (meetup.func_177952_p() - 2));
        Game.run("interact " + merchant);
        // The Buy tab lists the merchant's stock first, then the seller's diamonds: scrolled to the
        // end, the last row sits at the panel's bottom (panel top 48, 156 high, rows 25 high).
        int rows = BlackMarketData.get().getMerchantStock().size() + 1;
        ClientControls.scrollAt(150, 100, -rows);
        ClientControls.clickAt(150, 48 + 156 - 4 - 12, 0);
        // Backspace clears the "1" before 2 is typed.
        Game.run("type 6 2");
        ClientControls.pressKey(259);
        ClientControls.pressKey(259);
        ClientControls.type("2");
        Game.run("tick 1");
        Game.run("press 0");
        assertEquals(800, EntityStatsCapability.get(buyer).getBelly());
        assertEquals(2, count(buyer));
        // The seller is paid the price less the merchant's 25% cut.
        assertEquals(150, EntityStatsCapability.get(player).getBelly());
        Game.run("close");
    }

    private static int count(ServerPlayerEntity player) {
        int total = 0;
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack.func_77973_b() == Items.field_151045_i) total += stack.func_190916_E();
        }
        return total;
    }
}
