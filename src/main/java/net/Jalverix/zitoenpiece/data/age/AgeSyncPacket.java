package net.Jalverix.zitoenpiece.data.age;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Carries the raw age fields to the client. The client derives the current age from them through
 * getCurrentAge.
 */
public class AgeSyncPacket {

    private final int startingAge;
    private final long birthTimestamp;

    public AgeSyncPacket(int startingAge, long birthTimestamp) {
        this.startingAge = startingAge;
        this.birthTimestamp = birthTimestamp;
    }

    public static void encode(AgeSyncPacket msg, PacketBuffer buf) {
        // Write order must match decode: int first, then long.
        buf.writeInt(msg.startingAge);
        buf.writeLong(msg.birthTimestamp);
    }

    public static AgeSyncPacket decode(PacketBuffer buf) {
        return new AgeSyncPacket(buf.readInt(), buf.readLong());
    }

    public static void handle(AgeSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The capability is changed inside the queued work, off the network thread.
        ctx.get().enqueueWork(() -> {

            Minecraft mc = Minecraft.func_71410_x();
            // While this field is null the update is dropped, with no retry.
            if (mc.field_71439_g != null) {

                mc.field_71439_g.getCapability(AgeCapability.CAPABILITY).ifPresent(capData -> {
                    capData.setStartingAge(msg.startingAge);
                    capData.setBirthTimestamp(msg.birthTimestamp);

                });
            }
        });
        // Marked handled at once, even though the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
