/*
 * Interface for marking a damage source with two bypass flags and reading them back; the setters
 * take no argument, so they can only set a flag.
 */
package net.Jalverix.zitoenpiece.api;

public interface IExtendedDamageSource {
    void zitoenpiece$setBypassFutureSight();

    boolean zitoenpiece$isBypassFutureSight();

    void zitoenpiece$setBypassPhoenix();

    boolean zitoenpiece$isBypassPhoenix();
}
