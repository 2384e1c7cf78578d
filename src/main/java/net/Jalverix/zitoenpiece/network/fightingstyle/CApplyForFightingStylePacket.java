/*
 * The style id travels as a string, read back with a limit of 256, and is turned into a
 * ResourceLocation only on the server inside the queued task.
 * FightingStyleSwitchHelper.switchStyle performs the switch and returns a Result, which
 * getFailureMessage turns into text for the player or null.
 */
package net.Jalverix.zitoenpiece.network.fightingstyle;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.fightingstyle.FightingStyleSwitchHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client → server request to switch the player's fighting style.
 * Unparseable ids are dropped; validation of the style itself is left
 * to {@link FightingStyleSwitchHelper}.
 */
public class CApplyForFightingStylePacket
{
    private final String style;

    public CApplyForFightingStylePacket(String style)
    {
        this.style = style;
    }

    /**
     * Converts the id to the string form used on the wire; a null ResourceLocation would throw
     * here.
     */
    public CApplyForFightingStylePacket(ResourceLocation style)
    {
        this(style.toString());
    }

    public static void encode(CApplyForFightingStylePacket pkt, PacketBuffer buf)
    {
        buf.func_180714_a(pkt.style);
    }

    public static CApplyForFightingStylePacket decode(PacketBuffer buf)
    {
        return new CApplyForFightingStylePacket(buf.func_150789_c(256));
    }

    public static void handle(CApplyForFightingStylePacket pkt, Supplier<NetworkEvent.Context> ctx)
    {
        ctx.get().enqueueWork(() ->
        {
            ServerPlayerEntity player = ctx.get().getSender();
            // A null sender means no server player sent this, so nothing is switched.
            if (player == null)
            {
                return;
            }
            ResourceLocation id;
            // Catching Throwable means any failure while building the id, not only a bad format,
            // ends the request without a message.
            try
            {
                id = new ResourceLocation(pkt.style);
            }
            catch (Throwable ignored)
            {
                return;
            }
            FightingStyleSwitchHelper.Result result =
                FightingStyleSwitchHelper.switchStyle(player, id);
            // Failure messages are shown to the player as a chat line.
            String failure = FightingStyleSwitchHelper.getFailureMessage(result, player);
            if (failure != null)
            {
                player.func_145747_a(
                    new net.minecraft.util.text.StringTextComponent(failure),
                    net.minecraft.util.Util.field_240973_b_);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
