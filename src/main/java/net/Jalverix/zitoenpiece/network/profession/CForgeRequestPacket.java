/*
 * Sends only a recipe's output id from client to server; the server finds the recipe itself and
 * starts forging through the player's equipped ForgeAbility. On the server thread each check
 * returns early: no sender, an id that cannot be parsed, no recipe for that output, or no Forge
 * equipped. Only the last case tells the player why. The id string is limited to 256 characters on
 * both sides.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.profession.smith.ForgeAbility;
import net.Jalverix.zitoenpiece.data.profession.smith.ForgeRecipe;
import net.Jalverix.zitoenpiece.data.profession.smith.ForgeRecipeRegistry;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client → Server: requests forging the recipe with the given output id.
 *
 * Only the output's ResourceLocation is sent; the server looks up the
 * recipe itself.
 */
public class CForgeRequestPacket {

    private final String outputId;

    public CForgeRequestPacket(String outputId) {
        this.outputId = outputId;
    }

    public static void encode(CForgeRequestPacket msg, PacketBuffer buf) {
        // Uses the same 256 limit as decode, so any id that is written can also be read.
        buf.func_211400_a(msg.outputId, 256);
    }

    public static CForgeRequestPacket decode(PacketBuffer buf) {
        return new CForgeRequestPacket(buf.func_150789_c(256));
    }

    public static void handle(CForgeRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ResourceLocation id = ResourceLocation.func_208304_a(msg.outputId);
            if (id == null) return;

            // Validate the id is a real recipe before touching ability state.
            ForgeRecipe recipe = ForgeRecipeRegistry.getByOutput(id);
            if (recipe == null) return;

            // Checked after the recipe lookup, so an unknown id never produces the Forge message.
            ForgeAbility ability = ForgeAbility.findEquipped(player);
            if (ability == null) {
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.WHITE + "You must have Forge equipped!"),
                        Util.field_240973_b_
                );
                return;
            }

            // Receives the ForgeRecipe found on the server, so the client can choose only among
            // registered recipes.
            ability.startForging(player, recipe);
        });
        ctx.get().setPacketHandled(true);
    }
}
