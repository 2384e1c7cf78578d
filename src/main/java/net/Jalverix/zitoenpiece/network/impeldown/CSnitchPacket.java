/*
 * Carries a snitch choice from a client to the server: the target player's UUID and a location
 * flag. encode and decode mirror each other field by field, and handle calls
 * SnitchHandler.resolveSnitch on the server thread with the player who sent the packet.
 */
package net.Jalverix.zitoenpiece.network.impeldown;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.events.impeldown.SnitchHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client → Server packet that resolves a snitch.
 *
 * <p>Carries the UUID of the target player and a location flag.
 *
 * <p>Handled by {@link SnitchHandler#resolveSnitch}.
 */
public class CSnitchPacket {

    private final UUID target;
    private final boolean location;

    public CSnitchPacket(UUID target, boolean location) {
        this.target = target;
        this.location = location;
    }

    public static void encode(CSnitchPacket msg, PacketBuffer buf) {
        buf.func_179252_a(msg.target);
        buf.writeBoolean(msg.location);
    }

    public static CSnitchPacket decode(PacketBuffer buf) {
        // Java evaluates constructor arguments left to right, so the UUID is read before the
        // boolean, which matches the order encode wrote them.
        return new CSnitchPacket(buf.func_179253_g(), buf.readBoolean());
    }

    public static void handle(CSnitchPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // getSender gives null when the packet did not arrive from a connected server-side
            // player, and in that case nothing is resolved.
            ServerPlayerEntity sender = ctx.get().getSender();
            if (sender != null) {
                SnitchHandler.resolveSnitch(sender, msg.target, msg.location);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
