/*
 * An empty packet: decode builds a new instance without reading anything. handle asks CallManager,
 * on the server thread, to hang up the sender's call.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.denden.calls.CallManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client-to-server request to hang up the sender's current call. Carries no data.
 */
public class CHangUpPacket {

   public CHangUpPacket() {
   }

   public static CHangUpPacket decode(PacketBuffer buffer) {
      return new CHangUpPacket();
   }

   public static void handle(CHangUpPacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> {
         ServerPlayerEntity player = context.get().getSender();
         // getSender gives null when no server player sent this packet, so there is no call to
         // end.
         if (player == null) {
            return;
         }
         CallManager.hangUp(player);
      });
      context.get().setPacketHandled(true);
   }

   /**
    * Writes nothing, matching decode, which reads nothing.
    */
   public void encode(PacketBuffer buffer) {
   }
}
