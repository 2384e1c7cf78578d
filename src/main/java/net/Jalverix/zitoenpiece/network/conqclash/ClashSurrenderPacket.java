package net.Jalverix.zitoenpiece.network.conqclash;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.clash.HakiClashHandler;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client -> Server
 * Sent when a player surrenders the clash (closes the minigame). Carries no data; the sender
 * loses the clash.
 */
public class ClashSurrenderPacket {

    public ClashSurrenderPacket() {}

    public ClashSurrenderPacket(PacketBuffer buffer) {}

    public void toBytes(PacketBuffer buffer) {}

    public static void handle(ClashSurrenderPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            PlayerEntity sender = ctx.get().getSender();
            if (sender != null) {
                HakiClashHandler.endClash(sender);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
