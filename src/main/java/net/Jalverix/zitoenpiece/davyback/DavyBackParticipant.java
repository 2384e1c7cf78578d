package net.Jalverix.zitoenpiece.davyback;

import java.util.UUID;

/**
 * Represents a player participating in the Davy Back Fight.
 */
public class DavyBackParticipant {

    private final UUID playerUUID;
    private final String playerName;
    private final UUID crewCaptainUUID;
    private final int team; // Team assignment (for team-based games)
    private boolean eliminated;
    private boolean usedInRound; // Track if used in a round
    /**
     * -1 means not used in any round, and resetUsage returns the value to -1.
     */
    private int currentRoundUsed; // Which round they were used in

    public DavyBackParticipant(UUID playerUUID, String playerName, UUID crewCaptainUUID, int team) {
        this.playerUUID = playerUUID;
        this.playerName = playerName;
        this.crewCaptainUUID = crewCaptainUUID;
        this.team = team;
        this.eliminated = false;
        this.usedInRound = false;
        this.currentRoundUsed = -1;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public UUID getCrewCaptainUUID() {
        return crewCaptainUUID;
    }

    public int getTeam() {
        return team;
    }

    /**
     * A participant is the captain only when their own UUID equals their crew captain's UUID.
     */
    public boolean isCaptain() {
        return playerUUID.equals(crewCaptainUUID);
    }

    public boolean isEliminated() {
        return eliminated;
    }

    public void setEliminated(boolean eliminated) {
        this.eliminated = eliminated;
    }

    public boolean isUsedInRound() {
        return usedInRound;
    }

    public int getCurrentRoundUsed() {
        return currentRoundUsed;
    }

    public void markUsedInRound(int round) {
        this.usedInRound = true;
        this.currentRoundUsed = round;
    }

    public void resetUsage() {
        this.usedInRound = false;
        this.currentRoundUsed = -1;
        // Resetting usage also clears elimination.
        this.eliminated = false;
    }

    /**
     * Check if this participant can fight in the given round.
     * A participant can fight if they are not eliminated and have not
     * already been used in a different round.
     */
    public boolean canFightInRound(int round) {
        // For example, a participant used in round 2 can fight again in round 2 but not in round
        // 3. A participant never used can fight in any round unless eliminated.
        return !eliminated && (!usedInRound || currentRoundUsed == round);
    }
}
