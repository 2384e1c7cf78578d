/*
 * Defines the per-player World Government data carried by the devotion capability: membership,
 * track, devotion, strikes, feats and active-directive state. DevotionCapability copies each
 * getter and setter pair across on clone, so a value added here is lost on clone unless that copy
 * also handles it.
 */
package net.Jalverix.zitoenpiece.data.wg;

import java.util.Set;

public interface IDevotionData {

    WGBranch getBranch();
    void setBranch(WGBranch branch);

    WGRank getRank();
    void setRank(WGRank rank);

    int getStrikes();
    void setStrikes(int strikes);
    /**
     * In DevotionData, addStrike has no cap, while removeStrike and setStrikes floor at zero.
     */
    void addStrike();
    void removeStrike();

    String getActiveDirectiveId();
    void setActiveDirectiveId(String id);

    int getDirectiveProgress();
    void setDirectiveProgress(int value);
    void incrementDirectiveProgress();

    int getDirectivePoint();
    void setDirectivePoint(int value);

    long getDirectiveDeadline();
    void setDirectiveDeadline(long tick);

    long getDirectiveCooldownUntil();
    void setDirectiveCooldownUntil(long tick);

    boolean hasDirectiveTarget();
    void setHasDirectiveTarget(boolean value);

    long getDirectiveTargetPos();
    void setDirectiveTargetPos(long value);

    long[] getDirectiveWaypoints();
    void setDirectiveWaypoints(long[] value);

    long[] getDirectiveSpawnedEntities();
    void setDirectiveSpawnedEntities(long[] value);

    int getDirectivesCompleted();
    void setDirectivesCompleted(int value);
    void incrementDirectivesCompleted();

    int getDevotion();
    void setDevotion(int devotion);

    WGRank.Track getTrack();
    void setTrack(WGRank.Track track);

    void addDevotion(int amount);

    int getCipherPolNumber();
    void setCipherPolNumber(int number);

    void clearFeats();
    /**
     * DevotionData returns an unmodifiable view, so feats are added through markFeatCompleted.
     */
    Set<String> getCompletedFeats();
    boolean hasCompletedFeat(String featId);
    void markFeatCompleted(String featId);

    /**
     * In DevotionData this is true only when both branch and rank are set; CipherPolIntelPerks
     * further requires the INTELLIGENCE branch before granting perks.
     */
    boolean isInWG();
}
