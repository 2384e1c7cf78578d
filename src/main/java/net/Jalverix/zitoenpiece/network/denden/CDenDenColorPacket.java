/*
 * A client sends two colours for its den den snails. The server stores them for the sender in
 * SkinColorCache and then calls DenDenEvents.refreshOwnedSnails for that player.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.denden.DenDenEvents;
import net.Jalverix.zitoenpiece.denden.SkinColorCache;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CDenDenColorPacket {
   private final int primary;
   private final int secondary;

   public CDenDenColorPacket(int primary, int secondary) {
      // Masking keeps only the low 24 bits, so 0xFF123456 becomes 0x123456 and -1 becomes
      // 0xFFFFFF. decode also goes through this constructor, so the server masks whatever ints
      // arrive.
      this.primary = primary & 0xFFFFFF;
      this.secondary = secondary & 0xFFFFFF;
   }

   public static CDenDenColorPacket decode(PacketBuffer buffer) {
      return new CDenDenColorPacket(buffer.readInt(), buffer.readInt());
   }

   public static void handle(CDenDenColorPacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> {
         ServerPlayerEntity player = context.get().getSender();
         if (player == null) {
            return;
         }
         // The cache is written before the refresh call, so the refresh runs after the new colours
         // are stored.
         SkinColorCache.put(player.func_110124_au(), message.primary, message.secondary);
         DenDenEvents.refreshOwnedSnails(player);
      });
      context.get().setPacketHandled(true);
   }

   public void encode(PacketBuffer buffer) {
      buffer.writeInt(this.primary);
      buffer.writeInt(this.secondary);
   }
}
