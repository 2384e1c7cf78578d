/*
 * Restoration types for the right leg, named to match ArmType. fromArmType maps by constant, with
 * null or any unmatched arm type giving VANILLA. fromOrdinal bounds-checks before indexing: with
 * 15 constants, 0 to 14 are valid, and -1 or 15 both give VANILLA instead of throwing. isElemental
 * is true for every constant except VANILLA and MISSING.
 */
package net.Jalverix.zitoenpiece.capabilities.limb;

public enum LegType {
    VANILLA, MISSING, ICE, MAGMA, LIGHT, FLAME, GAS, SAND,
    LIGHTNING, SMOKE, SNOW, MUD, SOOT, WOOD, PAPER;

    public static LegType fromArmType(ArmType armType) {
        if (armType == null) return VANILLA;
        switch (armType) {
            case VANILLA:   return VANILLA;
            case MISSING:   return MISSING;
            case ICE:       return ICE;
            case MAGMA:     return MAGMA;
            case LIGHT:     return LIGHT;
            case FLAME:     return FLAME;
            case GAS:       return GAS;
            case SAND:      return SAND;
            case LIGHTNING: return LIGHTNING;
            case SMOKE:     return SMOKE;
            case SNOW:      return SNOW;
            case MUD:       return MUD;
            case SOOT:      return SOOT;
            case WOOD:      return WOOD;
            case PAPER:     return PAPER;
            default:        return VANILLA;
        }
    }

    public static LegType fromOrdinal(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) return VANILLA;
        return values()[ordinal];
    }

    public boolean isElemental() {
        return this != VANILLA && this != MISSING;
    }
}
