/*
 * Keeps a server-wide static map from a sender's UUID to the UUID of the player they whisper to.
 * Each sender has at most one target, so starting a new whisper replaces the old one. A
 * ConcurrentHashMap allows access from several threads.
 */
package net.Jalverix.zitoenpiece.haki;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * Server-side tracking of active Transmission whisper links.
 * Maps sender UUID → target UUID.
 */
public class TransmissionWhisperTracker {

    private static final Map<UUID, UUID> WHISPER_MAP = new ConcurrentHashMap<>();

    public static void startWhisper(ServerPlayerEntity sender, ServerPlayerEntity target) {
        WHISPER_MAP.put(sender.func_110124_au(), target.func_110124_au());
    }

    public static void stopWhisper(ServerPlayerEntity sender) {
        WHISPER_MAP.remove(sender.func_110124_au());
    }

    public static boolean isWhispering(UUID senderUUID) {
        return WHISPER_MAP.containsKey(senderUUID);
    }

    public static UUID getWhisperTarget(UUID senderUUID) {
        return WHISPER_MAP.get(senderUUID);
    }

    /**
     * Removes only the entry where this player is the sender; links that name them as a target
     * remain.
     */
    public static void clear(UUID playerUUID) {
        WHISPER_MAP.remove(playerUUID);
    }

    public static void clearAll() {
        WHISPER_MAP.clear();
    }
}
