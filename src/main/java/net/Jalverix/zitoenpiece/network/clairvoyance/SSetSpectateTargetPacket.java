/*
 * Carries one entity id from the server to the client. decode and the buffer constructor read the
 * single int that toBytes writes. handle passes the id to a client-only handler on the main
 * thread, and that handler picks the camera entity.
 */
package net.Jalverix.zitoenpiece.network.clairvoyance;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server → Client
 * Moves the client's camera to the spectated entity, or back to the player when the entity id is
 * -1 or the entity is not loaded on the client.
 */
public class SSetSpectateTargetPacket {

    /**
     * Any negative value, such as -1, sends the camera back to the local player.
     */
    private final int entityId;

    public SSetSpectateTargetPacket(int entityId) {
        this.entityId = entityId;
    }

    public SSetSpectateTargetPacket(PacketBuffer buf) {
        this.entityId = buf.readInt();
    }

    public static SSetSpectateTargetPacket decode(PacketBuffer buf) {
        return new SSetSpectateTargetPacket(buf);
    }

    public static void encode(SSetSpectateTargetPacket packet, PacketBuffer buf) {
        packet.toBytes(buf);
    }

    public void toBytes(PacketBuffer buf) {
        buf.writeInt(entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the work onto the client's main thread, where the world and camera may
        // be touched. DistExecutor keeps the client-only Minecraft code from loading on a
        // dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(this.entityId)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(int entityId) {
            Minecraft mc = Minecraft.func_71410_x();
            // With no local player or no world loaded, there is nothing to point the camera at, so
            // the packet is dropped.
            if (mc.field_71439_g == null || mc.field_71441_e == null) return;
            Entity target = entityId < 0 ? null : mc.field_71441_e.func_73045_a(entityId);
            // A negative id or a failed lookup falls back to the local player, so the camera is
            // not left without an entity.
            mc.func_175607_a(target != null ? target : mc.field_71439_g);
        }
    }
}
