/*
 * Declares the per-player conviction state that ConvictionCapability registers and ConvictionData
 * implements: conviction with a ceiling, mission progress and cooldown, rank ordinal, ideology,
 * betrayals and mission positions. Callers reach it through ConvictionCapability.get, and
 * ConvictionData adds NBT persistence on top of these accessors.
 */
package net.Jalverix.zitoenpiece.data.revo;

public interface IConvictionData {
    int getConviction();
    void setConviction(int value);
    /**
     * In ConvictionData, add ignores non-positive amounts and stops at the ceiling, while remove
     * ignores non-positive amounts and stops at zero.
     */
    void addConviction(int amount);
    void removeConviction(int amount);

    int getTotalMissionsCompleted();
    void setTotalMissionsCompleted(int value);
    void incrementMissionsCompleted();

    int getConvictionCeiling();
    void setConvictionCeiling(int ceiling);

    boolean isOnDuty();
    void setOnDuty(boolean value);

    boolean isRankUpReady();
    void setRankUpReady(boolean value);

    long getMissionCooldownUntil();
    void setMissionCooldownUntil(long gameTime);

    String getActiveMissionId();
    void setActiveMissionId(String id);

    Ideology getIdeology();
    void setIdeology(Ideology ideology);

    int getMissionProgress();
    void setMissionProgress(int value);
    void incrementMissionProgress();

    int getRevoRankOrdinal();
    void setRevoRankOrdinal(int ordinal);

    int getCurrentWave();
    void setCurrentWave(int wave);

    boolean isOpportunist();
    void setOpportunist(boolean value);

    /**
     * Positions are passed as long values, each paired with a boolean flag.
     */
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

    long[] getMissionMultiPoints();
    void setMissionMultiPoints(long[] value);

    int getBetrayalCount();
    void setBetrayalCount(int value);

    long getLastIdeologyChange();
    void setLastIdeologyChange(long gameTime);

    long[] getMissionSpawnedEntities();
    void setMissionSpawnedEntities(long[] packed);
}
