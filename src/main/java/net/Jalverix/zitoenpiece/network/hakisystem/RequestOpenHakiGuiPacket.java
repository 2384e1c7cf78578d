/*
 * Sends an empty client-to-server request that opens the talent tree screen. The server first
 * sends the player's full willpower state, if the capability is present, and then opens the
 * container through NetworkHooks.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.TalentTreeContainerProvider;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkHooks;

public class RequestOpenHakiGuiPacket {

    public RequestOpenHakiGuiPacket() {}
    /**
     * The packet has no payload, so this constructor and encode read and write nothing.
     */
    public RequestOpenHakiGuiPacket(PacketBuffer buf) {}

    public static void encode(RequestOpenHakiGuiPacket msg, PacketBuffer buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player != null) {
                WillpowerDataCapability.get(player)
                        .ifPresent((IWillpowerData data) -> new SyncWillpowerStatePacketFull(data)
                                .sendToClient(player));

                // The extra-data writer is empty, so the open request carries no additional buffer
                // data.
                NetworkHooks.openGui(player, new TalentTreeContainerProvider(), buf -> {});
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
