package net.Jalverix.zitoenpiece.haki;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.entity.player.PlayerEntity;

/**
 * Registry of per-talent teardown logic.
 *
 * <p>Any system can register a revoke handler for a talent id; callers invoke
 * {@link #revokeAbility(PlayerEntity, String)} to run it.</p>
 */
public class AbilityManager {

    /**
     * One handler per talent id; the map keeps only the most recent registration.
     */
    private static final Map<String, Consumer<PlayerEntity>> REVOKE_HANDLERS = new HashMap<>();

    /**
     * Registers a revoke handler for a talent id. Later registrations for the
     * same talent id replace earlier ones.
     */
    public static void registerRevokeHandler(String talentId, Consumer<PlayerEntity> revokeLogic) {
        REVOKE_HANDLERS.put(talentId, revokeLogic);
    }

    /**
     * Runs the registered revoke handler for a talent id against a player.
     * No-op if no handler is registered for the talent id.
     */
    public static void revokeAbility(PlayerEntity player, String talentId) {
        // An unknown talent id finds no handler and falls through as a no-op, and the player is
        // passed on unchecked.
        Consumer<PlayerEntity> handler = REVOKE_HANDLERS.get(talentId);
        if (handler != null) {
            handler.accept(player);
        }
    }
}
