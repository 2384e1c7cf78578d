/*
 * Sets up the summoning network channel and its one client-to-server message, which carries an
 * altar position. The client calls sendSummonRequest. On the server, handle queues work that
 * checks, in order, that the sender exists, is within range of the block centre, and has a
 * summoning altar block entity there that is off cooldown and whose requirements are met, and only
 * then calls trySummon. register must run before any send so the message has an id.
 */
package net.Jalverix.zitoenpiece.summoning;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class SummoningNetwork {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server must both report the version string 1 to talk on this channel; changing it
     * makes mismatched sides refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zitoenpiece", "summoning"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Incremented for each registered message, so registration order must match on both sides to
     * keep the ids aligned.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(packetId++, CSummonRequestPacket.class,
                CSummonRequestPacket::encode, CSummonRequestPacket::decode, CSummonRequestPacket::handle);
    }

    public static void sendSummonRequest(BlockPos altarPos) {
        CHANNEL.sendToServer(new CSummonRequestPacket(altarPos));
    }

    public static class CSummonRequestPacket {
        private final BlockPos altarPos;

        public CSummonRequestPacket(BlockPos altarPos) {
            this.altarPos = altarPos;
        }

        public static void encode(CSummonRequestPacket msg, PacketBuffer buf) {
            buf.func_179255_a(msg.altarPos);
        }

        public static CSummonRequestPacket decode(PacketBuffer buf) {
            return new CSummonRequestPacket(buf.func_179259_c());
        }

        public static void handle(CSummonRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayerEntity player = ctx.get().getSender();
                if (player == null) return;

                // Adds 0.5 to each coordinate to measure from the block centre; a result above
                // 64.0 drops the request without any message.
                if (player.func_70092_e(
                        msg.altarPos.func_177958_n() + 0.5,
                        msg.altarPos.func_177956_o() + 0.5,
                        msg.altarPos.func_177952_p() + 0.5) > 64.0) return;

                // The packet can name any position, so the block entity there must actually be an
                // altar before anything else runs.
                TileEntity te = player.field_70170_p.func_175625_s(msg.altarPos);
                if (!(te instanceof SummoningAltarBlockEntity)) return;

                SummoningAltarBlockEntity altar = (SummoningAltarBlockEntity) te;

                // Cooldown is checked before items, so a cooling altar reports cooldown even when
                // items are also missing, the same order the screen's label uses.
                if (altar.isOnCooldown()) {
                    player.func_146105_b(new StringTextComponent(
                            TextFormatting.RED + "The altar is still on cooldown!"), false);
                    return;
                }

                if (!altar.canSummon(player)) {
                    player.func_146105_b(new StringTextComponent(
                            TextFormatting.RED + "You don't have the required items!"), false);
                    return;
                }

                altar.trySummon(player);
            });
            // Marks the packet handled right away; the queued work runs later.
            ctx.get().setPacketHandled(true);
        }
    }
}
