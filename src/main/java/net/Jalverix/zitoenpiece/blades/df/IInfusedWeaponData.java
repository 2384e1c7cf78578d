package net.Jalverix.zitoenpiece.blades.df;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * Interface for Infused Weapon data storage.
 * 
 * Key Model:
 * - ONE Devil Fruit per weapon
 * - Multiple players can contribute to acceptance
 * - Each player has their own acceptance level tracked
 * - The weapon tracks a current holder
 */
public interface IInfusedWeaponData {
    
    // ===== INFUSED FRUIT =====
    
    /**
     * @return true if weapon has a Devil Fruit infused
     */
    boolean isInfused();
    
    /**
     * @return the ResourceLocation of the infused fruit, or null if not infused
     */
    @Nullable
    ResourceLocation getInfusedFruit();
    
    /**
     * Sets the infused fruit.
     * @param fruitId the ResourceLocation of the fruit (e.g., "mineminenomi:smo_smo_no_mi")
     */
    void setInfusedFruit(@Nullable ResourceLocation fruitId);
    
    /**
     * Removes the infused fruit.
     */
    void removeInfusion();
    
    // ===== CURRENT HOLDER =====
    
    /**
     * @return UUID of the current holder, or null if there is none
     */
    @Nullable
    UUID getCurrentHolderUUID();
    
    /**
     * Sets the current holder UUID.
     * @param uuid the player UUID of the holder
     */
    void setCurrentHolderUUID(@Nullable UUID uuid);

    /**
     * Get the name/username of the current holder.
     */
    String getCurrentHolderName();

    /**
     * Set the current holder's name.
     */
    void setCurrentHolderName(String name);

    /**
     * Check if a specific player is the current holder.
     */
    boolean isCurrentHolder(UUID playerUUID);
    
    // ===== PER-PLAYER ACCEPTANCE =====
    
    /**
     * Gets a specific player's acceptance level.
     * @param playerUUID the player's UUID
     */
    int getAcceptance(UUID playerUUID);
    
    /**
     * Gets the current holder's acceptance level.
     */
    int getCurrentHolderAcceptance();
    
    /**
     * Sets a player's acceptance level.
     * @param playerUUID the player's UUID
     * @param amount the new acceptance level
     */
    void setAcceptance(UUID playerUUID, int amount);
    
    /**
     * Adds acceptance to a specific player.
     * @param playerUUID the player's UUID
     * @param amount amount to add
     */
    boolean addAcceptance(UUID playerUUID, int amount);
    
    /**
     * @param playerUUID the player's UUID
     * @return true if this player is fully accepted
     */
    boolean isFullyAccepted(UUID playerUUID);
    
    /**
     * Gets which attack tier a player has unlocked.
     * @param playerUUID the player's UUID
     */
    int getAcceptanceTier(UUID playerUUID);
    
    /**
     * Gets a map of all players and their acceptance levels.
     */
    Map<UUID, Integer> getAllAcceptance();
    
    /**
     * Sets all acceptance data at once.
     */
    void setAllAcceptance(Map<UUID, Integer> acceptance);
    
    // ===== HYBRID MODE =====
    
    /**
     * @return true if hybrid mode is active
     */
    boolean isHybridModeActive();
    
    /**
     * Sets hybrid mode state.
     * @param active true to activate hybrid mode
     */
    void setHybridModeActive(boolean active);
    
    // ===== DROP/PICKUP TRACKING =====
    
    /**
     * @return timestamp when dropped (game tick)
     */
    long getDropTimestamp();
    
    /**
     * Sets the drop timestamp.
     * @param timestamp game tick when dropped
     */
    void setDropTimestamp(long timestamp);
    
    /**
     * @return true if currently dropped
     */
    boolean isDropped();
    
    /**
     * Clears the drop timestamp.
     */
    void clearDropTimestamp();
    
    // ===== NATURAL COMPATIBILITY =====

    /**
     * Check if this item has been rolled for compatibility yet.
     */
    boolean isCompatibilityRolled();

    /**
     * Mark this item as having had compatibility rolled.
     */
    void setCompatibilityRolled(boolean rolled);

    /**
     * Get the naturally compatible fruit.
     * @return fruit ResourceLocation if compatible, null if not
     */
    @Nullable
    ResourceLocation getCompatibleFruit();

    /**
     * Set the compatible fruit.
     * @param fruitId fruit to mark as compatible, or null
     */
    void setCompatibleFruit(@Nullable ResourceLocation fruitId);

    /**
     * Check if this weapon has a naturally compatible fruit.
     */
    default boolean hasNaturalCompatibility() {
        // Only the compatible fruit decides this. isCompatibilityRolled is tracked separately, so
        // a weapon can be rolled and still have no natural compatibility.
        return getCompatibleFruit() != null;
    }

    // ===== GUARD POINT =====

    /**
     * Check if Guard Point is currently active.
     */
    boolean isGuardPointActive();

    /**
     * Set Guard Point active state.
     */
    void setGuardPointActive(boolean active);

    // ===== SUMMON TRACKING =====

    /**
     * @return UUID of the currently summoned entity, or null if not summoned
     */
    @Nullable
    UUID getSummonedEntityUUID();

    /**
     * Sets the summoned entity UUID.
     * @param uuid entity UUID, or null to clear
     */
    void setSummonedEntityUUID(@Nullable UUID uuid);

    // ===== BACKWARDS COMPATIBILITY =====
    // These methods bridge old code that uses single-acceptance system
    
    /**
     * @deprecated Use getAcceptance(playerUUID) or getCurrentHolderAcceptance() instead
     * @return the current holder's acceptance level
     */
    @Deprecated
    default int getAcceptance() {
        // The deprecated single-player methods all act on the current holder. With no holder set,
        // readers return 0 or false and writers do nothing.
        UUID holder = getCurrentHolderUUID();
        return holder != null ? getAcceptance(holder) : 0;
    }
    
    /**
     * @deprecated Use setAcceptance(playerUUID, amount) instead
     */
    @Deprecated
    default void setAcceptance(int amount) {
        UUID holder = getCurrentHolderUUID();
        if (holder != null) {
            setAcceptance(holder, amount);
        }
    }
    
    /**
     * @deprecated Converts to int and delegates to setAcceptance(int)
     */
    @Deprecated
    default void setAcceptance(float amount) {
        // The cast truncates toward zero, so 2.9f stores 2 and -1.5f stores -1.
        setAcceptance((int) amount);
    }
    
    /**
     * @deprecated Use addAcceptance(playerUUID, amount) instead
     */
    @Deprecated
    default boolean addAcceptance(int amount) {
        // False here covers both "no holder" and a false result from addAcceptance(UUID, int), so
        // callers cannot tell the two apart.
        UUID holder = getCurrentHolderUUID();
        if (holder != null) {
            return addAcceptance(holder, amount);
        }
        return false;
    }
    
    /**
     * @deprecated Use isFullyAccepted(playerUUID) instead
     */
    @Deprecated
    default boolean isFullyAccepted() {
        UUID holder = getCurrentHolderUUID();
        // A holder is required, so a player who is fully accepted but is not the current holder
        // gives false here.
        return holder != null && isFullyAccepted(holder);
    }
    
    /**
     * @deprecated Use getAcceptanceTier(playerUUID) instead
     */
    @Deprecated
    default int getAcceptanceTier() {
        UUID holder = getCurrentHolderUUID();
        return holder != null ? getAcceptanceTier(holder) : 0;
    }
    
    /**
     * @deprecated Use isCurrentHolder(playerUUID) instead
     */
    @Deprecated
    default boolean isOwner(UUID playerUUID) {
        // The owner methods are plain aliases of the holder methods. Whoever is set as current
        // holder counts as owner, and setting a new holder replaces the old one for every owner
        // check.
        return isCurrentHolder(playerUUID);
    }
    
    /**
     * @deprecated Use getCurrentHolderUUID() instead
     */
    @Deprecated
    default UUID getOwnerUUID() {
        return getCurrentHolderUUID();
    }
    
    /**
     * @deprecated Use setCurrentHolderUUID(uuid) instead
     */
    @Deprecated
    default void setOwnerUUID(UUID uuid) {
        setCurrentHolderUUID(uuid);
    }
    
    /**
     * @deprecated Use getCurrentHolderName() instead
     */
    @Deprecated
    default String getOwnerName() {
        return getCurrentHolderName();
    }

    /**
     * @deprecated Use setCurrentHolderName(name) instead
     */
    @Deprecated
    default void setOwnerName(String name) {
        setCurrentHolderName(name);
    }
}
