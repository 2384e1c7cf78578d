package net.Jalverix.zitoenpiece.events.chat;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * Proximity-based privacy checks.
 *
 * <p>A player is visible when their world matches the subject world and the
 * distance between them is within
 * {@link JalverixPieceConfig#getProximityVisibilityRadius()}. Operators are
 * exempt when {@code proximity_chat_op_bypass=true}.
 */
public final class ProximityVisibility {

    private ProximityVisibility() {
    }

    /** Whether join/leave system messages should be filtered. */
    public static boolean shouldHideConnectionMessages() {
        return JalverixPieceConfig.isProximityChatEnabled()
                && JalverixPieceConfig.isProximityConnectionMessagesHidden();
    }

    /** Whether player-list entries should be filtered. */
    public static boolean shouldHidePlayerList() {
        return JalverixPieceConfig.isProximityChatEnabled()
                && JalverixPieceConfig.isProximityPlayerListHidden();
    }

    /** Returns true if {@code viewer} is allowed to see {@code subject}. */
    public static boolean canSee(ServerPlayerEntity viewer, ServerPlayerEntity subject) {
        // A missing viewer or subject is never visible.
        if (viewer == null || subject == null) {
            return false;
        }
        // Players always see themselves, before the operator and world checks run.
        if (viewer == subject) {
            return true;
        }
        // With the bypass on, a level-2 operator viewer sees everyone, in any world.
        if (JalverixPieceConfig.isProximityChatOpBypass()
                && viewer.func_211513_k(2)) {
            return true;
        }
        if (viewer.field_70170_p != subject.field_70170_p) {
            return false;
        }
        int radius = JalverixPieceConfig.getProximityVisibilityRadius();
        // The cast to double happens before squaring so a large radius cannot overflow int. The
        // check is inclusive, so a subject exactly on the radius is visible.
        return viewer.func_70068_e(subject) <= (double) radius * radius;
    }

    /**
     * Resolves the player a translation message refers to by scanning its
     * arguments for a name of an online player.
     *
     * @param list the {@link PlayerList} from which to resolve
     * @param message the translation component carrying the player name as an argument
     * @return the resolved player, or {@code null} if none was found
     */
    @Nullable
    public static ServerPlayerEntity resolveByName(PlayerList list, ITextComponent message) {
        if (!(message instanceof TranslationTextComponent)) {
            return null;
        }
        // The first argument that names an online player wins. Arguments that are not text
        // components are skipped, and later names are ignored.
        for (Object arg : ((TranslationTextComponent) message).func_150271_j()) {
            if (arg instanceof ITextComponent) {
                ServerPlayerEntity found = list.func_152612_a(((ITextComponent) arg).getString());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a message to every player in {@code list} who is allowed to see {@code subject}.
     *
     * @param list the player list to send from
     * @param subject the player the message is about, used to compute visibility
     * @param message the text component to deliver
     * @param type the chat overlay location
     * @param uuid the UUID of the message sender
     */
    public static void sendToNearby(PlayerList list,
                                    @Nullable ServerPlayerEntity subject,
                                    ITextComponent message,
                                    ChatType type,
                                    UUID uuid) {
        // Without a known subject, nobody receives the message.
        if (subject == null) {
            return;
        }
        for (ServerPlayerEntity receiver : list.func_181057_v()) {
            // Visibility is judged from each receiver's side, so the subject always gets the
            // message, and operators get it under the bypass.
            if (canSee(receiver, subject)) {
                receiver.func_241151_a_(message, type, uuid);
            }
        }
    }
}
