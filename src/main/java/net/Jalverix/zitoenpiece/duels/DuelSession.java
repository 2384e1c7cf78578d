/*
 * Holds one duel's two fighter IDs, arena, type, start time and return positions, and answers
 * per-player lookups by matching a UUID against the two fighters. The duel manager stores the same
 * instance under both fighters' UUIDs.
 */
package net.Jalverix.zitoenpiece.duels;

import java.util.UUID;

import net.Jalverix.zitoenpiece.duels.arena.DuelArena;

/**
 * Snapshot of a single active duel: who is fighting, which arena is used, and the
 * positions players return to once the duel ends.
 */
public class DuelSession
{
    public final UUID challenger;
    public final UUID target;
    public final DuelArena arena;
    public final DuelArena.Type type;
    /**
     * Wall-clock millis at construction; the manager ends the duel once the current time is at
     * least the time limit past this.
     */
    public final long startTime;
    public final DuelPosition challengerReturn;
    public final DuelPosition targetReturn;

    public DuelSession(UUID challenger, UUID target, DuelArena arena, DuelArena.Type type,
                      DuelPosition challengerReturn, DuelPosition targetReturn)
    {
        this.challenger = challenger;
        this.target = target;
        this.arena = arena;
        this.type = type;
        this.startTime = System.currentTimeMillis();
        this.challengerReturn = challengerReturn;
        this.targetReturn = targetReturn;
    }

    public boolean contains(UUID playerId)
    {
        return this.challenger.equals(playerId) || this.target.equals(playerId);
    }

    /**
     * Returns null for a UUID that is neither fighter.
     */
    public UUID getOpponent(UUID playerId)
    {
        if(this.challenger.equals(playerId)) return this.target;
        if(this.target.equals(playerId)) return this.challenger;
        return null;
    }

    /**
     * Like getOpponent, null for a non-fighter.
     */
    public DuelPosition getReturnFor(UUID playerId)
    {
        if(this.challenger.equals(playerId)) return this.challengerReturn;
        if(this.target.equals(playerId)) return this.targetReturn;
        return null;
    }
}
