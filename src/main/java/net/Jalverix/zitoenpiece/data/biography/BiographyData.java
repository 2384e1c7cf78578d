/*
 * Mutable holder for one player's biography counters and the affinity flag, all starting at zero
 * or false. Each counter has a getter, a setter (used when loading NBT and when copying on
 * respawn) and an add method that increments by one. The flag has only a getter and a setter.
 */
package net.Jalverix.zitoenpiece.data.biography;

/**
 * Default implementation of IBiographyData.
 */
public class BiographyData implements IBiographyData {

    /**
     * No bounds are enforced: setters accept any int, including negatives, and repeated adds past
     * Integer.MAX_VALUE wrap to a negative value.
     */
    private int     duelWins    = 0;
    private int     duelLosses  = 0;
    private int     clashLosses = 0;
    private int     playerKills = 0;
    private int     blackBladesForged = 0;
    private boolean revealedAffinity = false;

    @Override public int     getDuelWins()    { return duelWins; }
    @Override public void    setDuelWins(int v) { duelWins = v; }
    @Override public void    addDuelWin()     { duelWins++; }

    @Override public int     getDuelLosses()  { return duelLosses; }
    @Override public void    setDuelLosses(int v) { duelLosses = v; }
    @Override public void    addDuelLoss()    { duelLosses++; }

    @Override public int     getClashLosses() { return clashLosses; }
    @Override public void    setClashLosses(int v) { clashLosses = v; }
    @Override public void    addClashLoss()   { clashLosses++; }

    @Override public int     getPlayerKills() { return playerKills; }
    @Override public void    setPlayerKills(int v) { playerKills = v; }
    @Override public void    addPlayerKill()  { playerKills++; }

    @Override public int     getBlackBladesForged() { return blackBladesForged; }
    @Override public void    setBlackBladesForged(int v) { blackBladesForged = v; }
    @Override public void    addBlackBladeForged() { blackBladesForged++; }

    @Override public boolean hasRevealedAffinity() { return revealedAffinity; }
    @Override public void    setRevealedAffinity(boolean v) { revealedAffinity = v; }
}
