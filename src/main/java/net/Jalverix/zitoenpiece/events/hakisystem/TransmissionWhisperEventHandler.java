package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.UUID;

import net.Jalverix.zitoenpiece.haki.TransmissionWhisperTracker;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Intercepts private transmission messages from players in whisper mode.
 *
 * When a speaker is in whisper mode, their public chat message is cancelled and
 * instead delivered as a private message to the target only.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class TransmissionWhisperEventHandler {

    /**
     * Runs for every chat line on the server. Only senders the tracker marks as whispering, with a
     * stored target, are diverted; everyone else chats publicly as usual.
     */
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayerEntity sender = event.getPlayer();
        if (sender == null) return;

        UUID senderUUID = sender.func_110124_au();
        if (!TransmissionWhisperTracker.isWhispering(senderUUID)) return;

        UUID targetUUID = TransmissionWhisperTracker.getWhisperTarget(senderUUID);
        if (targetUUID == null) return;

        ServerPlayerEntity target = sender.field_71133_b.func_184103_al()
                .func_177451_a(targetUUID);

        // A missing target, or one that fails the check, ends the sender's whisper mode, and this
        // message then goes out as normal public chat.
        if (target == null || !target.func_70089_S()) {
            TransmissionWhisperTracker.clear(senderUUID);
            return;
        }

        // Cancel the public broadcast — only target and sender can see the message
        event.setCanceled(true);

        // The same message text goes into both copies, so target and sender see identical words.
        String message = event.getMessage();

        // Deliver to target with haki vibe
        target.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_PURPLE + "" + TextFormatting.ITALIC
                + "A voice echoes in your mind... "
                + TextFormatting.LIGHT_PURPLE + TextFormatting.ITALIC + "\"" + message + "\""),
                sender.func_110124_au());

        // Confirm to sender
        sender.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_PURPLE + "" + TextFormatting.ITALIC
                + "You whisper to " + target.func_200200_C_().getString() + ": "
                + TextFormatting.LIGHT_PURPLE + TextFormatting.ITALIC + "\"" + message + "\""),
                sender.func_110124_au());
    }
}
