package net.Jalverix.zitoenpiece.notorious;

import java.util.UUID;

/**
 * Interface for player rival data.
 * Stores information about current rival, defeat streak, and history.
 */
public interface IRivalData {
    
    /**
     * Gets the figure ID that is this player's current streak target.
     * 
     * @return The streak target figure ID
     */
    long getCurrentStreakFigureId();
    
    /**
     * Sets the current streak target.
     * 
     * @param figureId The figure ID to target for the streak
     */
    void setCurrentStreakFigureId(long figureId);
    
    /**
     * Gets the current defeat streak count.
     * 
     * @return Current streak count
     */
    int getCurrentStreak();
    
    /**
     * Sets the current streak count.
     * 
     * @param streak The streak count
     */
    void setCurrentStreak(int streak);
    
    /**
     * Gets the figure ID of the player's current rival.
     * 
     * @return The rival figure ID
     */
    long getRivalFigureId();
    
    /**
     * Sets the player's rival.
     * 
     * @param figureId The figure ID to set as rival
     */
    void setRivalFigureId(long figureId);
    
    /**
     * Gets the UUID of the player's rival figure.
     * 
     * @return The rival's UUID
     */
    UUID getRivalUUID();
    
    /**
     * Sets the rival figure's UUID.
     * 
     * @param uuid The UUID to set
     */
    void setRivalUUID(UUID uuid);
    
    /**
     * Gets the name of the player's rival figure.
     * 
     * @return The rival's name
     */
    String getRivalName();
    
    /**
     * Sets the rival's name for display.
     * 
     * @param name The name to cache
     */
    void setRivalName(String name);
    
    /**
     * Gets the total number of rival defeats.
     * 
     * @return Total rival defeat count
     */
    int getTotalRivalDefeats();
    
    /**
     * Sets the total rival defeat count.
     * 
     * @param count The count to set
     */
    void setTotalRivalDefeats(int count);
    
    /**
     * Increments the rival defeat count.
     */
    void addRivalDefeat();
    
    /**
     * Gets when the current rivalry started.
     * 
     * @return Game time when rivalry started
     */
    long getRivalSince();
    
    /**
     * Sets when the rivalry started.
     * 
     * @param time The game time
     */
    void setRivalSince(long time);
    
    /**
     * Checks if the player currently has a rival.
     * 
     * @return true if a rival is set
     */
    boolean hasRival();
    
    /**
     * Clears the current rivalry.
     */
    void clearRival();
    
    /**
     * Records a kill on a notorious figure.
     * Updates streak tracking.
     * 
     * @param figureId The figure that was killed
     * @param figureName The name of the figure
     * @param figureUUID The UUID of the figure entity
     * @param gameTime The current game time
     * @return true if a rivalry was declared
     */
    boolean recordKill(long figureId, String figureName, UUID figureUUID, long gameTime);
}
