package net.Jalverix.zitoenpiece.data.blackmarket;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;

/**
 * A single asset on the black market. For {@link Type#ITEM}, the remaining {@link #stack}
 * is the saleable quantity (so partial purchases just shrink it). A servant is one-of-one
 * and always bought whole.
 *
 * <p>The {@link #seller} is {@code null} for merchant stock &mdash; those listings never expire.
 */
public final class MarketListing {

    public enum Type {
        /** A regular item — sold up to {@link #stack}'s count. */
        ITEM,
        /** A servant — sold whole. */
        SERVANT
    }

    private final UUID listingId;
    private final Type type;
    private final ItemStack stack; // ITEM: remaining quantity in the stall; SERVANT: EMPTY
    private final String servantName; // SERVANT only
    private final UUID seller; // null = merchant stock
    private final boolean anonymous; // hide the seller's name from buyers
    private final long pricePerPiece; // per item (ITEM) / total (SERVANT)
    private final long listedAt;      // wall-clock millis when listed (drives expiry)

    private MarketListing(UUID listingId, Type type, ItemStack stack, String servantName,
                          @Nullable UUID seller, boolean anonymous, long pricePerPiece, long listedAt) {
        this.listingId = listingId;
        this.type = type;
        this.stack = stack;
        this.servantName = servantName;
        this.seller = seller;
        this.anonymous = anonymous;
        this.pricePerPiece = pricePerPiece;
        this.listedAt = listedAt;
    }

    /** 商人上架：无卖家，不会过期。 */
    public static MarketListing merchantStock(ItemStack stack, long pricePerPiece) {
        // Merchant stock has no seller, so listedAt is recorded but isExpired() never looks at it.
        return new MarketListing(UUID.randomUUID(), Type.ITEM, stack, "", null,
                /*anonymous=*/true, pricePerPiece, System.currentTimeMillis());
    }

    // ---- construction ------------------------------------------------------

    public static MarketListing playerItem(UUID seller, ItemStack stack, long pricePerPiece,
                                           boolean anonymous) {
        return new MarketListing(UUID.randomUUID(), Type.ITEM, stack, "", seller, anonymous,
                pricePerPiece, System.currentTimeMillis());
    }

    public static MarketListing playerServant(UUID seller, String servantName, long price,
                                              boolean anonymous) {
        // A servant carries no stack, and getQuantity() counts it as 1, so the price here is the
        // whole price.
        return new MarketListing(UUID.randomUUID(), Type.SERVANT, ItemStack.field_190927_a,
                servantName, seller, anonymous, price, System.currentTimeMillis());
    }

    // ---- serialization -----------------------------------------------------

    @Nullable
    public static MarketListing load(CompoundNBT nbt) {
        // An entry without a ListingId is dropped, so callers must skip null results.
        if (!nbt.func_186855_b("ListingId")) {
            return null;
        }
        Type type;
        try {
            type = Type.valueOf(nbt.func_74779_i("Type"));
        } catch (IllegalArgumentException ignored) {
            return null; // an unknown type: skip, don't crash
        }
        // A missing Seller key loads as merchant stock, which never expires.
        UUID seller = nbt.func_186855_b("Seller") ? nbt.func_186857_a("Seller") : null;
        ItemStack stack = type == Type.ITEM ? ItemStack.func_199557_a(nbt.func_74775_l("Stack"))
                : ItemStack.field_190927_a;
        // An item listing whose stack reads back empty has nothing left to sell and is dropped.
        if (type == Type.ITEM && stack.func_190926_b()) {
            return null;
        }
        return new MarketListing(
                nbt.func_186857_a("ListingId"),
                type,
                stack,
                nbt.func_74779_i("ServantName"),
                seller,
                nbt.func_74767_n("Anonymous"),
                nbt.func_74763_f("Price"),
                nbt.func_74763_f("ListedAt"));
    }

    public CompoundNBT save() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_186854_a("ListingId", listingId);
        nbt.func_74778_a("Type", type.name());
        nbt.func_74772_a("Price", pricePerPiece);
        nbt.func_74772_a("ListedAt", listedAt);
        nbt.func_74757_a("Anonymous", anonymous);
        // The seller is left out for merchant stock so load() restores it as null.
        if (seller != null) {
            nbt.func_186854_a("Seller", seller);
        }
        // Servants save only their name and items only their stack, matching what load() reads for
        // each type.
        if (type == Type.SERVANT) {
            nbt.func_74778_a("ServantName", servantName);
        } else {
            nbt.func_218657_a("Stack", stack.func_77955_b(new CompoundNBT()));
        }
        return nbt;
    }

    // ---- accessors ---------------------------------------------------------

    public UUID getListingId() {
        return listingId;
    }

    public Type getType() {
        return type;
    }

    public ItemStack getStack() {
        return stack;
    }

    public String getServantName() {
        return servantName;
    }

    @Nullable
    public UUID getSeller() {
        return seller;
    }

    /** 商人商品：无卖家，永不过期。 */
    public boolean isMerchantStock() {
        return seller == null;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public long getPricePerPiece() {
        return pricePerPiece;
    }

    public long getListedAt() {
        return listedAt;
    }

    /** How many units this listing holds (1 for a servant). */
    public int getQuantity() {
        // A servant always counts as one unit whatever its stack holds.
        return type == Type.SERVANT ? 1 : stack.func_190916_E();
    }

    /** Total cost of the whole listing. */
    public long getTotalPrice() {
        // Price 15 with 12 items left gives 180; the int quantity is widened to long before
        // multiplying.
        return pricePerPiece * getQuantity();
    }

    public boolean isExpired(long now, long lifetimeMillis) {
        // 商人商品没有 expire 概念，永不过期。
        if (isMerchantStock()) return false;
        // Expiry is strict: listed at 1000 with a lifetime of 500, the listing is still live at
        // 1500 and expired at 1501.
        return now - listedAt > lifetimeMillis;
    }

    // ---- mutation ----------------------------------------------------------

    /**
     * Sells {@code amount} units. @return {@code true} once the listing is fully
     * sold out and should be removed. (Servants always return {@code true}.)
     */
    public boolean shrink(int amount) {
        // A servant sells whole, so any amount removes it.
        if (type == Type.SERVANT) return true;
        // The field is final, so a sale changes this listing's own stack, the same object
        // getStack() returns.
        stack.func_190918_g(amount);
        return stack.func_190926_b();
    }

    /**
     * 归还 {@code amount} 单位到该上架的库存（仅 ITEM 类型生效；SERVANT 返回 {@code false}）。
     */
    public boolean grow(int amount) {
        // false tells the caller nothing was taken back, because a servant cannot hold more than
        // one.
        if (type == Type.SERVANT) return false;
        stack.func_190917_f(amount);
        return true;
    }

    /** {@code true} when this is an item listing for the same item, price and anonymity, so they can stack. */
    public boolean matches(ItemStack other, long price, boolean anon) {
        // The seller is not compared here, so callers must match the seller themselves before
        // merging into this listing.
        return type == Type.ITEM && pricePerPiece == price && anonymous == anon
                && ItemStack.func_179545_c(stack, other) && ItemStack.func_77970_a(stack, other);
    }
}
