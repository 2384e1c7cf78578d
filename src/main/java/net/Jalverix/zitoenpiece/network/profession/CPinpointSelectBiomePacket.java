/*
 * Carries one biome ResourceLocation from client to server. On the server thread it passes the
 * sender and the biome to PinpointAbility.handleBiomeSelection. encode writes with func_192572_a
 * and decode reads with func_192575_l, so the two must stay matched.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.profession.navigator.PinpointAbility;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client → Server: sends the biome the player selected for Pinpoint.
 * 
 * <p>The server passes the selected biome's ResourceLocation to
 * PinpointAbility.handleBiomeSelection().</p>
 * 
 * @see PinpointAbility#handleBiomeSelection(ServerPlayerEntity, ResourceLocation)
 */
public class CPinpointSelectBiomePacket {

    private ResourceLocation biomeId;

    /**
     * Used by decode, which sets biomeId after construction.
     */
    public CPinpointSelectBiomePacket() {
    }

    public CPinpointSelectBiomePacket(ResourceLocation biomeId) {
        this.biomeId = biomeId;
    }

    public static void encode(CPinpointSelectBiomePacket packet, PacketBuffer buffer) {
        buffer.func_192572_a(packet.biomeId);
    }

    public static CPinpointSelectBiomePacket decode(PacketBuffer buffer) {
        CPinpointSelectBiomePacket packet = new CPinpointSelectBiomePacket();
        packet.biomeId = buffer.func_192575_l();
        return packet;
    }

    public static void handle(CPinpointSelectBiomePacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // Only the sender is checked here; the biome id is passed on as decoded.
            if (player == null) return;

            // Process the biome selection
            PinpointAbility.handleBiomeSelection(player, message.biomeId);
        });
        ctx.get().setPacketHandled(true);
    }
}
