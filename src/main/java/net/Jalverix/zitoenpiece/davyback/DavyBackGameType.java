/*
 * Defines the six Davy Back game modes, each with a display name, a description, whether abilities
 * may be used and a ring radius; the boolean queries below are derived from those values or from
 * the constant itself. RACE is the only mode exempt from the outer arena and the only
 * solo-per-team mode, and CAPTAIN_DUEL is the only captain-only mode.
 */
package net.Jalverix.zitoenpiece.davyback;

public enum DavyBackGameType {
    BRAWL("Brawl", "Full combat, last team standing!", true, 20),
    CAPTAIN_DUEL("Captain Duel", "Captains fight 1v1!", true, 12),
    HOT_POTATO("Hot Potato", "Don't be holding the mark when the timer runs out!", false, 25),
    RACE("Race", "First to the finish wins!", false, -1), // no ring for races
    DODGEBALL("Dodgeball", "One hit and you're out!", false, 18),
    KING_OF_THE_HILL("King of the Hill", "Hold the zone to score points!", false, 15);
    
    private final String displayName;
    private final String description;
    private final boolean abilitiesAllowed;
    /**
     * Radius of the ring for this mode; a non-positive value means the mode has no ring.
     */
    private final int ringRadius;
    
    DavyBackGameType(String displayName, String description, boolean abilitiesAllowed, int ringRadius) {
        this.displayName = displayName;
        this.description = description;
        this.abilitiesAllowed = abilitiesAllowed;
        this.ringRadius = ringRadius;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getDescription() {
        return description;
    }
    
    public boolean areAbilitiesAllowed() {
        return abilitiesAllowed;
    }
    
    public int getRingRadius() {
        return ringRadius;
    }
    
    /**
     * RACE stores -1, so it returns false; BRAWL's 20 returns true.
     */
    public boolean hasRing() {
        return ringRadius > 0;
    }
    
    public boolean exemptFromOuterArena() {
        return this == RACE;
    }
    
    public boolean isCaptainOnly() {
        return this == CAPTAIN_DUEL;
    }
    
    public boolean isSoloPerTeam() {
        return this == RACE;
    }
}
