/*
 * Handles server chat by cancelling the vanilla broadcast, picking a volume from the first
 * character, turning that into a radius from the config, and sending one prebuilt component to
 * each online player that passes the sender, operator, world and distance checks in order. On
 * login it also tells the client whether to hide the player list, using the same enabled flag that
 * gates chat.
 */
package net.Jalverix.zitoenpiece.events.chat;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.chat.SProximityVisibilityPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Distance-based global chat. Uses {@link ServerChatEvent}: when proximity chat is enabled,
 * the plain global message is cancelled and re-sent as a {@code chat.type.text} translation
 * to each nearby player in the same world, so the vanilla format {@code <name> msg} is kept.
 * The sender always receives their own message; operators also receive it when the op
 * bypass is enabled.
 *
 * Prefixes: '!' shout (larger radius), '#' whisper (smaller radius).
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class ProximityChatHandler {

    /**
     * Only the very first character is checked, so "!hi" is a shout but " !hi" (leading space)
     * stays normal and keeps its '!'.
     */
    public static final char SHOUT_PREFIX = '!';
    public static final char WHISPER_PREFIX = '#';
    private static final Logger LOGGER = LogManager.getLogger("JalverixPiece/Chat");

    private ProximityChatHandler() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onServerChat(ServerChatEvent event) {
        // Respects a cancellation made by an earlier handler, so this handler neither delivers nor
        // re-cancels.
        if (event.isCanceled()) {
            return;
        }
        if (!JalverixPieceConfig.isProximityChatEnabled()) {
            return;
        }
        ServerPlayerEntity sender = event.getPlayer();
        if (sender == null) {
            return;
        }
        String raw = event.getMessage();
        if (raw == null || raw.isEmpty()) {
            return;
        }

        // cancel default broadcast, we deliver proximity-scoped ourselves
        event.setCanceled(true);

        Volume volume = Volume.NORMAL;
        String message = raw;
        char first = raw.charAt(0);
        if (first == SHOUT_PREFIX) {
            volume = Volume.SHOUT;
            // Trimming drops spaces after the prefix, so "!  hey " becomes "hey".
            message = raw.substring(1).trim();
        } else if (first == WHISPER_PREFIX) {
            volume = Volume.WHISPER;
            message = raw.substring(1).trim();
        }
        // A bare "!" or "#" ends here after the event was already cancelled, so nobody receives
        // anything.
        if (message.isEmpty()) {
            return;
        }

        int radius = getRadius(volume);
        // The radius is squared once so each receiver check compares squared values, e.g. a radius
        // of 30 compares against 900.
        int radiusSq = radius * radius;
        // Built once and shared by every receiver in the loop below.
        ITextComponent component = format(sender, message, volume);

        MinecraftServer server = sender.func_184102_h();
        if (server == null) {
            return;
        }
        boolean opBypass = JalverixPieceConfig.isProximityChatOpBypass();
        for (ServerPlayerEntity receiver : server.func_184103_al().func_181057_v()) {
            // Tested before the operator check so an operator sender gets exactly one copy of
            // their own message.
            if (receiver == sender) {
                receiver.func_241151_a_(component, ChatType.CHAT, sender.func_110124_au());
                continue;
            }
            // With the bypass on, operators receive the message regardless of world or distance.
            if (opBypass && receiver.func_211513_k(2)) {
                receiver.func_241151_a_(component, ChatType.CHAT, sender.func_110124_au());
                continue;
            }
            // The comparison is strict, so a receiver exactly at the radius (value equal to
            // radiusSq) still gets the message.
            if (receiver.field_70170_p != sender.field_70170_p
                    || receiver.func_70068_e(sender) > radiusSq) {
                continue;
            }
            receiver.func_241151_a_(component, ChatType.CHAT, sender.func_110124_au());
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        // The player list is hidden only when proximity chat is enabled and the player-list config
        // flag is on.
        ModNetwork.sendToPlayer(new SProximityVisibilityPacket(
                JalverixPieceConfig.isProximityChatEnabled()
                        && JalverixPieceConfig.isProximityPlayerListHidden()),
                (ServerPlayerEntity) event.getPlayer());
    }

    /**
     * NORMAL and any unlisted volume both fall back to the normal radius.
     */
    private static int getRadius(Volume volume) {
        switch (volume) {
            case SHOUT:
                return JalverixPieceConfig.getProximityChatShoutRadius();
            case WHISPER:
                return JalverixPieceConfig.getProximityChatWhisperRadius();
            case NORMAL:
            default:
                return JalverixPieceConfig.getProximityChatNormalRadius();
        }
    }

    private static ITextComponent format(ServerPlayerEntity sender, String message, Volume volume) {
        StringTextComponent body = new StringTextComponent(message);
        switch (volume) {
            case SHOUT:
                // Styling is applied only to the body, so the sender's name in the translation
                // keeps its default look.
                body.func_240699_a_(TextFormatting.WHITE).func_240699_a_(TextFormatting.BOLD);
                break;
            case WHISPER:
                body.func_240699_a_(TextFormatting.GRAY).func_240699_a_(TextFormatting.ITALIC);
                break;
            case NORMAL:
            default:
                break;
        }
        // Passing the name and body as the two translation arguments reproduces the vanilla
        // "<name> msg" layout.
        return new TranslationTextComponent("chat.type.text", sender.func_145748_c_(), body);
    }

    private enum Volume {WHISPER, NORMAL, SHOUT}
}
