package net.Jalverix.zitoenpiece.data.hakisystem;

import net.minecraft.nbt.CompoundNBT;

/**
 * Haki Sub-Stats Interface.
 */
public interface IHakiSubStats {
    
    // ===== OVERALL STATS (Internal) =====
    
    /** Get the universal maximum progress for all stats */
    float getUniversalMax();
    
    /** Set the synced universal max */
    void setSyncedUniversalMax(float max);
    
    /** Get total used points across all stats */
    float getTotalUsedPoints();
    
    /** Get remaining unoccupied progress */
    float getRemainingPoints();
    
    // ===== ALLOCATION MODE =====
    
    /** Check if player is in allocation mode */
    boolean isInAllocationMode();
    
    /** Set allocation mode */
    void setAllocationMode(boolean mode);
    
    // ===== UNALLOCATED POOL =====
    
    /** Get unallocated pool value */
    float getUnallocatedPool();
    
    /** Set unallocated pool */
    void setUnallocatedPool(float value);
    
    /** Add EXP to the unallocated pool */
    void addToUnallocatedPool(float amount);
    
    /** Allocate from pool. Returns true if successful. */
    boolean allocateFromPool(float amount);
    
    /** Move all stat progress back to the unallocated pool */
    void resetAllToPool();
    
    /** Get pool usage as a percentage */
    float getPoolUsagePercent();
    
    // ===== BUSOSHOKU STATS =====
    
    // Endurance
    float getBusoEndurance();
    /**
     * Each of the nine stats has a value, a cap, and a set/alter pair where alter takes a delta.
     */
    void setBusoEndurance(float value);
    void alterBusoEndurance(float delta);
    float getBusoEnduranceCap();
    void setBusoEnduranceCap(float cap);
    
    // Power
    float getBusoPower();
    void setBusoPower(float value);
    void alterBusoPower(float delta);
    float getBusoPowerCap();
    void setBusoPowerCap(float cap);
    
    // Hardness
    float getBusoHardness();
    void setBusoHardness(float value);
    void alterBusoHardness(float delta);
    float getBusoHardnessCap();
    void setBusoHardnessCap(float cap);
    
    /** Get total Busoshoku EXP invested */
    default float getTotalBusoExp() {
        // Sums current values, not caps. Example: Endurance 10, Power 5, Hardness 0 give 15.
        return getBusoEndurance() + getBusoPower() + getBusoHardness();
    }
    
    // ===== KENBUNSHOKU STATS =====
    
    // Awareness
    float getKenAwareness();
    void setKenAwareness(float value);
    void alterKenAwareness(float delta);
    float getKenAwarenessCap();
    void setKenAwarenessCap(float cap);
    
    // Sense
    float getKenSense();
    void setKenSense(float value);
    void alterKenSense(float delta);
    float getKenSenseCap();
    void setKenSenseCap(float cap);
    
    // Focus
    float getKenFocus();
    void setKenFocus(float value);
    void alterKenFocus(float delta);
    float getKenFocusCap();
    void setKenFocusCap(float cap);
    
    /** Get total Kenbunshoku EXP invested */
    default float getTotalKenExp() {
        // Same rule as the Busoshoku total: current values only, caps excluded.
        return getKenAwareness() + getKenSense() + getKenFocus();
    }
    
    // ===== HAOSHOKU STATS =====
    
    // Intensity
    float getHaoIntensity();
    void setHaoIntensity(float value);
    void alterHaoIntensity(float delta);
    float getHaoIntensityCap();
    void setHaoIntensityCap(float cap);
    
    // Dominance
    float getHaoDominance();
    void setHaoDominance(float value);
    void alterHaoDominance(float delta);
    float getHaoDominanceCap();
    void setHaoDominanceCap(float cap);
    
    // Control
    float getHaoControl();
    void setHaoControl(float value);
    void alterHaoControl(float delta);
    float getHaoControlCap();
    void setHaoControlCap(float cap);
    
    /** Get total Haoshoku EXP invested */
    default float getTotalHaoExp() {
        // Same rule again for Haoshoku: the three current values added together.
        return getHaoIntensity() + getHaoDominance() + getHaoControl();
    }
    
    // ===== FORCE SETTERS =====
    
    void forceBusoEndurance(float value);
    void forceBusoPower(float value);
    void forceBusoHardness(float value);
    void forceKenAwareness(float value);
    void forceKenSense(float value);
    void forceKenFocus(float value);
    void forceHaoIntensity(float value);
    void forceHaoDominance(float value);
    void forceHaoControl(float value);
    
    // ===== MIGRATION FLAG =====
    
    /** Returns true if this data was marked as migrated */
    boolean isMigrated();
    
    /** Mark this data as migrated */
    void setMigrated(boolean migrated);
    
    // ===== NBT =====
    
    /** Check if this data has changed since last sync */
    boolean isDirty();
    
    /** Mark this data as dirty (needs sync) */
    void setDirty(boolean dirty);
    
    CompoundNBT serializeNBT();
    void deserializeNBT(CompoundNBT nbt);
}
