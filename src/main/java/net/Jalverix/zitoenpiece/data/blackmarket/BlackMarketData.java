/*
 * Keeps the black market's state in the overworld's saved data: the merchant catalogue and player
 * listings (both MarketListing), plus per-player appointments, lockout end times, pending payouts
 * and the next restock time. Callers get the instance through get(), which is null when no server
 * is running, and change it only through methods that mark the data dirty so the world writes it
 * out. func_189551_b writes each collection to its own NBT list, keying per-player entries by a
 * "Player" UUID. func_76184_a clears everything and rebuilds it from those same keys.
 */
package net.Jalverix.zitoenpiece.data.blackmarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * 以 Saved Data 形式保存於主世界中的黑色市場狀態。
 *
 * <p>儲存黑市商人型錄及玩家刊登，兩者共用 {@link MarketListing} 類型；
 * 另保存玩家的預約、封鎖及待領收款。
 */
public class BlackMarketData extends WorldSavedData {

    /**
     * Key under which the world's saved-data storage files this state; the constructor and
     * get(ServerWorld) must use the same value, or a lookup would not find the saved instance.
     */
    private static final String DATA_NAME = "zitoenpiece_black_market";

    /**
     * Merchant catalogue, replaced as a whole by replaceMerchantStock and never checked by
     * takeExpiredListings.
     */
    private final List<MarketListing> merchantStock = new ArrayList<>();
    private final List<MarketListing> playerListings = new ArrayList<>();
    /**
     * Keyed by player UUID, so each player holds at most one appointment and setAppointment
     * overwrites any earlier one.
     */
    private final Map<UUID, Appointment> appointments = new HashMap<>();
    /**
     * Lockout end time per player; entries stay after their time passes, because isLockedOut only
     * compares against the stored value.
     */
    private final Map<UUID, Long> lockouts = new HashMap<>();
    /**
     * Running totals owed per player, increased by addPayout and drained whole by takePayout.
     */
    private final Map<UUID, Long> pendingPayouts = new HashMap<>();
    /**
     * Stays 0 until setNextRestock or a load sets it.
     */
    private long nextRestock = 0L;

    public BlackMarketData() {
        super(DATA_NAME);
    }

    @Nullable
    public static BlackMarketData get(ServerWorld world) {
        // Looks up this data by DATA_NAME in the world's saved-data storage, building one with the
        // no-argument constructor when the storage has none yet.
        return world.func_217481_x().func_215752_a(BlackMarketData::new, DATA_NAME);
    }

    @Nullable
    public static BlackMarketData get() {
        if (ServerLifecycleHooks.getCurrentServer() == null)
            return null;
        // State is always read from the overworld, so callers in any dimension share the same
        // listings and appointments.
        return get(ServerLifecycleHooks.getCurrentServer().func_241755_D_());
    }

    /**
     * Null results from MarketListing.load are skipped, so one bad tag drops only that listing and
     * not the rest of the load.
     */
    private static void loadListings(ListNBT list, List<MarketListing> target) {
        for (int i = 0; i < list.size(); i++) {
            MarketListing listing = MarketListing.load(list.func_150305_b(i));
            if (listing != null)
                target.add(listing);
        }
    }

    private static ListNBT saveListings(List<MarketListing> listings) {
        ListNBT list = new ListNBT();
        for (MarketListing listing : listings)
            list.add(listing.save());
        return list;
    }

    // ------------------------------------------------------------------
    // 刊登
    // ------------------------------------------------------------------

    public List<MarketListing> getMerchantStock() {
        // Read-only view; changes must go through the methods below so the data gets marked dirty.
        return Collections.unmodifiableList(merchantStock);
    }

    public List<MarketListing> getPlayerListings() {
        return Collections.unmodifiableList(playerListings);
    }

    /** 所有目前可供使用的刊登內容 — 黑市商人型錄以及玩家刊登。 */
    public List<MarketListing> getAllListings() {
        // Fresh mutable list with the merchant stock first, then player listings; editing it does
        // not touch stored state.
        List<MarketListing> all = new ArrayList<>(merchantStock);
        all.addAll(playerListings);
        return all;
    }

    @Nullable
    public MarketListing findListing(UUID listingId) {
        // Merchant stock is searched first, so if the same id is in both lists the merchant entry
        // is returned.
        for (MarketListing listing : merchantStock)
            if (listing.getListingId().equals(listingId))
                return listing;
        for (MarketListing listing : playerListings)
            if (listing.getListingId().equals(listingId))
                return listing;
        return null;
    }

    public void addPlayerListing(MarketListing listing) {
        playerListings.add(listing);
        func_76185_a();
    }

    /** 若刊登內容存在則將其移除，並標記資料需要儲存。 */
    public boolean removeListing(UUID listingId) {
        // removeIf drops every match, and |= rather than || means the player listings are scanned
        // even after a merchant match.
        boolean removed = merchantStock.removeIf(l -> l.getListingId().equals(listingId));
        removed |= playerListings.removeIf(l -> l.getListingId().equals(listingId));
        if (removed)
            func_76185_a();
        return removed;
    }

    /** 屬於 {@code seller} 的玩家刊登副本。 */
    public List<MarketListing> getListingsBy(UUID seller) {
        // Seller must be non-null; listings with a null seller never match, because equals is
        // called on the argument.
        List<MarketListing> owned = new ArrayList<>();
        for (MarketListing listing : playerListings)
            if (seller.equals(listing.getSeller()))
                owned.add(listing);
        return owned;
    }

    /**
     * 移除並回傳每一則已逾期的玩家刊登。
     *
     * <p>黑市商人型錄不在檢查之列。
     */
    public List<MarketListing> takeExpiredListings(long now, long lifetimeMillis) {
        List<MarketListing> expired = new ArrayList<>();
        // Iterates over a copy so that removing from playerListings inside the loop does not throw
        // ConcurrentModificationException.
        for (MarketListing listing : new ArrayList<>(playerListings)) {
            if (listing.isExpired(now, lifetimeMillis)) {
                expired.add(listing);
                playerListings.remove(listing);
            }
        }
        // The data is marked dirty only when at least one listing was removed.
        if (!expired.isEmpty())
            func_76185_a();
        return expired;
    }

    /** 覆寫黑市商人型錄。 */
    public void replaceMerchantStock(List<MarketListing> stock) {
        // The given elements are copied into merchantStock, so later changes to the caller's list
        // do not reach this data.
        merchantStock.clear();
        merchantStock.addAll(stock);
        func_76185_a();
    }

    public long getNextRestock() {
        return nextRestock;
    }

    public void setNextRestock(long time) {
        nextRestock = time;
        func_76185_a();
    }

    // ------------------------------------------------------------------
    // 預約
    // ------------------------------------------------------------------

    /** 玩家目前的預約，若無則為 {@code null}。 */
    @Nullable
    public Appointment getAppointment(UUID playerId) {
        return appointments.get(playerId);
    }

    public void setAppointment(UUID playerId, Appointment appointment) {
        appointments.put(playerId, appointment);
        func_76185_a();
    }

    public void clearAppointment(UUID playerId) {
        if (appointments.remove(playerId) != null)
            func_76185_a();
    }

    public Map<UUID, Appointment> getAppointments() {
        return Collections.unmodifiableMap(appointments);
    }

    // ------------------------------------------------------------------
    // 封鎖
    // ------------------------------------------------------------------

    /** 若 {@code now} 時間點玩家之封鎖仍有效，則為 {@code true}。 */
    public boolean isLockedOut(UUID playerId, long now) {
        Long until = lockouts.get(playerId);
        // Strict less-than: with until 1000, now 999 is locked out and now 1000 is not.
        return until != null && now < until;
    }

    /** 封鎖結束時間，若無則為 {@code 0}。 */
    public long getLockoutUntil(UUID playerId) {
        Long until = lockouts.get(playerId);
        // Can return a time already past, since lapsed lockouts stay in the map until
        // clearLockout.
        return until == null ? 0L : until;
    }

    public void lockOut(UUID playerId, long until) {
        lockouts.put(playerId, until);
        func_76185_a();
    }

    public void clearLockout(UUID playerId) {
        if (lockouts.remove(playerId) != null)
            func_76185_a();
    }

    // ------------------------------------------------------------------
    // 待領收款
    // ------------------------------------------------------------------

    /** 為 {@code playerId} 累加待領收款；非正數金額會被忽略。 */
    public void addPayout(UUID playerId, long amount) {
        // Zero or negative amounts return early without changing the data or marking it dirty.
        if (amount <= 0)
            return;
        // Adds to any existing balance: 50 then 30 gives 80. A total past Long.MAX_VALUE wraps to
        // a negative number, as Java long addition does.
        pendingPayouts.merge(playerId, amount, Long::sum);
        func_76185_a();
    }

    /** 取出並清除待領收款，若無則為 {@code 0}。 */
    public long takePayout(UUID playerId) {
        // Removal and read happen in one step, so a second call right after returns 0.
        Long amount = pendingPayouts.remove(playerId);
        if (amount == null)
            return 0L;
        func_76185_a();
        return amount;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Everything is cleared first so that loading into an instance that already holds data
        // replaces it rather than appending.
        merchantStock.clear();
        playerListings.clear();
        appointments.clear();
        lockouts.clear();
        pendingPayouts.clear();
        // A missing list reads as empty, so a save lacking a key loads with that collection empty.
        loadListings(nbt.func_150295_c("MerchantStock", 10), merchantStock);
        loadListings(nbt.func_150295_c("PlayerListings", 10), playerListings);

        ListNBT appointmentList = nbt.func_150295_c("Appointments", 10);
        for (int i = 0; i < appointmentList.size(); i++) {
            CompoundNBT tag = appointmentList.func_150305_b(i);
            // Entries without a "Player" UUID are skipped, because there is no key to store them
            // under.
            if (tag.func_186855_b("Player"))
                appointments.put(tag.func_186857_a("Player"), Appointment.load(tag));
        }

        ListNBT lockoutList = nbt.func_150295_c("Lockouts", 10);
        for (int i = 0; i < lockoutList.size(); i++) {
            CompoundNBT tag = lockoutList.func_150305_b(i);
            if (tag.func_186855_b("Player"))
                lockouts.put(tag.func_186857_a("Player"), tag.func_74763_f("Until"));
        }

        ListNBT payoutList = nbt.func_150295_c("Payouts", 10);
        for (int i = 0; i < payoutList.size(); i++) {
            CompoundNBT tag = payoutList.func_150305_b(i);
            if (tag.func_186855_b("Player"))
                pendingPayouts.put(tag.func_186857_a("Player"), tag.func_74763_f("Amount"));
        }

        // A missing "NextRestock" key reads as 0.
        nextRestock = nbt.func_74763_f("NextRestock");
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        nbt.func_218657_a("MerchantStock", saveListings(merchantStock));
        nbt.func_218657_a("PlayerListings", saveListings(playerListings));

        ListNBT appointmentList = new ListNBT();
        for (Map.Entry<UUID, Appointment> entry : appointments.entrySet()) {
            // The appointment's own tag gets the "Player" key added beside its position and time
            // keys, matching what func_76184_a reads back.
            CompoundNBT tag = entry.getValue().save();
            tag.func_186854_a("Player", entry.getKey());
            appointmentList.add(tag);
        }
        nbt.func_218657_a("Appointments", appointmentList);

        ListNBT lockoutList = new ListNBT();
        for (Map.Entry<UUID, Long> entry : lockouts.entrySet()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_186854_a("Player", entry.getKey());
            tag.func_74772_a("Until", entry.getValue());
            lockoutList.add(tag);
        }
        nbt.func_218657_a("Lockouts", lockoutList);

        ListNBT payoutList = new ListNBT();
        for (Map.Entry<UUID, Long> entry : pendingPayouts.entrySet()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_186854_a("Player", entry.getKey());
            tag.func_74772_a("Amount", entry.getValue());
            payoutList.add(tag);
        }
        nbt.func_218657_a("Payouts", payoutList);

        nbt.func_74772_a("NextRestock", nextRestock);
        return nbt;
    }

    /** 一筆玩家預約，記錄位置、時間及商人是否已生成。 */
    public static final class Appointment {

        private final BlockPos position;
        private final long bookedAt;
        private final long expiresAt;
        private boolean merchantSpawned;

        public Appointment(BlockPos position, long bookedAt, long expiresAt) {
            this.position = position;
            this.bookedAt = bookedAt;
            this.expiresAt = expiresAt;
        }

        /**
         * Reads the keys written by save; merchantSpawned is set after construction because the
         * constructor always leaves it false.
         */
        public static Appointment load(CompoundNBT tag) {
            Appointment appointment = new Appointment(
                    new BlockPos(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z")),
                    tag.func_74763_f("BookedAt"),
                    tag.func_74763_f("ExpiresAt"));
            appointment.merchantSpawned = tag.func_74767_n("Spawned");
            return appointment;
        }

        public BlockPos getPosition() {
            return position;
        }

        public long getBookedAt() {
            return bookedAt;
        }

        public long getExpiresAt() {
            return expiresAt;
        }

        public boolean isMerchantSpawned() {
            return merchantSpawned;
        }

        public void setMerchantSpawned(boolean spawned) {
            this.merchantSpawned = spawned;
        }

        /** 預約是否已逾期。 */
        public boolean isExpired(long now) {
            // Strictly greater: with expiresAt 5000 the appointment is still valid at 5000 and
            // expired at 5001.
            return now > expiresAt;
        }

        public CompoundNBT save() {
            CompoundNBT tag = new CompoundNBT();
            // The position is stored as three separate ints, X, Y and Z, which load reassembles
            // into a BlockPos.
            tag.func_74768_a("X", position.func_177958_n());
            tag.func_74768_a("Y", position.func_177956_o());
            tag.func_74768_a("Z", position.func_177952_p());
            tag.func_74772_a("BookedAt", bookedAt);
            tag.func_74772_a("ExpiresAt", expiresAt);
            tag.func_74757_a("Spawned", merchantSpawned);
            return tag;
        }
    }
}
