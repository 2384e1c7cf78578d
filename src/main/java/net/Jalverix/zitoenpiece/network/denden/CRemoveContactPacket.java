/*
 * A client asks the server to delete one contact, identified by its UUID. The server calls
 * ContactHelper.removeContact for the sending player on the main thread.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.denden.contacts.ContactHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CRemoveContactPacket {
   private final UUID contactId;

   public CRemoveContactPacket(UUID contactId) {
      this.contactId = contactId;
   }

   public static CRemoveContactPacket decode(PacketBuffer buffer) {
      return new CRemoveContactPacket(buffer.func_179253_g());
   }

   public static void handle(CRemoveContactPacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> {
         ServerPlayerEntity player = context.get().getSender();
         // A null sender means no player connection is attached, so nothing is removed.
         if (player == null) {
            return;
         }
         ContactHelper.removeContact(player, message.contactId);
      });
      context.get().setPacketHandled(true);
   }

   public void encode(PacketBuffer buffer) {
      buffer.func_179252_a(this.contactId);
   }
}
