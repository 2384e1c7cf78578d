package net.Jalverix.zitoenpiece.data.entity.knockdown;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;

/**
 * Default implementation of {@link IJalverixKnockdown}.
 * <p>
 * Pure data store for knockdown/wakeup state.
 * Surfaces {@link #timeLeft} (ticks remaining) and
 * {@link #downedTime} (total elapsed ticks since the player was knocked).
 */
public class JalverixKnockdown implements IJalverixKnockdown {

    /** Whether the player is currently knocked down. */
    private boolean knocked = false;

    /**
     * Timer: counts DOWN to 0 while knocked.
     * Set when knockdown starts.
     */
    private int timeLeft = 0;

    /**
     * Total downed time: incremented every tick while knocked.
     * Reset to 0 on clear and on a new knockdown.
     */
    private int downedTime = 0;

    /**
     * Whether the player is flagged as ready to wake.
     * Reset to {@code false} when the player is knocked.
     */
    private boolean readyToWake = false;

    /**
     * UUID of the entity that caused the knockdown.
     * Null if the knockdown was environmental or the attacker is unknown.
     */
    @Nullable
    private UUID lastAttackerUUID = null;

    /**
     * The {@link DamageSource} recorded when the player was knocked.
     * <p>
     * Not persisted to NBT. {@link DamageSource#GENERIC} is returned as
     * a non-null default when the field has not been set.
     */
    @Nullable
    private DamageSource lastSource = null;

    // ===================== STATE ACCESSORS =====================

    @Override
    public boolean isKnocked() {
        return knocked;
    }

    @Override
    public void knockDown(@Nullable UUID attackerUUID, DamageSource source, int durationTicks) {
        this.knocked = true;
        // Negative durations clamp to 0.
        this.timeLeft = Math.max(0, durationTicks);
        this.downedTime = 0;
        this.readyToWake = false;
        this.lastAttackerUUID = attackerUUID;
        this.lastSource = source;
    }

    // ===================== TIMER =====================

    @Override
    public void tickTimer() {
        if (!knocked) return;
        // timeLeft stops at 0, but downedTime keeps counting. After 700 ticks of a 600-tick
        // knockdown, timeLeft is 0 and downedTime is 700.
        if (timeLeft > 0) timeLeft--;
        downedTime++;
    }

    @Override
    public int getTimeLeft() {
        return timeLeft;
    }

    @Override
    public void setTimeLeft(int ticks) {
        // Same clamp as knockDown: negative values become 0.
        this.timeLeft = Math.max(0, ticks);
    }

    @Override
    public int getDownedTime() {
        return downedTime;
    }

    @Override
    public DamageSource getDamageSource() {
        // lastSource is null before any knockdown, after clear and after loading, so callers
        // always get a non-null source.
        return lastSource != null ? lastSource : DamageSource.field_76377_j;
    }

    @Override
    @Nullable
    public UUID getLastAttackerUUID() {
        return lastAttackerUUID;
    }

    // ===================== READY TO WAKE =====================

    @Override
    public boolean isReadyToWake() {
        return readyToWake;
    }

    @Override
    public void setReadyToWake(boolean ready) {
        this.readyToWake = ready;
    }

    // ===================== CLEAR =====================

    @Override
    public void clear() {
        this.knocked = false;
        this.timeLeft = 0;
        this.downedTime = 0;
        this.readyToWake = false;
        this.lastAttackerUUID = null;
        this.lastSource = null;
    }

    // ===================== INBT =====================

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74757_a("knocked", knocked);
        nbt.func_74768_a("timeLeft", timeLeft);
        nbt.func_74768_a("downedTime", downedTime);
        nbt.func_74757_a("readyToWake", readyToWake);
        // The key is written only when an attacker exists; deserializeNBT checks for it and reads
        // null when absent.
        if (lastAttackerUUID != null) {
            nbt.func_186854_a("attackerUUID", lastAttackerUUID);
        }
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Missing keys read as false or 0, so an empty tag yields a cleared state. Because
        // lastSource is reset below, a loaded knocked player reports the default damage source.
        this.knocked = nbt.func_74767_n("knocked");
        this.timeLeft = nbt.func_74762_e("timeLeft");
        this.downedTime = nbt.func_74762_e("downedTime");
        this.readyToWake = nbt.func_74767_n("readyToWake");
        this.lastAttackerUUID = nbt.func_186855_b("attackerUUID")
            ? nbt.func_186857_a("attackerUUID")
            : null;
        // lastSource is not persisted
        this.lastSource = null;
    }
}
