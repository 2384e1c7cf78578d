/*
 * Runs a per-player black market built around a booked meeting. book() stores an appointment at a
 * spot near the player. The periodic tick() restocks the merchant catalogue, spawns the merchant
 * once the booker comes close, and removes him when no player is within range. The stall methods
 * (openMarket, list, withdraw, buy) trade through BlackMarketData and require the player to stand
 * near a merchant tracked in ACTIVE_MERCHANTS. Appointments, lockouts, listings, stock and pending
 * payouts live in BlackMarketData, while merchant entity ids live only in the in-memory
 * ACTIVE_MERCHANTS map; successful trades end by reopening the stall, and offline sellers are paid
 * at login.
 */
package net.Jalverix.zitoenpiece.data.blackmarket;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.servant.IServantData;
import net.Jalverix.zitoenpiece.data.servant.ServantCapability;
import net.Jalverix.zitoenpiece.entities.BlackMarketMerchantEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.blackmarket.SOpenBlackMarketPacket;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * The broker. Books meetings, spawns the merchant, runs the stall.
 */
public final class BlackMarketManager {

    /**
     * tick() does its real work on every 40th call; the calls in between only advance tickCounter.
     */
    private static final int TICK_INTERVAL = 40;
    /**
     * A spawned merchant is removed once no player in his world is within this many blocks; the
     * distance is compared squared, as 48 * 48 = 2304.
     */
    private static final double DESPAWN_DISTANCE = 48.0;

    /** playerId -> their merchant's entity uuid. Only one merchant per player at a time. */
    private static final Map<UUID, UUID> ACTIVE_MERCHANTS = new HashMap<>();

    /**
     * Counts tick() calls since the last run; it is reset to 0 on each run and by clearAll().
     */
    private static int tickCounter = 0;

    private BlackMarketManager() {
    }

    // =========================================================
    // Booking
    // =========================================================

    public static void book(ServerPlayerEntity player) {
        // Booking stops without a message when the feature is off or no saved data is available;
        // every later refusal tells the player why.
        if (!JalverixPieceConfig.isBlackMarketEnabled()) {
            return;
        }

        BlackMarketData data = BlackMarketData.get();
        if (data == null) {
            return;
        }

        // Wall-clock milliseconds, not game ticks; every expiry and lockout time compared in this
        // class uses the same clock.
        long now = System.currentTimeMillis();
        UUID playerId = player.func_110124_au();

        if (data.isLockedOut(playerId, now)) {
            // Remaining lockout in whole minutes, rounded down: 90,000 ms left gives 1, which
            // formatDuration prints as "a minute".
            long minutes = (data.getLockoutUntil(playerId) - now) / 60000L;
            message(player, "The line is dead. He is not taking your calls for another " + formatDuration(minutes) + ".", TextFormatting.RED);
            return;
        }

        BlackMarketData.Appointment existing = data.getAppointment(playerId);
        // An unexpired appointment is repeated back instead of replaced, so a player holds at most
        // one meeting; an expired one falls through and is overwritten by setAppointment below.
        if (existing != null && !existing.isExpired(now)) {
            BlockPos pos = existing.getPosition();
            message(player, "You already have a meeting arranged.", TextFormatting.GRAY);
            message(player, "He is waiting at " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p()
                    + ". " + formatDuration((existing.getExpiresAt() - now) / 60000L) + " left.", TextFormatting.WHITE);
            return;
        }

        // Meetings are only arranged from this one dimension, and tickAppointments applies the
        // same check before spawning.
        if (player.field_70170_p.func_234923_W_() != World.field_234918_g_) {
            message(player, "He will not meet you here.", TextFormatting.RED);
            return;
        }

        ServerWorld world = player.func_71121_q();
        // Looks for a spot between the configured minimum and maximum distance from the player;
        // null means nothing suitable was found, and nothing is stored.
        BlockPos meetup = NavyMissionSpawner.findValidLocation(
                world, player.func_233580_cy_(),
                JalverixPieceConfig.getBlackMarketMeetupMinDistance(),
                JalverixPieceConfig.getBlackMarketMeetupMaxDistance());

        if (meetup == null) {
            message(player, "He cannot find anywhere safe to meet. Try again later.", TextFormatting.RED);
            return;
        }

        // The deadline covers travel plus grace: with 10 minutes of travel and 5 of grace, the
        // appointment expires 15 minutes after booking, and if the merchant has not spawned by
        // then, tickAppointments locks the player out.
        long expiresAt = now + JalverixPieceConfig.getBlackMarketTravelMillis() + JalverixPieceConfig.getBlackMarketGraceMillis();
        data.setAppointment(playerId, new BlackMarketData.Appointment(meetup, now, expiresAt));

        // Only the travel part is announced, so the grace period is unstated slack.
        long travelMinutes = JalverixPieceConfig.getBlackMarketTravelMillis() / 60000L;
        message(player, "Come alone. " + meetup.func_177958_n() + ", " + meetup.func_177956_o() + ", " + meetup.func_177952_p() + ".", TextFormatting.WHITE);
        message(player, "You have " + formatDuration(travelMinutes) + ". He does not wait long after that.", TextFormatting.GRAY);
    }

    // =========================================================
    // The stall
    // =========================================================

    public static void onMerchantInteract(ServerPlayerEntity player, BlackMarketMerchantEntity merchant) {
        // The merchant argument is not consulted, so any player who interacts can browse, not only
        // the booker.
        openMarket(player);
    }

    /** Opens the stall. */
    public static void openMarket(ServerPlayerEntity player) {
        BlackMarketData data = BlackMarketData.get();
        if (data == null) {
            return;
        }

        // Missing stats show a balance of 0 rather than preventing the stall from opening.
        IEntityStats stats = EntityStatsCapability.get(player);
        long belly = stats == null ? 0 : stats.getBelly();
        // Time until the next restock, clamped at 0 when a restock is already due but tick() has
        // not yet run.
        long restockRemaining = Math.max(0, data.getNextRestock() - System.currentTimeMillis());

        // Besides the listings and balance, the packet carries the fee, price and cap limits plus
        // this player's current entry count, so the client can show them before a request is sent.
        ModNetwork.sendToPlayer(new SOpenBlackMarketPacket(
                buildViews(data, player),
                belly,
                restockRemaining,
                JalverixPieceConfig.getBlackMarketListingFee(),
                JalverixPieceConfig.getBlackMarketAnonymousSurcharge(),
                JalverixPieceConfig.getBlackMarketMinPrice(),
                JalverixPieceConfig.getBlackMarketMaxListings(),
                data.getListingsBy(player.func_110124_au()).size()), player);
    }

    private static List<ListingView> buildViews(BlackMarketData data, ServerPlayerEntity viewer) {
        long now = System.currentTimeMillis();
        List<ListingView> views = new ArrayList<>();

        // One view per buyable listing; expired player listings have already been filtered out by
        // getBuyableListings.
        for (MarketListing listing : getBuyableListings(data, now)) {
            boolean mine = viewer.func_110124_au().equals(listing.getSeller());

            // The seller name stays empty for merchant stock and for the viewer's own entries;
            // other players' entries show either "anonymous" or a looked-up name.
            String sellerName = "";
            if (!listing.isMerchantStock() && !mine) {
                sellerName = listing.isAnonymous() ? "anonymous" : resolveName(listing.getSeller());
            }

            views.add(new ListingView(
                    listing.getListingId(),
                    listing.getType() == MarketListing.Type.SERVANT,
                    listing.getServantName(),
                    listing.getStack(),
                    listing.getPricePerPiece(),
                    listing.getQuantity(),
                    sellerName,
                    mine));
        }

        return views;
    }

    // =========================================================
    // Listing
    // =========================================================

    public static void list(ServerPlayerEntity player, int slot, int quantity, long pricePerPiece, boolean anonymous) {
        // Listing requires standing near a tracked merchant; this check and the slot checks below
        // fail without a message.
        BlackMarketData data = BlackMarketData.get();
        if (data == null || !isNearAnyMerchant(player)) {
            return;
        }

        if (pricePerPiece < JalverixPieceConfig.getBlackMarketMinPrice()) {
            message(player, "He will not waste shelf space on that.", TextFormatting.RED);
            return;
        }

        // The slot index comes from the caller, so it is bounds-checked against the inventory size
        // before use.
        if (slot < 0 || slot >= player.field_71071_by.func_70302_i_()) {
            return;
        }

        ItemStack inSlot = player.field_71071_by.func_70301_a(slot);
        if (inSlot.func_190926_b()) {
            return;
        }

        // Quantity is clamped between 1 and the stack size: asking for 100 from a stack of 64
        // lists 64, and asking for 0 lists 1.
        int amount = Math.max(1, Math.min(quantity, inSlot.func_190916_E()));
        // Base listing fee, plus the surcharge when listing anonymously; it is charged even when
        // the items merge into an existing entry.
        long fee = JalverixPieceConfig.getBlackMarketListingFee()
                + (anonymous ? JalverixPieceConfig.getBlackMarketAnonymousSurcharge() : 0);

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || stats.getBelly() < fee) {
            message(player, "You cannot cover his fee.", TextFormatting.RED);
            return;
        }

        // An entry with the same item, price and anonymity is grown instead of a new one being
        // created, so topping up an entry never counts against the listing cap.
        MarketListing existing = null;
        for (MarketListing candidate : data.getListingsBy(player.func_110124_au())) {
            if (candidate.matches(inSlot, pricePerPiece, anonymous)) {
                existing = candidate;
                break;
            }
        }

        // The cap only applies when a new entry would be created.
        if (existing == null && data.getListingsBy(player.func_110124_au()).size() >= JalverixPieceConfig.getBlackMarketMaxListings()) {
            message(player, "He has no room for another of your entries.", TextFormatting.RED);
            return;
        }

        // Every check runs before the split, so a refused listing never removes items; the
        // inventory is marked changed right after splitting.
        ItemStack taken = inSlot.func_77979_a(amount);
        player.field_71071_by.func_70296_d();

        if (existing != null) {
            existing.grow(amount);
        } else {
            data.addPlayerListing(MarketListing.playerItem(player.func_110124_au(), taken, pricePerPiece, anonymous));
        }

        // The fee is deducted only after the items are stored, using the stats instance checked
        // above.
        stats.alterBelly(-fee, StatChangeSource.NATURAL);
        // Marks the saved data dirty so the grown or new entry is written out.
        data.func_76185_a();

        message(player, "Listed " + amount + "x at " + String.format("%,d", pricePerPiece) + " each. His fee was "
                + String.format("%,d", fee) + ".", TextFormatting.GREEN);

        openMarket(player);
    }

    // =========================================================
    // Withdrawal
    // =========================================================

    public static void withdraw(ServerPlayerEntity player, UUID listingId) {
        BlackMarketData data = BlackMarketData.get();
        if (data == null || !isNearAnyMerchant(player)) {
            return;
        }

        // Only the seller may withdraw; unknown ids and other players' listings are ignored
        // silently.
        MarketListing listing = data.findListing(listingId);
        if (listing == null || !player.func_110124_au().equals(listing.getSeller())) {
            return;
        }

        // The listing is removed only when giveBack succeeds; a servant listing stays if the
        // player has no servant capability.
        if (giveBack(player, listing)) {
            data.removeListing(listingId);
        }

        openMarket(player);
    }

    /** Looks the seller up online first, then in the profile cache. */
    private static String resolveName(UUID id) {
        // Returns "unknown" when there is no running server or when the id is neither online nor
        // in the profile cache.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return "unknown";
        }

        ServerPlayerEntity online = server.func_184103_al().func_177451_a(id);
        if (online != null) {
            return online.func_146103_bH().getName();
        }

        GameProfile profile = server.func_152358_ax().func_152652_a(id);
        return profile == null ? "unknown" : profile.getName();
    }

    // =========================================================
    // Purchase
    // =========================================================

    public static void buy(ServerPlayerEntity player, UUID listingId, int requested) {
        BlackMarketData data = BlackMarketData.get();
        if (data == null) {
            return;
        }

        // The buyer has to stand by a merchant.
        if (!isNearAnyMerchant(player)) {
            message(player, "You are not standing in front of anyone.", TextFormatting.RED);
            return;
        }

        // An id that no longer exists was bought out or withdrawn; the stall is reopened so the
        // client drops it.
        MarketListing listing = data.findListing(listingId);
        if (listing == null) {
            message(player, "That was taken already.", TextFormatting.GRAY);
            openMarket(player);
            return;
        }

        // Sellers cannot buy their own entries; withdraw is the way to take them back.
        if (player.func_110124_au().equals(listing.getSeller())) {
            message(player, "That one is yours.", TextFormatting.GRAY);
            return;
        }

        // Servants always sell one at a time; item amounts are clamped to 1..quantity, so
        // requesting 50 from a 12-piece entry buys 12.
        int amount = listing.getType() == MarketListing.Type.SERVANT ? 1
                : Math.max(1, Math.min(requested, listing.getQuantity()));

        long cost;
        try {
            // If price times amount overflows, this is reported as unaffordable instead of
            // wrapping to a small or negative cost.
            cost = Math.multiplyExact(listing.getPricePerPiece(), (long) amount);
        } catch (ArithmeticException e) {
            message(player, "You cannot afford that.", TextFormatting.RED);
            return;
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || stats.getBelly() < cost) {
            message(player, "You cannot afford that.", TextFormatting.RED);
            return;
        }

        // The goods are handed over before Belly is taken, and every refusal inside this block
        // returns before any money moves.
        if (listing.getType() == MarketListing.Type.SERVANT) {
            IServantData servants = ServantCapability.get(player);
            if (servants == null) {
                return;
            }
            servants.addServant(listing.getServantName());
        } else {
            ItemStack bought = listing.getStack().func_77946_l();
            bought.func_190920_e(amount);
            // The purchase is refused when the inventory reports no free slot; anything that still
            // does not fit after insertion is dropped at the player's feet.
            if (player.field_71071_by.func_70447_i() < 0) {
                message(player, "You have nowhere to put it.", TextFormatting.RED);
                return;
            }
            if (!player.field_71071_by.func_70441_a(bought)) {
                player.func_71019_a(bought, false);
            }
        }

        stats.alterBelly(-cost, StatChangeSource.NATURAL);

        if (!listing.isMerchantStock()) {
            // The seller gets the price minus the configured cut, with the cut rounded down: cost
            // 1,000 at 10% gives a cut of 100 and a payout of 900, and cost 15 at 10% gives a cut
            // of 1 and a payout of 14. Merchant stock pays no one.
            long cut = cost * JalverixPieceConfig.getBlackMarketSaleCutPercent() / 100;
            long payout = cost - cut;
            UUID seller = listing.getSeller();

            // Online sellers with stats are paid at once; otherwise the payout is queued in the
            // saved data and credited by onLogin.
            ServerPlayerEntity sellerPlayer = player.field_71133_b.func_184103_al().func_177451_a(seller);
            if (sellerPlayer != null) {
                IEntityStats sellerStats = EntityStatsCapability.get(sellerPlayer);
                if (sellerStats != null) {
                    sellerStats.alterBelly(payout, StatChangeSource.NATURAL);
                    message(sellerPlayer, "Something of yours sold. " + String.format("%,d", payout) + " Belly, after his cut.", TextFormatting.GOLD);
                } else {
                    data.addPayout(seller, payout);
                }
            } else {
                data.addPayout(seller, payout);
            }
        }

        // A true result means the entry is used up and is removed; a partial buy leaves the rest
        // listed.
        if (listing.shrink(amount)) {
            data.removeListing(listingId);
        }
        data.func_76185_a();

        message(player, "Bought " + amount + "x for " + String.format("%,d", cost) + " Belly.", TextFormatting.GREEN);
        openMarket(player);
    }

    /**
     * Only merchants tracked in ACTIVE_MERCHANTS count, looked up in the player's current world;
     * the merchant need not be the one this player booked.
     */
    private static boolean isNearAnyMerchant(ServerPlayerEntity player) {
        for (UUID merchantId : ACTIVE_MERCHANTS.values()) {
            Entity merchant = player.func_71121_q().func_217461_a(merchantId);
            // 64.0 is compared the same way as DESPAWN_DISTANCE * DESPAWN_DISTANCE in tickMerchants,
            // so this is a squared distance of 8 blocks.
            if (merchant != null && merchant.field_70170_p == player.field_70170_p && player.func_70068_e(merchant) <= 64.0) {
                return true;
            }
        }
        return false;
    }

    // =========================================================
    // Stocking
    // =========================================================

    public static List<MarketListing> getBuyableListings(BlackMarketData data, long now) {
        // Merchant stock never expires and always comes first; expired player listings are left
        // out here but stay stored until returnExpiredListings hands them back.
        long lifetime = JalverixPieceConfig.getBlackMarketListingExpiryMillis();
        List<MarketListing> available = new ArrayList<>(data.getMerchantStock());
        for (MarketListing listing : data.getPlayerListings()) {
            if (!listing.isExpired(now, lifetime)) {
                available.add(listing);
            }
        }
        return available;
    }

    // =========================================================
    // Server tick
    // =========================================================

    public static void tick(MinecraftServer server) {
        if (!JalverixPieceConfig.isBlackMarketEnabled()) {
            return;
        }

        // Calls 1 to 39 only count; call 40 resets the counter and continues.
        if (++tickCounter < TICK_INTERVAL) {
            return;
        }
        tickCounter = 0;

        BlackMarketData data = BlackMarketData.get();
        if (data == null) {
            return;
        }

        long now = System.currentTimeMillis();

        // Restock runs first, then appointments, then merchants, so a merchant spawned in this
        // pass is already tracked when tickMerchants runs.
        tickRestock(data, now);
        tickAppointments(server, data, now);
        tickMerchants(server, data, now);
    }

    private static void tickRestock(BlackMarketData data, long now) {
        // When due, the whole merchant catalogue is replaced by a fresh roll, and the next restock
        // is scheduled one interval from now rather than from when it fell due.
        if (now < data.getNextRestock()) {
            return;
        }
        data.replaceMerchantStock(BlackMarketStock.roll(JalverixPieceConfig.getBlackMarketStockSize()));
        data.setNextRestock(now + JalverixPieceConfig.getBlackMarketRestockMillis());
    }

    private static void tickAppointments(MinecraftServer server, BlackMarketData data, long now) {
        // Iterates over a copy because clearAppointment removes entries from the map being walked.
        for (Map.Entry<UUID, BlackMarketData.Appointment> entry : new HashMap<>(data.getAppointments()).entrySet()) {
            UUID playerId = entry.getKey();
            BlackMarketData.Appointment appointment = entry.getValue();

            ServerPlayerEntity player = server.func_184103_al().func_177451_a(playerId);

            // Lockout only applies when the merchant was never spawned for the meeting.
            if (appointment.isExpired(now)) {
                // The appointment is cleared in both cases, so the player can book again once any
                // lockout has ended.
                if (!appointment.isMerchantSpawned()) {
                    data.lockOut(playerId, now + JalverixPieceConfig.getBlackMarketLockoutMillis());
                    if (player != null) {
                        message(player, "He waited. You did not come.", TextFormatting.RED);
                    }
                }
                data.clearAppointment(playerId);
                continue;
            }

            // Spawning needs the booker online, in the meeting dimension and not already served.
            if (player == null || appointment.isMerchantSpawned() || player.field_70170_p.func_234923_W_() != World.field_234918_g_) {
                continue;
            }

            BlockPos pos = appointment.getPosition();
            double radius = JalverixPieceConfig.getBlackMarketSpawnRadius();

            // Squared distance from the block centre against the squared radius: with a radius of
            // 16, the booker must be within a squared distance of 256.
            if (player.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5) > radius * radius) {
                continue;
            }

            // The flag is set only on success, so a failed spawn is retried on later passes until
            // the appointment expires.
            if (spawnMerchant(player.func_71121_q(), pos, playerId)) {
                appointment.setMerchantSpawned(true);
                data.func_76185_a();
            }
        }
    }

    /**
     * Places the merchant at the block centre with a random facing, tags him with the booker's id
     * and records him in ACTIVE_MERCHANTS, replacing any earlier entry for that player; returns
     * false when the entity could not be created.
     */
    private static boolean spawnMerchant(ServerWorld world, BlockPos pos, UUID bookedBy) {
        BlackMarketMerchantEntity merchant = ModEntities.BLACK_MARKET_MERCHANT.get().func_200721_a(world);
        if (merchant == null) {
            return false;
        }

        merchant.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        merchant.setBookedBy(bookedBy);
        merchant.func_110163_bv();

        world.func_217376_c(merchant);
        ACTIVE_MERCHANTS.put(bookedBy, merchant.func_110124_au());
        return true;
    }

    private static void tickMerchants(MinecraftServer server, BlackMarketData data, long now) {
        // Walks a copy, since entries are removed during the loop.
        for (Map.Entry<UUID, UUID> entry : new HashMap<>(ACTIVE_MERCHANTS).entrySet()) {
            UUID playerId = entry.getKey();
            UUID merchantId = entry.getValue();

            Entity merchant = null;
            // Every server world is searched; if none holds the merchant, his entry is dropped
            // without clearing the appointment.
            for (ServerWorld world : server.func_212370_w()) {
                Entity found = world.func_217461_a(merchantId);
                if (found != null) {
                    merchant = found;
                    break;
                }
            }

            if (merchant == null) {
                ACTIVE_MERCHANTS.remove(playerId);
                continue;
            }

            // The owner is looked up here only to send the goodbye message if the merchant is
            // removed.
            ServerPlayerEntity merchantOwner = server.func_184103_al().func_177451_a(playerId);

            // Not whether the owner is near, but whether any player is near the merchant.
            boolean anyoneClose = false;
            for (ServerPlayerEntity candidate : server.func_184103_al().func_181057_v()) {
                if (candidate.field_70170_p == merchant.field_70170_p && candidate.func_70068_e(merchant) <= DESPAWN_DISTANCE * DESPAWN_DISTANCE) {
                    anyoneClose = true;
                    break;
                }
            }

            if (anyoneClose) {
                continue;
            }

            // With no player within DESPAWN_DISTANCE, the merchant is removed and forgotten, and
            // the appointment is cleared so the owner can book again.
            merchant.func_70106_y();
            ACTIVE_MERCHANTS.remove(playerId);
            data.clearAppointment(playerId);

            if (merchantOwner != null) {
                message(merchantOwner, "He is gone.", TextFormatting.GRAY);
            }
        }
    }

    // =========================================================
    // Login delivery
    // =========================================================

    public static void onLogin(ServerPlayerEntity player) {
        BlackMarketData data = BlackMarketData.get();
        if (data == null) {
            return;
        }

        // Any queued payout is credited; if the player's stats are missing, it is queued again
        // through addPayout so it is not lost.
        long payout = data.takePayout(player.func_110124_au());
        if (payout > 0) {
            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats != null) {
                stats.alterBelly(payout, StatChangeSource.NATURAL);
                message(player, "The merchant settled up while you were away: " + String.format("%,d", payout) + " Belly.", TextFormatting.GOLD);
            } else {
                data.addPayout(player.func_110124_au(), payout);
            }
        }

        // tick() never returns expired listings; the seller gets them back here at login.
        returnExpiredListings(player, data);
    }

    public static void returnExpiredListings(ServerPlayerEntity player, BlackMarketData data) {
        long now = System.currentTimeMillis();
        long lifetime = JalverixPieceConfig.getBlackMarketListingExpiryMillis();

        // Each expired entry goes back to the seller and is deleted only when giveBack succeeds.
        for (MarketListing listing : data.getListingsBy(player.func_110124_au())) {
            if (!listing.isExpired(now, lifetime)) {
                continue;
            }
            if (giveBack(player, listing)) {
                data.removeListing(listing.getListingId());
            }
        }
    }

    /**
     * Returns an unsold listing to its seller: servants go back into the servant data,
     * items into the inventory or dropped at the player's feet.
     */
    public static boolean giveBack(ServerPlayerEntity player, MarketListing listing) {
        // Servants need the servant capability; without it, false is returned and the caller keeps
        // the listing.
        if (listing.getType() == MarketListing.Type.SERVANT) {
            IServantData servants = ServantCapability.get(player);
            if (servants == null) {
                return false;
            }
            servants.addServant(listing.getServantName());
            message(player, listing.getServantName() + " was returned to you unsold.", TextFormatting.GRAY);
            return true;
        }

        // Item returns always succeed: a copy of the stored stack goes into the inventory, and
        // whatever does not fit is dropped.
        ItemStack copy = listing.getStack().func_77946_l();
        message(player, copy.func_200301_q().getString() + " was returned to you unsold.", TextFormatting.GRAY);
        if (!player.field_71071_by.func_70441_a(copy)) {
            player.func_71019_a(copy, false);
        }
        return true;
    }

    // =========================================================
    // Lookups and admin
    // =========================================================

    @Nullable
    public static UUID getActiveMerchant(UUID playerId) {
        // Null when the player has no tracked merchant.
        return ACTIVE_MERCHANTS.get(playerId);
    }

    /**
     * Resets only in-memory state: appointments, listings and payouts in BlackMarketData are
     * untouched, and merchant entities already in a world stop being tracked.
     */
    public static void clearAll() {
        ACTIVE_MERCHANTS.clear();
        tickCounter = 0;
    }

    // =========================================================
    // Formatting
    // =========================================================

    private static String formatDuration(long minutes) {
        // Hours are rounded down, so 125 minutes gives "2 hours" and 60 gives "1 hour"; 45 gives
        // "45 minutes", and 1, 0 or a negative value gives "a minute".
        if (minutes >= 60) {
            long hours = minutes / 60;
            return hours + (hours == 1 ? " hour" : " hours");
        }
        if (minutes <= 1) {
            return "a minute";
        }
        return minutes + " minutes";
    }

    /**
     * Sends one coloured chat line to the player.
     */
    private static void message(ServerPlayerEntity player, String text, TextFormatting color) {
        player.func_145747_a(new StringTextComponent(text).func_240699_a_(color), player.func_110124_au());
    }
}
