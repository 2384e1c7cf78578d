/*
 * Tells the client the current call state as an int, which handle stores with ClientCallState.set
 * on the client thread.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.denden.ClientCallState;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SCallStatePacket {
   /**
    * The three states the state field is meant to carry. They travel as a VarInt, so 0 to 2 each
    * take one byte on the wire.
    */
   public static final int IDLE = 0;
   public static final int RINGING = 1;
   public static final int CONNECTED = 2;

   private final int state;

   public SCallStatePacket(int state) {
      this.state = state;
   }

   public static SCallStatePacket decode(PacketBuffer buffer) {
      return new SCallStatePacket(buffer.func_150792_a());
   }

   public static void handle(SCallStatePacket message, Supplier<NetworkEvent.Context> context) {
      // DistExecutor keeps ClientCallState from loading on a dedicated server.
      context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> ClientCallState.set(message.state)));
      context.get().setPacketHandled(true);
   }

   public int getState() {
      return this.state;
   }

   public void encode(PacketBuffer buffer) {
      buffer.func_150787_b(this.state);
   }
}
