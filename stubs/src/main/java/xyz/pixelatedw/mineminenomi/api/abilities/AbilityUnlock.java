// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.
package xyz.pixelatedw.mineminenomi.api.abilities;

/** How an entity came to hold an ability. */
public enum AbilityUnlock {
    PROGRESSION,
    COMMAND;
}
