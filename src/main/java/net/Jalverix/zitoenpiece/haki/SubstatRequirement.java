package net.Jalverix.zitoenpiece.haki;

/**
 * Requirement for a specific Haki substat value.
 * Used for formatted string parsing: "buso_power:20"
 */
public final class SubstatRequirement {
    
    private final SubstatId substat;
    private final float threshold;
    
    public SubstatRequirement(SubstatId substat, float threshold) {
        this.substat = substat;
        this.threshold = threshold;
    }
    
    /**
     * Parse a requirement from a formatted string.
     * Format: "substat_id:value"
     * Example: "buso_power:20", "ken_sense:15"
     * 
     * @param entry The formatted string
     * @return SubstatRequirement, or null if invalid format
     */
    public static SubstatRequirement parse(String entry) {
        if (entry == null) return null;
        
        int colon = entry.indexOf(':');
        // Rejects a missing colon (-1), an empty id such as ":20", and a trailing colon such as
        // "buso_power:". The split is at the first colon, so "buso_power:1:2" fails later at
        // number parsing.
        if (colon <= 0 || colon == entry.length() - 1) return null;
        
        String idPart = entry.substring(0, colon).trim();
        // Both parts are trimmed, so " ken_sense : 15 " is accepted. "buso_power: " trims to an
        // empty value and returns null through NumberFormatException.
        String valuePart = entry.substring(colon + 1).trim();
        
        SubstatId substat = SubstatId.fromId(idPart);
        if (substat == null) return null;
        
        try {
            float value = Float.parseFloat(valuePart);
            // Float.parseFloat accepts "NaN" and "Infinity", hence these checks. It also accepts
            // "20f" as 20. "-0" passes, because -0.0 < 0 is false.
            if (value < 0 || Float.isNaN(value) || Float.isInfinite(value)) return null;
            return new SubstatRequirement(substat, value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public SubstatId getSubstat() {
        return substat;
    }
    
    public float getThreshold() {
        return threshold;
    }
    
    @Override
    public String toString() {
        // Prints a float such as "buso_power:20.0", which parse reads back to the same
        // requirement.
        return substat.getId() + ":" + threshold;
    }
}
