package net.Jalverix.zitoenpiece.haki;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;

/**
 * Enum for Haki substat identifiers.
 */
public enum SubstatId {
    // Busoshoku Haki substats
    BUSO_ENDURANCE("buso_endurance", "Endurance", IHakiSubStats::getBusoEndurance),
    BUSO_POWER("buso_power", "Power", IHakiSubStats::getBusoPower),
    BUSO_HARDNESS("buso_hardness", "Hardness", IHakiSubStats::getBusoHardness),
    
    // Kenbunshoku Haki substats
    KEN_AWARENESS("ken_awareness", "Awareness", IHakiSubStats::getKenAwareness),
    KEN_SENSE("ken_sense", "Sense", IHakiSubStats::getKenSense),
    KEN_FOCUS("ken_focus", "Focus", IHakiSubStats::getKenFocus),
    
    // Haoshoku Haki substats
    HAO_INTENSITY("hao_intensity", "Intensity", IHakiSubStats::getHaoIntensity),
    HAO_DOMINANCE("hao_dominance", "Dominance", IHakiSubStats::getHaoDominance),
    HAO_CONTROL("hao_control", "Control", IHakiSubStats::getHaoControl);
    
    /**
     * Lookups lowercase their input, so ids must be stored in lowercase. Then "Buso_Power" and
     * "buso_power" resolve to the same constant.
     */
    private static final Map<String, SubstatId> BY_ID = new HashMap<>();
    
    static {
        // Enum constants are built before this static block runs, so values() is complete here.
        for (SubstatId substat : values()) {
            BY_ID.put(substat.id, substat);
        }
    }
    
    private final String id;
    private final String displayName;
    /**
     * getValue unboxes the Float this returns. The method reference calls into the container, so
     * the container passed in must not be null.
     */
    private final Function<IHakiSubStats, Float> getter;
    
    SubstatId(String id, String displayName, Function<IHakiSubStats, Float> getter) {
        this.id = id;
        this.displayName = displayName;
        this.getter = getter;
    }
    
    /**
     * Get the SubstatId from a string ID.
     * @param id The string ID (e.g., "buso_endurance")
     * @return The SubstatId enum, or null if not found
     */
    public static SubstatId fromId(String id) {
        // Null or unknown ids give null rather than throwing.
        return id == null ? null : BY_ID.get(id.toLowerCase());
    }
    
    /**
     * Check if a string ID is valid.
     */
    public static boolean isValidId(String id) {
        return id != null && BY_ID.containsKey(id.toLowerCase());
    }
    
    /**
     * Get the string ID.
     */
    public String getId() {
        return id;
    }
    
    /**
     * Get the display name.
     */
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * Get the value from a substats container.
     */
    public float getValue(IHakiSubStats substats) {
        return getter.apply(substats);
    }
}
