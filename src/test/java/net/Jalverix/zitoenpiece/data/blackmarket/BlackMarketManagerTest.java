package net.Jalverix.zitoenpiece.data.blackmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class BlackMarketManagerTest {

    // DAT-128 (a seller joining again is paid for what sold while he was away and given back what expired)
    @Test
    void aSellerJoiningAgainIsPaidAndGivenBackHisExpiredListing() {
        ServerPlayerEntity seller = Game.join("MarketAbsentee");
        UUID id = seller.func_110124_au();
        TraitCapability.get(seller).setTrait(Trait.TRAITLESS); // the login roll is random, and some traits raise gains
        long belly = EntityStatsCapability.get(seller).getBelly();
        Game.run("leave MarketAbsentee");
        // While he was away his diamonds sold for 150 after the merchant's cut, and his gold,
        // listed 49 hours ago, went unsold past the 48 hours a listing lasts.
        BlackMarketData data = BlackMarketData.get();
        data.addPayout(id, 150);
        CompoundNBT listing = MarketListing.playerItem(id, new ItemStack(Items.field_151043_k, 3), 100, false).save();
        listing.func_74772_a("ListedAt", System.currentTimeMillis() - 49 * 3_600_000L);
        data.addPlayerListing(MarketListing.load(listing));

        seller = Game.join("MarketAbsentee");
        StringBuilder shown = new StringBuilder();
        seller.getSentMessages().forEach(message -> shown.append(message.getText().getString()).append('\n'));
        assertTrue(shown.toString().contains("The merchant settled up while you were away: 150 Belly."), shown.toString());
        assertTrue(shown.toString().contains("item.minecraft.gold_ingot was returned to you unsold."), shown.toString());
        assertEquals(belly + 150, EntityStatsCapability.get(seller).getBelly());
        assertTrue(seller.field_71071_by.field_70462_a.stream().anyMatch(stack -> stack.func_77973_b() == Items.field_151043_k && stack.func_190916_E() == 3));
        assertTrue(data.getListingsBy(id).isEmpty());
    }

    // DAT-126 (a price per piece so large that the total overflows)
    @Test
    void aTotalTooLargeToCountIsNotPaidOut() {
        ServerPlayerEntity buyer = Game.join("MarketOverflow");
        Game.run("move 9000 64 9000");
        long now = System.currentTimeMillis();
        BlackMarketData data = BlackMarketData.get();
        data.setAppointment(buyer.func_110124_au(), new BlackMarketData.Appointment(buyer.func_233580_cy_(), now, now + 600_000L));
        Game.run("tick 40"); // the merchant keeps the appointment at the next 40-tick pass
        MarketListing listing = MarketListing.playerItem(UUID.randomUUID(), new ItemStack(Items.field_151045_i, 3), Long.MAX_VALUE / 2 + 1, false);
        data.addPlayerListing(listing);
        long belly = EntityStatsCapability.get(buyer).getBelly();
        BlackMarketManager.buy(buyer, listing.getListingId(), 3);
        assertEquals(belly, EntityStatsCapability.get(buyer).getBelly());
    }
}
