/*
 * Carries a race id as a string from client to server and, on the server thread, asks
 * RaceSwitchHelper to switch the sender to that race. The string is parsed into a ResourceLocation
 * only on the server. Any failure text the helper returns is sent back to the player as a chat
 * message.
 */
package net.Jalverix.zitoenpiece.network.race;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.race.RaceSwitchHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkEvent;

public class CApplyForRacePacket {

    private final String race;

    public CApplyForRacePacket(String race) {
        this.race = race;
    }

    public CApplyForRacePacket(ResourceLocation race) {
        // Stores the id's string form, namespace:path, which the server parses back.
        this(race.toString());
    }

    public static void encode(CApplyForRacePacket pkt, PacketBuffer buf) {
        buf.func_180714_a(pkt.race);
    }

    public static CApplyForRacePacket decode(PacketBuffer buf) {
        return new CApplyForRacePacket(buf.func_150789_c(256));
    }

    public static void handle(CApplyForRacePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ResourceLocation id;
            try {
                // A string that cannot be parsed ends the request without any message to the
                // player.
                id = new ResourceLocation(pkt.race);
            } catch (Throwable t) {
                return;
            }

            RaceSwitchHelper.Result result = RaceSwitchHelper.switchRace(player, id);
            String fail = RaceSwitchHelper.getFailureMessage(result, player);
            // Only a non-null failure message is reported; otherwise this handler sends the player
            // nothing.
            if (fail != null) {
                player.func_145747_a(new StringTextComponent(fail),
                        Util.field_240973_b_);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
