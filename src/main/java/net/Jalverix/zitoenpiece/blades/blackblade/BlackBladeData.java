/*
 * Holds one stack's black blade progress, its forger's identity and its hit and kill counters as
 * plain mutable fields behind the IBlackBladeData accessors. None of the setters checks its input.
 */
package net.Jalverix.zitoenpiece.blades.blackblade;

import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Simple data holder for a blade's black blade progress, forger and kill tracking.
 */
public class BlackBladeData implements IBlackBladeData {
    /**
     * A new blade starts with zero experience, a threshold of 1000, no black blade status, no
     * forger or last target, an empty forger name and zero counters. These are also the values
     * kept when readNBT is given something other than a compound tag.
     */
    private float blackBladeExp = 0.0f;
    private float blackBladeThreshold = 1000.0f;
    private boolean isBlackBlade = false;
    private UUID forgerUUID = null;
    private String forgerName = "";
    /**
     * Either UUID may be null, and the storage leaves that key out of the saved tag when it is.
     */
    private UUID lastTargetUUID = null;
    private int sameTargetHits = 0;
    private int killStreak = 0;

    @Override public float getBlackBladeExp() { return blackBladeExp; }
    @Override public void setBlackBladeExp(float exp) { this.blackBladeExp = exp; }
    @Override public float getBlackBladeThreshold() { return blackBladeThreshold; }
    @Override public void setBlackBladeThreshold(float t) { this.blackBladeThreshold = t; }
    @Override public boolean isBlackBlade() { return isBlackBlade; }
    @Override public void setBlackBlade(boolean v) { this.isBlackBlade = v; }
    @Override @Nullable public UUID getForgerUUID() { return forgerUUID; }
    @Override public void setForgerUUID(@Nullable UUID uuid) { this.forgerUUID = uuid; }
    @Override public String getForgerName() { return forgerName; }
    @Override public void setForgerName(String name) { this.forgerName = name; }
    @Override @Nullable public UUID getLastTargetUUID() { return lastTargetUUID; }
    @Override public void setLastTargetUUID(@Nullable UUID uuid) { this.lastTargetUUID = uuid; }
    @Override public int getSameTargetHits() { return sameTargetHits; }
    @Override public void setSameTargetHits(int hits) { this.sameTargetHits = hits; }
    @Override public int getKillStreak() { return killStreak; }
    @Override public void setKillStreak(int streak) { this.killStreak = streak; }
}
