/*
 * Fifteen arm types, with vanilla first and missing second.
 */
package net.Jalverix.zitoenpiece.capabilities.limb;

public enum ArmType {
    VANILLA, MISSING, ICE, MAGMA, LIGHT, FLAME, GAS, SAND,
    LIGHTNING, SMOKE, SNOW, MUD, SOOT, WOOD, PAPER
}
