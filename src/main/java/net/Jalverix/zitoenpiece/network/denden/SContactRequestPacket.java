/*
 * The server tells a client that another player has made a contact request, carrying the
 * requester's UUID and name. On the client, ContactsClientHandler.prompt receives the whole packet
 * and reads it through the getters.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.denden.client.ContactsClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SContactRequestPacket {
   private final UUID requesterId;
   private final String requesterName;

   public SContactRequestPacket(UUID requesterId, String requesterName) {
      this.requesterId = requesterId;
      this.requesterName = requesterName;
   }

   public static SContactRequestPacket decode(PacketBuffer buffer) {
      // The name is read with a 32-character cap. A longer name written by encode makes decoding
      // throw on the client.
      return new SContactRequestPacket(buffer.func_179253_g(), buffer.func_150789_c(32));
   }

   public static void handle(SContactRequestPacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> ContactsClientHandler.prompt(message)));
      context.get().setPacketHandled(true);
   }

   public UUID getRequesterId() {
      return this.requesterId;
   }

   public String getRequesterName() {
      return this.requesterName;
   }

   public void encode(PacketBuffer buffer) {
      buffer.func_179252_a(this.requesterId);
      buffer.func_180714_a(this.requesterName);
   }
}
