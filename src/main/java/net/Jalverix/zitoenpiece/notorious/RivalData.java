/*
 * Tracks, for one player, a kill streak against a single figure id and a rival that forms when
 * that streak reaches STREAK_FOR_RIVALRY. recordKill drives all changes: it updates the streak
 * first, then either counts a defeat against the existing rival or promotes the streaked figure to
 * rival. hasRival treats any non-negative rivalFigureId as a rival, so -1 is the no-rival marker
 * used by the defaults and by clearRival. save and load convert every field to and from a
 * CompoundNBT under fixed keys.
 */
package net.Jalverix.zitoenpiece.notorious;

import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;

/**
 * Implementation of IRivalData.
 */
public class RivalData implements IRivalData {
    
    // Streak length required to form a rivalry
    private static final int STREAK_FOR_RIVALRY = 3;
    
    /**
     * -1 means no streak yet; the first kill of any other id starts a new streak at 1.
     */
    private long currentStreakFigureId = -1;
    private int currentStreak = 0;
    private long rivalFigureId = -1;
    private UUID rivalUUID = null;
    /**
     * Empty rather than null, so save can always write it.
     */
    private String rivalName = "";
    private int totalRivalDefeats = 0;
    private long rivalSince = 0;

    @Override
    public long getCurrentStreakFigureId() {
        return currentStreakFigureId;
    }

    @Override
    public void setCurrentStreakFigureId(long id) {
        this.currentStreakFigureId = id;
    }

    @Override
    public int getCurrentStreak() {
        return currentStreak;
    }

    @Override
    public void setCurrentStreak(int streak) {
        this.currentStreak = streak;
    }

    @Override
    public long getRivalFigureId() {
        return rivalFigureId;
    }

    @Override
    public void setRivalFigureId(long id) {
        this.rivalFigureId = id;
    }

    @Override
    public UUID getRivalUUID() {
        return rivalUUID;
    }

    @Override
    public void setRivalUUID(UUID uuid) {
        this.rivalUUID = uuid;
    }

    @Override
    public String getRivalName() {
        return rivalName;
    }

    @Override
    public void setRivalName(String name) {
        this.rivalName = name;
    }

    @Override
    public int getTotalRivalDefeats() {
        return totalRivalDefeats;
    }

    @Override
    public void setTotalRivalDefeats(int count) {
        this.totalRivalDefeats = count;
    }

    @Override
    public void addRivalDefeat() {
        this.totalRivalDefeats++;
    }

    @Override
    public long getRivalSince() {
        return rivalSince;
    }

    @Override
    public void setRivalSince(long time) {
        this.rivalSince = time;
    }

    @Override
    public boolean hasRival() {
        return rivalFigureId >= 0;
    }

    @Override
    public void clearRival() {
        // The streak fields are left alone, so a streak of 3 or more against the old rival
        // re-forms the rivalry on the next kill of that figure.
        this.rivalFigureId = -1;
        this.rivalUUID = null;
        this.rivalName = "";
        this.totalRivalDefeats = 0;
        this.rivalSince = 0;
    }

    @Override
    public boolean recordKill(long figureId, String figureName, UUID figureUUID, long gameTime) {
        // If this is a different figure than current streak, reset streak
        if (figureId != currentStreakFigureId) {
            currentStreakFigureId = figureId;
            currentStreak = 1;
        } else {
            // Same figure - increment streak
            currentStreak++;
        }
        
        // Check if this became a rivalry
        // If already have a rival and killed the same figure again, just increment
        if (hasRival() && rivalFigureId == figureId) {
            addRivalDefeat();
            return false; // Already was a rivalry
        }
        
        // If streak reaches threshold and no current rivalry
        if (currentStreak >= STREAK_FOR_RIVALRY && !hasRival()) {
            rivalFigureId = figureId;
            rivalUUID = figureUUID;
            rivalName = figureName;
            // Seeds the count with the streak, so the third straight kill of figure 7 makes it the
            // rival with 3 defeats and returns true; the fourth kill takes the branch above,
            // giving 4 and false.
            totalRivalDefeats = currentStreak;
            rivalSince = gameTime;
            return true; // New rivalry formed
        }
        
        return false;
    }

    /**
     * Save data to NBT.
     */
    public CompoundNBT save() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74772_a("streakFigureId", currentStreakFigureId);
        tag.func_74768_a("currentStreak", currentStreak);
        tag.func_74772_a("rivalFigureId", rivalFigureId);
        // A null UUID writes no key, which load relies on below.
        if (rivalUUID != null) {
            tag.func_186854_a("rivalUUID", rivalUUID);
        }
        tag.func_74778_a("rivalName", rivalName);
        tag.func_74768_a("totalRivalDefeats", totalRivalDefeats);
        tag.func_74772_a("rivalSince", rivalSince);
        return tag;
    }

    /**
     * Load data from NBT.
     */
    public void load(CompoundNBT tag) {
        currentStreakFigureId = tag.func_74763_f("streakFigureId");
        currentStreak = tag.func_74762_e("currentStreak");
        rivalFigureId = tag.func_74763_f("rivalFigureId");
        // When the key is absent, rivalUUID keeps whatever value the object already had, so
        // loading into a fresh instance leaves it null.
        if (tag.func_186855_b("rivalUUID")) {
            rivalUUID = tag.func_186857_a("rivalUUID");
        }
        rivalName = tag.func_74779_i("rivalName");
        totalRivalDefeats = tag.func_74762_e("totalRivalDefeats");
        rivalSince = tag.func_74763_f("rivalSince");
    }
}
