package net.Jalverix.zitoenpiece.data.impeldown;

public enum AnchorType {
    // Cell-scoped
    GUARD_POST("guard_post", Scope.CELL),

    // Level-scoped exit points
    EXIT_THRESHOLD("exit_threshold", Scope.LEVEL),
    EXIT_LANDING  ("exit_landing",   Scope.LEVEL),

    // Patrol waypoints in cellblock corridors — LEVEL scope, not tied to any cell.
    CORRIDOR_WAYPOINT("corridor_waypoint", Scope.LEVEL),

    // Entrance — LEVEL scope
    ENTRANCE_GATE    ("entrance_gate",    Scope.LEVEL),
    ENTRANCE_INTERIOR("entrance_interior", Scope.LEVEL),

    // New Kama zone — LEVEL scope
    NEWKAMA_GATE  ("newkama_gate",  Scope.LEVEL),
    NEWKAMA_HAVEN ("newkama_haven", Scope.LEVEL),

    // Vice Warden's Office — LEVEL scope
    VICE_WARDEN_OFFICE("vice_warden_office", Scope.LEVEL),

    // Back door — LEVEL scope
    BACKDOOR("backdoor", Scope.LEVEL),

    // Back door interior — LEVEL scope
    BACKDOOR_INTERIOR("backdoor_interior", Scope.LEVEL),

    // Warden's office — LEVEL scope
    WARDEN_OFFICE("warden_office", Scope.LEVEL);

    /**
     * GUARD_POST is the only CELL-scoped type. Every other type is LEVEL-scoped.
     */
    public enum Scope { CELL, LEVEL }

    private final String id;
    private final Scope scope;

    AnchorType(String id, Scope scope) {
        this.id = id;
        this.scope = scope;
    }

    /**
     * Matches the lowercase id, not the constant name. Unknown ids return null rather than
     * throwing, so callers must null-check.
     */
    public static AnchorType fromId(String id) {
        for (AnchorType t : values()) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    public String getId()   { return id; }
    public Scope  getScope(){ return scope; }
}
