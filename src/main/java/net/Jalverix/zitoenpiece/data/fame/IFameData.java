package net.Jalverix.zitoenpiece.data.fame;

import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

/**
 * Interface for Fame data stored per player
 */
public interface IFameData {
    
    /**
     * Gets the fame of the player
     */
    public long getFame();
    
    /**
     * Sets the fame of the player
     */
    public void setFame(long amount);
    
    /**
     * Alters the fame of the player
     * @param amount Amount to add (can be negative for removal)
     * @param source Source of the change
     * @return true if the change was executed, false if it was blocked by an event
     */
    public boolean alterFame(long amount, StatChangeSource source);
    
    /**
     * Gets the maximum fame possible for a player
     */
    default long getMaxFame() {
        // Upper bound used by setFame and alterFame when clamping. 100 billion formats as
        // "100.00B".
        return 100_000_000_000L; // 100 billion max fame
    }
    
    /**
     * Save capability data to the NBT
     */
    public CompoundNBT saveNBT();
    
    /**
     * Load data from the NBT into capability
     */
    public void loadNBT(CompoundNBT nbt);
}
