package net.Jalverix.zitoenpiece.network.conqclash;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.clash.HakiClashHandler;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client -> Server
 * Sent when a player completes a clash round.
 * Contains how many times they clicked the button.
 */
public class ClashResultPacket {

    private final int buttonClicks;

    public ClashResultPacket(int buttonClicks) {
        this.buttonClicks = buttonClicks;
    }

    public static void encode(ClashResultPacket msg, PacketBuffer buffer) {
        buffer.writeInt(msg.buttonClicks);
    }

    public static ClashResultPacket decode(PacketBuffer buffer) {
        return new ClashResultPacket(buffer.readInt());
    }

    public static void handle(ClashResultPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            PlayerEntity sender = ctx.get().getSender();
            if (sender != null) {
                // Process the clash result on the server
                HakiClashHandler.processClashResult(sender, msg.buttonClicks);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
