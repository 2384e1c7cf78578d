/*
 * A client answers a pending contact request with the requester's UUID and an accept or decline
 * flag. The server passes the responding player, the requester and the flag to
 * ContactHelper.resolveRequest on the main thread.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.denden.contacts.ContactHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CContactResponsePacket {
   private final UUID requesterId;
   private final boolean accepted;

   public CContactResponsePacket(UUID requesterId, boolean accepted) {
      this.requesterId = requesterId;
      this.accepted = accepted;
   }

   public static CContactResponsePacket decode(PacketBuffer buffer) {
      // Reads the UUID and then the boolean, the same order encode writes them.
      return new CContactResponsePacket(buffer.func_179253_g(), buffer.readBoolean());
   }

   public static void handle(CContactResponsePacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> {
         ServerPlayerEntity player = context.get().getSender();
         if (player == null) {
            return;
         }
         ContactHelper.resolveRequest(player, message.requesterId, message.accepted);
      });
      context.get().setPacketHandled(true);
   }

   public void encode(PacketBuffer buffer) {
      buffer.func_179252_a(this.requesterId);
      buffer.writeBoolean(this.accepted);
   }
}
