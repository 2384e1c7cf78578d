/*
 * Contract for one player's navy progress: contribution held under an adjustable ceiling, mission
 * counts and progress, duty, rank and corruption flags, justice type, admin bonus stars and
 * mission positions stored as longs. AdmiralStarCalculator reads the rank ordinal, mission total,
 * contribution and bonus stars from it.
 */
package net.Jalverix.zitoenpiece.data.navy;

public interface IContributionData {
    int getContribution();
    void setContribution(int value);
    /**
     * In ContributionData, both setContribution and addContribution clamp the result into the
     * range 0 to the ceiling.
     */
    void addContribution(int amount);

    int getTotalMissionsCompleted();
    void setTotalMissionsCompleted(int value);
    void incrementMissionsCompleted();

    int getBonusStars();
    /**
     * Added unchanged to the admiral star total.
     */
    void setBonusStars(int amount);

    int getContributionCeiling();
    void setContributionCeiling(int ceiling);

    boolean isOnDuty();
    void setOnDuty(boolean value);

    boolean isRankUpReady();
    void setRankUpReady(boolean value);

    long getMissionCooldownUntil();
    void setMissionCooldownUntil(long gameTime);

    String getActiveMissionId();
    void setActiveMissionId(String id);

    JusticeType getJusticeType();
    void setJusticeType(JusticeType type);

    int getMissionProgress();
    void setMissionProgress(int value);
    void incrementMissionProgress();

    /**
     * Compared against 7 for the Vice Admiral requirement.
     */
    int getMarineRankOrdinal();
    void setMarineRankOrdinal(int ordinal);

    int getCurrentWave();
    void setCurrentWave(int wave);

    boolean isCorrupt();
    void setCorrupt(boolean value);

    long getMissionTargetPos();
    void setMissionTargetPos(long value);

    boolean hasMissionTarget();
    void setHasMissionTarget(boolean value);

    long getMissionReturnPos();
    void setMissionReturnPos(long value);
    boolean hasMissionReturn();
    void setHasMissionReturn(boolean value);

    int getMissionCurrentPoint();
    void setMissionCurrentPoint(int value);
    /**
     * The implementation returns the stored array without copying it.
     */
    long[] getMissionMultiPoints();
    void setMissionMultiPoints(long[] value);

    int getBribeCount();
    void setBribeCount(int value);

    long getLastJusticeChange();
    void setLastJusticeChange(long gameTime);

    long[] getMissionSpawnedEntities();
    void setMissionSpawnedEntities(long[] packed);
}
