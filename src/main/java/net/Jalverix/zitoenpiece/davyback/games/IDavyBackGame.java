package net.Jalverix.zitoenpiece.davyback.games;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

/**
 * A game is driven by tick and by the event callbacks, and teams are numbered 1 and 2. The
 * implementations reset all their state in setup, so an instance can be reused, and getWinningTeam
 * reports 0 until a result is set.
 */
public interface IDavyBackGame {

    /**
     * Called once when the game starts.
     */
    void setup(ServerWorld world, BlockPos arenaCenter, int arenaRadius,
               List<ServerPlayerEntity> team1Fighters,
               List<ServerPlayerEntity> team2Fighters);

    /**
     * Called every server tick while the game runs.
     */
    void tick(ServerWorld world);

    /**
     * Called when a player is eliminated by other means than the game's own rules.
     */
    default void onPlayerEliminated(UUID playerUUID) {}

    /**
     * Called when a thrown snowball hits a player.
     *
     * @param target  UUID of the player who was hit
     * @param thrower UUID of the player who threw the snowball
     */
    default void onSnowballHit(UUID target, UUID thrower) {}

    /**
     * Called when a fighter hits another fighter.
     * Default returns false (the game does not handle the hit).
     *
     * @param attacker UUID of the attacking player
     * @param target   UUID of the targeted player
     * @return true if the game handled the hit, false otherwise
     */
    default boolean onFighterHit(UUID attacker, UUID target) { return false; }

    /**
     * Returns true once the game is over.
     */
    boolean isComplete();

    /**
     * Returns 1 if team 1 won, 2 if team 2 won.
     * Call only after isComplete() returns true.
     */
    int getWinningTeam();

    /**
     * Called once after the game ends. Clean up state.
     */
    void cleanup(ServerWorld world);

    /**
     * Return a short status string.
     */
    String getStatusMessage();
}
