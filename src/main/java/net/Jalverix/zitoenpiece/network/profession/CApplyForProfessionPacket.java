/*
 * Carries a profession id as a string from client to server and asks ProfessionSwitchHelper to
 * switch the sender's profession. The id is capped at 256 characters when written and when read.
 * On the server thread the handler drops requests with no sender or an id that cannot be parsed.
 * It then runs the switch, and for any result other than SUCCESS it sends the helper's failure
 * text to the player in chat, if there is one.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.profession.ProfessionSwitchHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client → Server: requests to switch the player's profession.
 * Uses {@link net.Jalverix.zitoenpiece.data.profession.ProfessionSwitchHelper} to perform
 * the switch and to build the failure message.
 */
public class CApplyForProfessionPacket {

    private final String professionId;

    public CApplyForProfessionPacket(String professionId) {
        this.professionId = professionId;
    }

    public CApplyForProfessionPacket(ResourceLocation profession) {
        // Sends the namespace:path form from toString, which the server parses back with
        // func_208304_a.
        this(profession.toString());
    }

    public static void encode(CApplyForProfessionPacket msg, PacketBuffer buf) {
        buf.func_211400_a(msg.professionId, 256);
    }

    public static CApplyForProfessionPacket decode(PacketBuffer buf) {
        return new CApplyForProfessionPacket(buf.func_150789_c(256));
    }

    public static void handle(CApplyForProfessionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ResourceLocation profession = ResourceLocation.func_208304_a(msg.professionId);
            // func_208304_a gives null for a malformed id, so such packets are ignored without a
            // message and without touching profession data.
            if (profession == null) return;

            ProfessionSwitchHelper.Result result = ProfessionSwitchHelper.switchProfession(player, profession);

            if (result != ProfessionSwitchHelper.Result.SUCCESS) {
                String failMsg = ProfessionSwitchHelper.getFailureMessage(result, player);
                // A null message means the failure is not reported to the player.
                if (failMsg != null) {
                    player.func_145747_a(
                            new StringTextComponent(failMsg),
                            Util.field_240973_b_
                    );
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
