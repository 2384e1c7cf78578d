package net.Jalverix.zitoenpiece.data.entity.hakuba;

import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Server-authoritative capability for Hakuba active state.
 */
public interface IHakubaData extends INBTSerializable<CompoundNBT> {

    // ===================== ACTIVITY =====================

    /**
     * @return {@code true} if Hakuba is currently active, {@code false} otherwise.
     */
    boolean isActive();

    /**
     * Sets the Hakuba active state.
     * @param active the new active state
     */
    void setActive(boolean active);

    // ===================== TIMERS =====================

    /**
     * @return ticks elapsed since last activation.
     */
    int getActiveTicks();

    /**
     * Increments the active ticks counter by 1 while active.
     */
    void tickActive();

    /**
     * Resets the active ticks counter to 0.
     */
    void resetActiveTicks();

    // ===================== ROGUE STATE =====================

    /**
     * @return the rogue flag as it was before Hakuba activation.
     * Used to restore the correct state on deactivation.
     */
    boolean getWasRogueBeforeActivation();

    /**
     * Saves the current rogue flag before Hakuba activates.
     * @param wasRogue the rogue value at the time of activation
     */
    void setWasRogueBeforeActivation(boolean wasRogue);

    // ===================== LIFECYCLE =====================

    /**
     * Resets all Hakuba state to defaults (inactive, no timers).
     */
    void clear();
}
