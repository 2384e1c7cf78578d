/*
 * Carries a list of listing views and seven numeric values from server to client, where handle
 * passes them unchanged to BlackMarketScreen.open on the client thread. encode and decode share
 * one fixed layout, so the constructor, both codec methods and the open call must all keep the
 * same field order.
 */
package net.Jalverix.zitoenpiece.network.blackmarket;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.blackmarket.BlackMarketScreen;
import net.Jalverix.zitoenpiece.data.blackmarket.ListingView;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenBlackMarketPacket {
    /**
     * The constructor stores the given list as is; on the receiving side it is the new ArrayList
     * built by decode.
     */
    private final List<ListingView> listings;
    private final long belly;
    private final long restockRemaining;
    private final long listingFee;
    private final long anonymousSurcharge;
    private final long minimumPrice;
    private final int maxListings;
    private final int usedListings;

    public SOpenBlackMarketPacket(List<ListingView> listings, long belly, long restockRemaining,
                                  long listingFee, long anonymousSurcharge, long minimumPrice,
                                  int maxListings, int usedListings) {
        this.listings = listings;
        this.belly = belly;
        this.restockRemaining = restockRemaining;
        this.listingFee = listingFee;
        this.anonymousSurcharge = anonymousSurcharge;
        this.minimumPrice = minimumPrice;
        this.maxListings = maxListings;
        this.usedListings = usedListings;
    }

    public static SOpenBlackMarketPacket decode(PacketBuffer buffer) {
        // The listing count comes first so the loop knows how many ListingView records to read;
        // the list is sized to it up front.
        int count = buffer.func_150792_a();
        List<ListingView> listings = new ArrayList<>(count);
        for (int i = 0; i < count; i++) listings.add(ListingView.read(buffer));
        // Java evaluates these arguments left to right, so the five longs and two ints are read in
        // the order encode wrote them.
        return new SOpenBlackMarketPacket(listings, buffer.readLong(), buffer.readLong(), buffer.readLong(),
                buffer.readLong(), buffer.readLong(), buffer.func_150792_a(), buffer.func_150792_a());
    }

    public void encode(PacketBuffer buffer) {
        // Layout example: two listings give a count of 2, then two ListingView records, then five
        // 8-byte longs (40 bytes), then the two var-ints maxListings and usedListings.
        buffer.func_150787_b(listings.size());
        for (ListingView view : listings) view.write(buffer);
        buffer.writeLong(belly);
        buffer.writeLong(restockRemaining);
        buffer.writeLong(listingFee);
        buffer.writeLong(anonymousSurcharge);
        buffer.writeLong(minimumPrice);
        buffer.func_150787_b(maxListings);
        buffer.func_150787_b(usedListings);
    }

    public static void handle(SOpenBlackMarketPacket message, Supplier<NetworkEvent.Context> context) {
        // DistExecutor keeps the screen call to the client, so BlackMarketScreen is only reached
        // there.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                BlackMarketScreen.open(message.listings, message.belly, message.restockRemaining,
                        message.listingFee, message.anonymousSurcharge, message.minimumPrice,
                        message.maxListings, message.usedListings)));
        context.get().setPacketHandled(true);
    }
}
