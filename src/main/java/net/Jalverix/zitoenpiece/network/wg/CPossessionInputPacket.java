/*
 * Carries six input values from the client to the server. encode writes four floats and two
 * booleans, and decode reads them back in the same order into the constructor. handle passes them
 * to PossessionManager.applyInput for the sending player on the server's main thread. Reads must
 * match writes field for field: swapping two fields of the same type would exchange their values
 * without any error.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.wg.possession.PossessionManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client → Server: the possessor's movement keys and view, sent every input update while
 * possessing. PossessionManager moves the possessed body with them.
 */
public class CPossessionInputPacket {

    /**
     * The movement axes as the client sent them. They reach applyInput unchanged, since nothing
     * here limits them.
     */
    private final float forward;
    private final float strafe;
    private final boolean jump;
    private final boolean sneak;
    /**
     * The possessor's view angles, also passed through unchanged.
     */
    private final float yaw;
    private final float pitch;

    public CPossessionInputPacket(float forward, float strafe, boolean jump, boolean sneak, float yaw, float pitch) {
        this.forward = forward;
        this.strafe  = strafe;
        this.jump    = jump;
        this.sneak   = sneak;
        this.yaw     = yaw;
        this.pitch   = pitch;
    }

    /**
     * Written in constructor order; decode reads it back the same way.
     */
    public static void encode(CPossessionInputPacket pkt, PacketBuffer buf) {
        // The layout is two 4-byte floats, two 1-byte booleans, then two more floats: 4+4+1+1+4+4
        // = 18 bytes for each packet.
        buf.writeFloat(pkt.forward);
        buf.writeFloat(pkt.strafe);
        buf.writeBoolean(pkt.jump);
        buf.writeBoolean(pkt.sneak);
        buf.writeFloat(pkt.yaw);
        buf.writeFloat(pkt.pitch);
    }

    public static CPossessionInputPacket decode(PacketBuffer buf) {
        float forward = buf.readFloat();
        float strafe = buf.readFloat();
        boolean jump = buf.readBoolean();
        boolean sneak = buf.readBoolean();
        float yaw = buf.readFloat();
        float pitch = buf.readFloat();
        return new CPossessionInputPacket(forward, strafe, jump, sneak, yaw, pitch);
    }

    public static void handle(CPossessionInputPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // Without a server player as sender there is no possessor whose input could be
            // applied.
            if (player == null) return;
            PossessionManager.applyInput(player, pkt.forward, pkt.strafe, pkt.jump, pkt.sneak, pkt.yaw, pkt.pitch);
        });
        ctx.get().setPacketHandled(true);
    }
}
