/*
 * Lists every kind of intel a dossier can hold, each with a stable id and a display name. The id
 * is the key written into saved dossier NBT, and fromId turns it back into a constant, so changing
 * an id makes values saved under the old id unreadable. extractFrom reads the matching value from
 * a BiographySnapshot and renders it as a display string.
 */
package net.Jalverix.zitoenpiece.data.dossier;

import net.Jalverix.zitoenpiece.data.biography.BiographySnapshot;

public enum IntelField {

    FULL_NAME       ("full_name",           "Full Name"),
    RACE            ("race",                "Race"),
    AGE             ("age",                 "Age"),
    FACTION         ("faction",             "Faction"),

    FIGHTING_STYLE  ("fighting_style",      "Fighting Style"),
    PROFESSION      ("profession",          "Profession"),
    TRAIT           ("trait",               "Trait"),
    SUPERNOVA       ("supernova",           "Supernova"),
    WORST_GENERATION("worst_generation",    "Worst Generation"),
    CONQUEROR       ("conqueror",           "Conqueror"),
    DORIKI          ("doriki",              "Doriki"),
    BOUNTY_OR_FAME  ("bounty_or_fame",      "Bounty/Fame"),
    HONOR           ("honor",               "Honor"),

    PLAYER_KILLS    ("player_kills",        "Player Kills"),
    DUELS           ("duels",               "Duels"),
    CLASHES         ("clashes",             "Clashes"),
    HIGHEST_SUBSTAT ("highest_substat",     "Top Substat"),

    HAKI_BLOOMS         ("haki_blooms",         "Haki Blooms"),
    MASTERED_ABILITIES  ("mastered_abilities",  "Mastered Abilities"),
    DEVIL_FRUIT         ("devil_fruit",         "Devil Fruit"),
    BLACK_BLADES        ("black_blades",        "Black Blades Forged");

    private final String id;
    private final String displayName;

    IntelField(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Runs a linear, case-sensitive scan over all constants and returns null for an unknown id,
     * which DossierEntry treats as a field to skip.
     */
    public static IntelField fromId(String id) {
        for (IntelField f : values()) {
            if (f.id.equals(id)) return f;
        }
        return null;
    }

    public String getId()          { return id; }
    public String getDisplayName() { return displayName; }

    public String extractFrom(BiographySnapshot snap) {
        switch (this) {
            // Falls back to the player name when the snapshot has no full name.
            case FULL_NAME:          return snap.fullName.isEmpty() ? snap.playerName : snap.fullName;
            case RACE:               return snap.race;
            case AGE:                return String.valueOf(snap.age);
            case FACTION:            return snap.faction;
            case FIGHTING_STYLE:     return snap.fightingStyle;
            case PROFESSION:         return snap.profession;
            case TRAIT:              return snap.trait;
            // Flags become "Yes" or "No", the same strings IntelForgery cycles through for these
            // three fields.
            case SUPERNOVA:          return snap.isSupernova ? "Yes" : "No";
            case WORST_GENERATION:   return snap.isWorstGeneration ? "Yes" : "No";
            case CONQUEROR:          return snap.isConqueror ? "Yes" : "No";
            case DORIKI:             return String.valueOf(snap.doriki);
            case BOUNTY_OR_FAME:     return snap.bountyOrFame;
            case HONOR:              return snap.honorTitle;
            case PLAYER_KILLS:       return String.valueOf(snap.playerKills);
            // Rendered as wins and losses; for example, 5 wins and 2 losses give "5W / 2L".
            case DUELS:              return snap.duelWins + "W / " + snap.duelLosses + "L";
            case CLASHES:            return snap.clashWins + "W / " + snap.clashLosses + "L";
            case HIGHEST_SUBSTAT:    return snap.highestSubstat;
            case HAKI_BLOOMS:        return String.valueOf(snap.hakiBlooms);
            case MASTERED_ABILITIES:
                // An empty list shows as "None"; otherwise the names are joined with ", ".
                return snap.masteredAbilities.isEmpty() ? "None"
                    : String.join(", ", snap.masteredAbilities);
            case DEVIL_FRUIT:        return snap.devilFruit;
            case BLACK_BLADES:       return String.valueOf(snap.blackBladesForged);
            // Every current constant has its own case, so this applies only to a constant added
            // without one.
            default:                 return "???";
        }
    }
}
