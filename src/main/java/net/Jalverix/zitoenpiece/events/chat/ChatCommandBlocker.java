package net.Jalverix.zitoenpiece.events.chat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Blocks vanilla whisper/say/msg/me/teammsg commands only when proximity chat is
 * enabled, so the proximity voice cannot be bypassed through the command system.
 *
 * <p>When the proximity_chat_op_bypass config option is true, operators at
 * permission level 2 or above are allowed through even while chat is enabled so vanilla
 * commands keep working for moderation.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class ChatCommandBlocker {

    /** Command names that deliver speech beyond the proximity radius. */
    private static final Set<String> BLOCKED = new HashSet<>(Arrays.asList(
            "msg", "tell", "w", "whisper", "say", "me", "teammsg", "tm"
    ));

    private ChatCommandBlocker() {
    }

    /**
     * HIGH priority so this runs before normal-priority listeners. A command another listener
     * already cancelled is left as it is.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onCommand(CommandEvent event) {
        if (event.isCanceled()) {
            return;
        }
        // Commands are filtered only while proximity chat is on. With it off, every command
        // passes.
        if (!JalverixPieceConfig.isProximityChatEnabled()) {
            return;
        }
        CommandSource source = event.getParseResults().getContext().getSource();
        Entity entity = source.func_197022_f();
        if (!(entity instanceof ServerPlayerEntity)) {
            return; // console / command blocks keep their normal behaviour
        }
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        if (JalverixPieceConfig.isProximityChatOpBypass()
                && player.func_211513_k(2)) {
            return; // operator bypass
        }

        // The raw input is matched, so a leading '/' and letter case do not matter: "/MSG Bob hi"
        // yields "msg".
        String input = event.getParseResults().getReader().getString();
        String name = extractCommandName(input);
        if (name == null || !BLOCKED.contains(name)) {
            return;
        }

        // Cancelling stops the command from running, and the player is told why instead of seeing
        // nothing.
        event.setCanceled(true);
        player.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + "Your voice does not carry that far."),
                player.func_110124_au());
    }

    /** Extracts the lowercase command name from a raw input string (handles an optional leading '/'). */
    private static String extractCommandName(String input) {
        if (input == null || input.isEmpty()) {
            return null;
        }
        // Trimming first lets "  /tell x" match. Input of only "/" or spaces yields null and is
        // not blocked.
        String trimmed = input.trim();
        if (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        if (trimmed.isEmpty()) {
            return null;
        }
        int space = trimmed.indexOf(' ');
        String name = space < 0 ? trimmed : trimmed.substring(0, space);
        return name.toLowerCase();
    }
}
