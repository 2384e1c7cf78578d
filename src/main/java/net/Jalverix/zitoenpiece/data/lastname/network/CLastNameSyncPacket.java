/*
 * Carries a player's last name and its assigned flag from server to client and applies them to the
 * client copy of the last-name capability. encode writes the name and then the flag, and decode
 * must read them back in that same order. handle queues the update onto the main thread and runs
 * the nested handler only on the client side, where it overwrites both values on the local
 * player's data.
 */
package net.Jalverix.zitoenpiece.data.lastname.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.lastname.ILastNameData;
import net.Jalverix.zitoenpiece.data.lastname.LastNameCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Packet to sync last name data from server to client.
 */
public class CLastNameSyncPacket {

    private final String lastName;
    private final boolean assigned;

    public CLastNameSyncPacket(String lastName, boolean assigned) {
        this.lastName = lastName;
        this.assigned = assigned;
    }

    public static void encode(CLastNameSyncPacket msg, PacketBuffer buf) {
        buf.func_180714_a(msg.lastName);
        buf.writeBoolean(msg.assigned);
    }

    public static CLastNameSyncPacket decode(PacketBuffer buf) {
        // The name is read with a cap of Short.MAX_VALUE (32767) characters, and the boolean after
        // it, matching the write order in encode.
        String lastName = buf.func_150789_c(Short.MAX_VALUE);
        boolean assigned = buf.readBoolean();
        return new CLastNameSyncPacket(lastName, assigned);
    }

    public static void handle(CLastNameSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The work is queued so the capability is touched on the main thread. The client-only
        // runner means a server receiving this packet does nothing.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handleClient(msg)));
        // The packet is marked handled on every side, even where the queued work does nothing.
        context.setPacketHandled(true);
    }

    public String getLastName() { return lastName; }
    public boolean isAssigned() { return assigned; }

    private static class ClientHandler {
        private static void handleClient(CLastNameSyncPacket msg) {
            Minecraft mc = Minecraft.func_71410_x();
            // If there is no local player yet, or it lacks the capability, the update is dropped
            // and not retried.
            if (mc.field_71439_g == null) return;
            ILastNameData data = LastNameCapability.get(mc.field_71439_g);
            if (data == null) return;
            data.setLastName(msg.lastName);
            data.setAssigned(msg.assigned);
        }
    }
}
