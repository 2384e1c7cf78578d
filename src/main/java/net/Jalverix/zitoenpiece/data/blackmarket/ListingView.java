/*
 * Immutable snapshot of one market row for the network: write and read encode the same eight
 * fields in the same order, capping the servant name at 64 and the seller name at 32 characters.
 * inventoryRow wraps a stack the player holds and stores its slot, which is not encoded, so any
 * decoded view reports slot -1.
 */
package net.Jalverix.zitoenpiece.data.blackmarket;

import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;

/**
 * 网络传输用的挂牌快照。卖单 ({@link #inventoryRow}) 另附背包槽位与物品数量，
 * 买家侧则是 {@link MarketListing#getQuantity()}。
 */
public final class ListingView {

    private final UUID listingId;
    private final boolean servant;
    private final String servantName;
    private final ItemStack stack;
    private final long pricePerPiece;
    private final int quantity;
    private final String sellerName;
    private final boolean mine;

    /**
     * -1 means the row is not tied to an inventory slot; only inventoryRow sets it.
     */
    private int slot = -1;

    public ListingView(UUID listingId, boolean servant, String servantName, ItemStack stack,
                       long pricePerPiece, int quantity, String sellerName, boolean mine) {
        this.listingId = listingId;
        this.servant = servant;
        this.servantName = servantName;
        this.stack = stack;
        this.pricePerPiece = pricePerPiece;
        this.quantity = quantity;
        this.sellerName = sellerName;
        this.mine = mine;
    }

    public static ListingView inventoryRow(int slot, ItemStack stack) {
        // A fresh random id, zero price and empty seller with mine=true, so isMerchantStock is
        // false for these rows even though the seller is empty; the quantity is the stack's count.
        ListingView v = new ListingView(UUID.randomUUID(), false, "", stack, 0L,
                stack.func_190916_E(), "", true);
        v.slot = slot;
        return v;
    }

    public static ListingView read(PacketBuffer buf) {
        // Arguments evaluate left to right, so this sequence must stay in lockstep with write;
        // reordering either side misreads every later field.
        return new ListingView(
                buf.func_179253_g(),
                buf.readBoolean(),
                buf.func_150789_c(64),
                buf.func_150791_c(),
                buf.readLong(),
                buf.func_150792_a(),
                buf.func_150789_c(32),
                buf.readBoolean());
    }

    public UUID getListingId() {
        return listingId;
    }

    public boolean isServant() {
        return servant;
    }

    public String getServantName() {
        return servantName;
    }

    public ItemStack getStack() {
        return stack;
    }

    public long getPricePerPiece() {
        return pricePerPiece;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSellerName() {
        return sellerName;
    }

    public boolean isMine() {
        return mine;
    }

    public int getSlot() {
        return slot;
    }

    /** 商人常驻商品行：卖家为空且并非玩家自己的上架。 */
    public boolean isMerchantStock() {
        return sellerName.isEmpty() && !mine;
    }

    public String getDisplayName() {
        // Servant rows show the stored servant name; item rows use the stack's own display name.
        return servant ? servantName : stack.func_200301_q().getString();
    }

    public void write(PacketBuffer buf) {
        buf.func_179252_a(listingId);
        buf.writeBoolean(servant);
        buf.func_211400_a(servantName, 64);
        buf.func_150788_a(stack);
        buf.writeLong(pricePerPiece);
        buf.func_150787_b(quantity);
        buf.func_211400_a(sellerName, 32);
        buf.writeBoolean(mine);
    }
}
