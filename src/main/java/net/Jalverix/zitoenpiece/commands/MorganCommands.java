/*
 * Adds a /morgan command with two leaves. update forces a news-update cycle through
 * MorganEventListener and is limited to sources that pass the level-2 check. status reports the
 * calling player's subscription, per-issue cost and Belly from MorganSubscriptionService, sending
 * each line through the shared send helper.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.data.morgans.MorganSubscriptionService;
import net.Jalverix.zitoenpiece.events.morgans.MorganEventListener;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public final class MorganCommands {

    private MorganCommands() {}

    /**
     * The permission check sits on the update child rather than the root, so status stays open to
     * every player.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("morgan")
                .then(Commands.func_197057_a("update")
                        .requires(source -> source.func_197034_c(2))
                        .executes(MorganCommands::handleUpdate))
                .then(Commands.func_197057_a("status")
                        .executes(MorganCommands::handleStatus)));
    }

    /** Admin-only: force a fresh news-update cycle now. */
    private static int handleUpdate(CommandContext<CommandSource> context) {
        // The update always runs against the world obtained from the server here, whichever world
        // the sender is in, and the command always returns 1.
        MinecraftServer server = context.getSource().func_197028_i();
        ServerWorld world = server.func_241755_D_();
        MorganEventListener.forceNewsUpdate(world);
        return 1;
    }

    /** Player: see your Morgans subscription state. */
    private static int handleStatus(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        boolean active = MorganSubscriptionService.isSubscribed(player);
        long cost = MorganSubscriptionService.getSubscriptionCost();
        long belly = MorganSubscriptionService.getBelly(player);

        // An unsubscribed player gets a single gray line and the command still returns 1.
        if (!active) {
            send(player, TextFormatting.GRAY + "You are not subscribed. Call Morgans on your Den Den Mushi to sign up.");
            return 1;
        }

        send(player, TextFormatting.GOLD + "You are subscribed to the World Economy News Paper.");
        send(player, TextFormatting.GRAY + "Per issue: "
                + TextFormatting.YELLOW + String.format("%,d", cost) + " Belly");
        // Belly shows green when it covers one issue and red otherwise. For example, cost 5000
        // with Belly 3200 shows a red "3,200" followed by the lapse warning below, while Belly
        // 5000 shows green with no warning. The %,d pattern groups digits using the default
        // locale.
        send(player, TextFormatting.GRAY + "Your Belly: "
                + (belly >= cost ? TextFormatting.GREEN : TextFormatting.RED)
                + String.format("%,d", belly));
        if (belly < cost) {
            send(player, TextFormatting.RED + "You cannot afford the next issue. Your subscription will lapse.");
        }
        // Premium is checked independently of affordability, so the premium line can follow the
        // lapse warning.
        if (MorganSubscriptionService.hasPremium(player)) {
            send(player, TextFormatting.GOLD + "Premium: " + TextFormatting.GREEN + "active");
        }
        return 1;
    }

    /**
     * Sends plain text straight to the player rather than through the command source.
     */
    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
