/*
 * Lets a client ask the server for a stored photo's bytes by id. The server always answers the
 * sender with an SPhotoDataPacket carrying the same id. An unknown id, a missing store or a failed
 * file read each produce an empty byte array, so the client can tell "no photo" apart without
 * waiting.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.morgans.MorganPhotoFiles;
import net.Jalverix.zitoenpiece.data.morgans.MorganPhotoStore;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CPhotoRequestPacket {

    private final UUID photoId;

    public CPhotoRequestPacket(UUID photoId) {
        this.photoId = photoId;
    }

    public static void encode(CPhotoRequestPacket packet, PacketBuffer buffer) {
        buffer.func_179252_a(packet.photoId);
    }

    public static CPhotoRequestPacket decode(PacketBuffer buffer) {
        return new CPhotoRequestPacket(buffer.func_179253_g());
    }

    public static void handle(CPhotoRequestPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayerEntity player = context.get().getSender();
            if (player == null) return;

            MorganPhotoStore store = MorganPhotoStore.get(player.func_71121_q());
            // The world's photo store is checked first, so the file is only read for ids that the
            // store has registered.
            if (store == null || !store.exists(packet.photoId)) {
                MorganNetwork.toPlayer(player, new SPhotoDataPacket(packet.photoId, new byte[0]));
                return;
            }

            byte[] data = MorganPhotoFiles.read(packet.photoId);
            // A null read result is swapped for an empty array so the reply packet never carries
            // null.
            MorganNetwork.toPlayer(player, new SPhotoDataPacket(packet.photoId, data != null ? data : new byte[0]));
        });
        context.get().setPacketHandled(true);
    }
}
