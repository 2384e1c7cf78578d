package net.Jalverix.zitoenpiece.data.age;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Carries the raw age fields of one player, by entity id, to the client. The client derives the
 * current age from them through getCurrentAge.
 */
public class AgeSyncPacket {

    private final int entityId;
    private final int startingAge;
    private final long birthTimestamp;

    public AgeSyncPacket(int entityId, int startingAge, long birthTimestamp) {
        this.entityId = entityId;
        this.startingAge = startingAge;
        this.birthTimestamp = birthTimestamp;
    }

    public static void encode(AgeSyncPacket msg, PacketBuffer buf) {
        // Write order must match decode: the two ints first, then the long.
        buf.writeInt(msg.entityId);
        buf.writeInt(msg.startingAge);
        buf.writeLong(msg.birthTimestamp);
    }

    public static AgeSyncPacket decode(PacketBuffer buf) {
        return new AgeSyncPacket(buf.readInt(), buf.readInt(), buf.readLong());
    }

    public static void handle(AgeSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The capability is changed inside the queued work, off the network thread.
        ctx.get().enqueueWork(() -> {

            Minecraft mc = Minecraft.func_71410_x();
            // While there is no world, or the player is not loaded on this client, the update is
            // dropped, with no retry.
            Entity entity = mc.field_71441_e != null ? mc.field_71441_e.func_73045_a(msg.entityId) : null;
            if (entity != null) {

                entity.getCapability(AgeCapability.CAPABILITY).ifPresent(capData -> {
                    capData.setStartingAge(msg.startingAge);
                    capData.setBirthTimestamp(msg.birthTimestamp);

                });
            }
        });
        // Marked handled at once, even though the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
