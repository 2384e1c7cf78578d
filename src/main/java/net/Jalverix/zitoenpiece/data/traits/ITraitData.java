package net.Jalverix.zitoenpiece.data.traits;

/**
 * Capability interface that stores a player's Trait.
 */
public interface ITraitData {

    /**
     * Returns the player's current trait.
     *
     * <p>This value may be {@code null} if no trait has been assigned yet.
     *
     */
    Trait getTrait();

    /**
     * Assigns a Trait to the player.
     */
    void setTrait(Trait trait);

    /**
     * Convenience helper indicating whether a trait has been assigned.
     *
     */
    boolean hasTrait();
}
