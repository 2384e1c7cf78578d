/*
 * Answers a war declaration sent from a Territory Core with a chat message. encode and decode
 * carry the core's block position. handle, on the server thread, replies to the sender with a
 * fixed message pointing to the Territory Atlas and changes no state.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * C→S: Player tries to declare war from a Territory Core; the server only
 * points them to the Territory Atlas.
 */
public class CDeclareWarPacket {

    private final BlockPos pos;

    public CDeclareWarPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(CDeclareWarPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
    }

    public static CDeclareWarPacket decode(PacketBuffer buf) {
        return new CDeclareWarPacket(buf.func_179259_c());
    }

    public static void handle(CDeclareWarPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // A packet with no sending player is dropped before any message is built.
            if (player == null) return;

            player.func_145747_a(new StringTextComponent("§cWars are declared from the Territory Atlas."), player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
