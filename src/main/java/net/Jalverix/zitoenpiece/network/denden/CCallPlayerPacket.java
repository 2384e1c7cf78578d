/*
 * A client asks the server to start a den den call to the player with the given UUID. On the
 * server thread, handle drops packets with no sender and passes the caller and target to
 * CallManager.startCall.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.denden.calls.CallManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CCallPlayerPacket {
   private final UUID targetId;

   public CCallPlayerPacket(UUID targetId) {
      this.targetId = targetId;
   }

   public static CCallPlayerPacket decode(PacketBuffer buffer) {
      return new CCallPlayerPacket(buffer.func_179253_g());
   }

   public static void handle(CCallPlayerPacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> {
         ServerPlayerEntity player = context.get().getSender();
         if (player == null) {
            return;
         }
         CallManager.startCall(player, message.targetId);
      });
      context.get().setPacketHandled(true);
   }

   /**
    * Instance method, unlike the static decode. It writes only the UUID that decode reads back.
    */
   public void encode(PacketBuffer buffer) {
      buffer.func_179252_a(this.targetId);
   }
}
