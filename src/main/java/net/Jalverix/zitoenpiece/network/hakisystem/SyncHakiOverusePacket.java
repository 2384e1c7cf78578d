/*
 * Sends one int, the server's current Haki overuse value for a player, to that player's client. On
 * arrival, handle queues work that runs only on the client and writes the value into
 * HakiDataCapability for mc.field_71439_g. encode and the buffer constructor each handle only that
 * single int.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;

public class SyncHakiOverusePacket {
  private final int currentOveruse;

  public SyncHakiOverusePacket(int currentOveruse) {
    this.currentOveruse = currentOveruse;
  }

  public SyncHakiOverusePacket(PacketBuffer buf) {
    this.currentOveruse = buf.readInt();
  }

  public static void encode(SyncHakiOverusePacket msg, PacketBuffer buf) {
    buf.writeInt(msg.currentOveruse);
  }

  /**
   * enqueueWork applies the value on the main thread; on the server the DistExecutor body is
   * skipped.
   */
  public void handle(Supplier<NetworkEvent.Context> ctx) {
    NetworkEvent.Context context = ctx.get();
    context.enqueueWork(() -> {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientHandler.handleClient(this);
          });
      });
    context.setPacketHandled(true);
  }

  /**
   * Sends only to the given player through ModNetwork.CHANNEL.
   */
  public void sendToClient(ServerPlayerEntity player) {
    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), this);
  }

  private static class ClientHandler {
    private static void handleClient(SyncHakiOverusePacket msg) {
      Minecraft mc = Minecraft.func_71410_x();
      // When mc.field_71439_g is null, the value is dropped.
      if (mc.field_71439_g == null) return;

      HakiDataCapability.get(mc.field_71439_g).setHakiOveruse(msg.currentOveruse);
    }
  }
}
