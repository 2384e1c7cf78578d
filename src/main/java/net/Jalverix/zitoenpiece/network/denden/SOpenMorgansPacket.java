/*
 * The server opens the Morgans screen on the client. The packet carries subscription and premium
 * flags, the subscription and premium costs, and a belly amount. ContactsClientHandler.openMorgans
 * receives the packet on the client and reads it through the getters.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.denden.client.ContactsClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenMorgansPacket {
   private final boolean subscribed;
   private final boolean premium;
   /**
    * The costs and belly are longs, written as full eight bytes rather than VarInts.
    */
   private final long subscriptionCost;
   private final long premiumCost;
   private final long belly;

   public SOpenMorgansPacket(boolean subscribed, boolean premium, long subscriptionCost, long premiumCost, long belly) {
      this.subscribed = subscribed;
      this.premium = premium;
      this.subscriptionCost = subscriptionCost;
      this.premiumCost = premiumCost;
      this.belly = belly;
   }

   public static SOpenMorgansPacket decode(PacketBuffer buffer) {
      // Arguments are read left to right, so the fields arrive in constructor order: subscribed,
      // premium, subscription cost, premium cost, belly.
      return new SOpenMorgansPacket(buffer.readBoolean(), buffer.readBoolean(), buffer.readLong(), buffer.readLong(), buffer.readLong());
   }

   public static void handle(SOpenMorgansPacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> ContactsClientHandler.openMorgans(message)));
      context.get().setPacketHandled(true);
   }

   public boolean isSubscribed() {
      return this.subscribed;
   }

   public boolean hasPremium() {
      return this.premium;
   }

   public long getSubscriptionCost() {
      return this.subscriptionCost;
   }

   public long getPremiumCost() {
      return this.premiumCost;
   }

   public long getBelly() {
      return this.belly;
   }

   /**
    * Fixed layout of two one-byte booleans and three eight-byte longs, 26 bytes in all, in the
    * order decode reads them.
    */
   public void encode(PacketBuffer buffer) {
      buffer.writeBoolean(this.subscribed);
      buffer.writeBoolean(this.premium);
      buffer.writeLong(this.subscriptionCost);
      buffer.writeLong(this.premiumCost);
      buffer.writeLong(this.belly);
   }
}
