/*
 * The kinds of clash an IClashState can record; BASIC is the default.
 */
package net.Jalverix.zitoenpiece.capabilities.hakiclash;

public enum ClashType {
    BASIC,
    EMISSION_VS_BASIC,
    EMISSION_VS_EMISSION,
    HAOSHOKU_BASIC,
    HAOSHOKU_SUPER
}
