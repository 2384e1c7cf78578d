package net.Jalverix.zitoenpiece.data.entity.knockdown;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Capability for player knockdown/wakeup state.
 * Tracks whether a player is knocked down, the UUID of the attacker,
 * the damage source, and the countdown timer.
 */
public interface IJalverixKnockdown extends INBTSerializable<CompoundNBT> {

    // ===================== STATE ACCESSORS =====================

    /**
     * @return true if the player is currently knocked down (unconscious)
     */
    boolean isKnocked();

    /**
     * Marks the player as knocked down, stores all knockdown data, and starts the timer.
     *
     * @param attackerUUID UUID of the entity that caused the knockdown (nullable for environmental)
     * @param source       the DamageSource that triggered the knockdown
     * @param durationTicks duration in ticks of the timer
     */
    void knockDown(@Nullable UUID attackerUUID, DamageSource source, int durationTicks);

    // ===================== TIMER =====================

    /**
     * Decrements the remaining timer by 1 tick (not below 0) and increments the downed time.
     * Does nothing while not knocked.
     */
    void tickTimer();

    /**
     * @return the remaining timer ticks
     */
    int getTimeLeft();

    /**
     * Overrides the current time-left value.
     * @param ticks new value for time remaining
     */
    void setTimeLeft(int ticks);

    /**
     * @return total elapsed "downed time" in ticks since the player was knocked
     */
    int getDownedTime();

    // ===================== DAMAGE SOURCE =====================

    /**
     * @return the {@link DamageSource} recorded at knockdown, or {@link DamageSource#GENERIC}
     *         if none is recorded.
     */
    DamageSource getDamageSource();

    // ===================== ATTACKER =====================

    /**
     * @return UUID of the entity that caused the knockdown, or null if environmental/unknown
     */
    @Nullable
    UUID getLastAttackerUUID();

    // ===================== READY TO WAKE =====================

    /**
     * @return true if the player is flagged as ready to wake
     */
    boolean isReadyToWake();

    /**
     * Sets whether the player is ready to wake; reset to {@code false} inside {@link #knockDown}.
     *
     * @param ready new value
     */
    void setReadyToWake(boolean ready);

    // ===================== CLEAR =====================

    /**
     * Clears all knockdown state and sets knocked to false.
     */
    void clear();
}
