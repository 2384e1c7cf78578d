/*
 * Tells a client to open the mercenary dialogue screen, carrying the mercenary's entity id and the
 * text to show. encode writes the id and then the string, and decode reads them back in that
 * order. handle queues ClientHandler on the main thread, and only on the client; there the id is
 * resolved in the client world and the screen is shown with the entity, the raw id and the
 * message.
 */
package net.Jalverix.zitoenpiece.network.mercenary;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.factions.MercenaryDialogueScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server → Client packet that opens the MercenaryDialogueScreen.
 */
public class SOpenMercenaryDialoguePacket {

    private final int entityId;
    private final String message;

    public SOpenMercenaryDialoguePacket(int entityId, String message) {
        this.entityId = entityId;
        this.message = message;
    }

    public static void encode(SOpenMercenaryDialoguePacket packet, PacketBuffer buffer) {
        buffer.writeInt(packet.entityId);
        buffer.func_180714_a(packet.message);
    }

    public static SOpenMercenaryDialoguePacket decode(PacketBuffer buffer) {
        int entityId = buffer.readInt();
        // The message is capped at 256 characters on read, so the server must keep dialogue text
        // within that length or decoding fails.
        String message = buffer.func_150789_c(256);
        return new SOpenMercenaryDialoguePacket(entityId, message);
    }

    public static void handle(SOpenMercenaryDialoguePacket packet, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the screen-opening code from running on a dedicated server, and
        // enqueueWork puts it on the client's main thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientHandler.handle(packet)));
        ctx.get().setPacketHandled(true);
    }

    /**
     * The nested class holds the Minecraft and screen references, so they are loaded only when the
     * client path actually runs.
     */
    private static class ClientHandler {
        private static void handle(SOpenMercenaryDialoguePacket packet) {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71441_e == null) return;

            // The entity may not be loaded on the client, so the screen also gets packet.entityId
            // to identify the mercenary without the entity.
            Entity entity = mc.field_71441_e.func_73045_a(packet.entityId);
            mc.func_147108_a(new MercenaryDialogueScreen(entity, packet.entityId, packet.message));
        }
    }
}
