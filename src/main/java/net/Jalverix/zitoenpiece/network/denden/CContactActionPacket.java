/*
 * A client sends an action string for a contact identified by a resource location. The server
 * passes the sending player, the id and the action to ContactActions.handle on the main thread.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.denden.contacts.ContactActions;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkEvent;

public class CContactActionPacket {
   private final ResourceLocation contactId;
   private final String action;

   public CContactActionPacket(ResourceLocation contactId, String action) {
      this.contactId = contactId;
      this.action = action;
   }

   public static CContactActionPacket decode(PacketBuffer buffer) {
      // The action is read with a 32-character cap. A longer string written by encode makes
      // decoding throw on the server instead of reaching ContactActions.
      return new CContactActionPacket(buffer.func_192575_l(), buffer.func_150789_c(32));
   }

   public static void handle(CContactActionPacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> {
         ServerPlayerEntity player = context.get().getSender();
         if (player == null) {
            return;
         }
         ContactActions.handle(player, message.contactId, message.action);
      });
      context.get().setPacketHandled(true);
   }

   public void encode(PacketBuffer buffer) {
      buffer.func_192572_a(this.contactId);
      // Written after the id, matching decode's read order.
      buffer.func_180714_a(this.action);
   }
}
