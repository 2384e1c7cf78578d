package net.Jalverix.zitoenpiece.duels;

import java.util.UUID;

import net.Jalverix.zitoenpiece.duels.arena.DuelArena;
import net.minecraft.entity.player.PlayerEntity;

/**
 * Single set of questions the rest of the mod should ask about bounty duels.
 *
 * <p>A fight is <em>lethal</em> when reaching 0 HP ends it outright: a bounty
 * duel session or a figure duel.
 */
public class BountyDuelState {

    /** True if reaching 0 HP "kills" this player for real right now. */
    public static boolean isLethalFor(PlayerEntity player) {
        // A null player is never lethal; otherwise the UUID overload decides, so both overloads
        // always agree.
        return player != null && isLethalFor(player.func_110124_au());
    }

    /** True if reaching 0 HP "kills" this player for real right now. */
    public static boolean isLethalFor(UUID playerId) {
        if (playerId == null) return false;
        DuelSession session = DuelManager.getInstance().getSession(playerId);
        // Only a BOUNTY session makes a DuelManager duel lethal. Other session types fall through
        // and count as lethal only if FigureDuelManager also reports the player.
        if (session != null && session.type == DuelArena.Type.BOUNTY) return true;
        return FigureDuelManager.getInstance().isPlayerDuelling(playerId);
    }

    /** True if the player is in any kind of duel or encounter. */
    public static boolean isInAnyDuel(UUID playerId) {
        if (playerId == null) return false;
        // An encounter counts here before any duel has started. isLethalFor ignores encounters and
        // Mihawk duels.
        return DuelManager.getInstance().isPlayerInDuel(playerId)
                || MihawkDuelManager.getInstance().isPlayerInMihawkDuel(playerId)
                || FigureDuelManager.getInstance().isPlayerDuelling(playerId)
                || BountyEncounterManager.getInstance().isInEncounter(playerId);
    }

    public static boolean isInAnyDuel(PlayerEntity player) {
        return player != null && isInAnyDuel(player.func_110124_au());
    }
}
