package net.Jalverix.zitoenpiece.data.hakisystem;

import java.util.Arrays;
import java.util.Random;

/**
 * Represents the three types of Haki.
 */
public enum HakiType {
    /**
     * Busoshoku Haki (Armament Haki)
     */
    BUSOSHOKU("Armament", "Buso"),
    
    /**
     * Kenbunshoku Haki (Observation Haki)
     */
    KENBUNSHOKU("Observation", "Ken"),
    
    /**
     * Haoshoku Haki (Conqueror's Haki)
     */
    HAOSHOKU("Conqueror's", "Hao");
    
    private final String displayName;
    private final String shortName;
    
    HakiType(String displayName, String shortName) {
        this.displayName = displayName;
        this.shortName = shortName;
    }
    
    /**
     * Get the array of non-Conqueror Haki types.
     * EXCLUDES HAOSHOKU.
     * @return Array of HakiType (BUSOSHOKU, KENBUNSHOKU)
     */
    public static HakiType[] getNonConquerorTypes() {
        // Built fresh on each call, so a caller may change the array without affecting later
        // calls.
        return new HakiType[]{
            BUSOSHOKU,
            KENBUNSHOKU
        };
    }
    
    /**
     * Get all three Haki types including Conqueror's.
     * @return Array of all HakiTypes
     */
    public static HakiType[] getAllTypes() {
        return HakiType.values();
    }
    
    /**
     * Get a random Haki type from the given array with equal weight.
     * @param types Array of HakiTypes to choose from
     * @param random Random instance
     * @return Random HakiType from the array
     */
    public static HakiType getRandom(HakiType[] types, Random random) {
        // types must not be empty; Random.nextInt(0) throws IllegalArgumentException.
        return types[random.nextInt(types.length)];
    }
    
    /**
     * Get a random Haki type excluding a specific type.
     * @param types Array of HakiTypes to choose from
     * @param exclude HakiType to exclude
     * @param random Random instance
     * @return Random HakiType from array excluding 'exclude'
     */
    public static HakiType getRandomExcluding(HakiType[] types, HakiType exclude, Random random) {
        // Every entry equal to exclude is removed, duplicates included. If nothing remains,
        // nextInt(0) throws. Example: {BUSOSHOKU, KENBUNSHOKU} excluding KENBUNSHOKU always yields
        // BUSOSHOKU.
        HakiType[] filtered = Arrays.stream(types)
            .filter(t -> t != exclude)
            .toArray(HakiType[]::new);
        return filtered[random.nextInt(filtered.length)];
    }
    
    /**
     * Get the remaining Haki type when given two others.
     * @param primary Primary Haki type
     * @param negative Negative Haki type
     * @return The remaining Haki type
     */
    public static HakiType getRemaining(HakiType primary, HakiType negative) {
        // Returns the first type in declaration order that is neither argument. Example: HAOSHOKU
        // and BUSOSHOKU give KENBUNSHOKU; if both arguments are equal, the earliest other type is
        // returned.
        for (HakiType type : HakiType.values()) {
            if (type != primary && type != negative) {
                return type;
            }
        }
        return null; // Should never happen if called correctly
    }
    
    /**
     * Parse HakiType from string (case-insensitive)
     * @param name Haki type name
     * @return Matching HakiType or null
     */
    public static HakiType fromString(String name) {
        // Null or empty input returns null without reaching valueOf.
        if (name == null || name.isEmpty()) return null;
        try {
            // Matches the constant names only, so "busoshoku" works but "Armament" or "Buso" give
            // null.
            return HakiType.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getShortName() {
        return shortName;
    }
}
