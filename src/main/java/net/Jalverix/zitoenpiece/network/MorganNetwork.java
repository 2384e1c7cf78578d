/*
 * Sets up the "morgans" channel for the photo upload, photo request and photo data packets, and
 * sends a message to a single player. register must run before any of these packets are sent.
 * Message ids come from a counter in registration order, so both sides must register the same
 * classes in the same order.
 */
package net.Jalverix.zitoenpiece.network;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public final class MorganNetwork {

    /**
     * Client and server accept only this exact protocol string, so a side with a different version
     * is refused.
     */
    private static final String VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("zitoenpiece", "morgans"))
            .clientAcceptedVersions(v -> VERSION.equals(v))
            .serverAcceptedVersions(v -> VERSION.equals(v))
            .networkProtocolVersion(() -> VERSION)
            .simpleChannel();

    private MorganNetwork() {}

    public static void register() {
        // Ids start at 0 and rise by one per registration, giving 0, 1 and 2 here.
        int id = 0;

        CHANNEL.registerMessage(
                id++,
                CPhotoUploadPacket.class,
                CPhotoUploadPacket::encode,
                CPhotoUploadPacket::decode,
                CPhotoUploadPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                CPhotoRequestPacket.class,
                CPhotoRequestPacket::encode,
                CPhotoRequestPacket::decode,
                CPhotoRequestPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                SPhotoDataPacket.class,
                SPhotoDataPacket::encode,
                SPhotoDataPacket::decode,
                SPhotoDataPacket::handle
        );
    }

    public static void toPlayer(ServerPlayerEntity player, Object message) {
        // The PLAYER distributor delivers the message to the given player only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
