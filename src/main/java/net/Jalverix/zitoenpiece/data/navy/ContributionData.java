/*
 * Holds one player's navy progress in plain fields with getters and setters, and converts all of
 * it to and from one compound NBT tag with fixed key strings. Defaults make a new object read as
 * rank ordinal 0, contribution 0 under a ceiling of 50, justice MORAL and empty mission arrays.
 * Only the contribution, bonus star, mission id and long-array setters guard their input; every
 * other setter stores its value as given. serializeNBT and deserializeNBT must use identical key
 * strings, so renaming a key on one side breaks reloading that field.
 */
package net.Jalverix.zitoenpiece.data.navy;

import net.minecraft.nbt.CompoundNBT;

public class ContributionData implements IContributionData {

    private int contribution = 0;
    private int totalMissionsCompleted = 0;
    private boolean onDuty = false;
    private boolean rankUpReady = false;
    private long missionCooldownUntil = 0;
    private String activeMissionId = "";
    private int missionProgress = 0;
    private int bonusStars = 0;
    private int marineRankOrdinal = 0;
    private int currentWave = 0;
    private boolean corrupt = false;
    private JusticeType justiceType = JusticeType.MORAL;
    /**
     * This is the upper bound for contribution, and it is reset to 50 on load when the key is
     * absent.
     */
    private int contributionCeiling = 50;
    private long missionTargetPos = 0;
    private boolean hasMissionTarget = false;
    private long missionReturnPos = 0;
    /**
     * This array and missionMultiPoints are never null, because their setters substitute an empty
     * array for null.
     */
    private long[] missionSpawnedEntities = new long[0];
    private boolean hasMissionReturn = false;
    private int missionCurrentPoint = 0;
    private long[] missionMultiPoints = new long[0];
    private int bribeCount = 0;
    private long lastJusticeChange = 0;

    @Override
    public int getContribution() { return contribution; }

    @Override
    public void setContribution(int value) {
        // Clamps into the range 0 to the ceiling: with a ceiling of 50, setContribution(70) stores
        // 50 and setContribution(-5) stores 0.
        this.contribution = Math.max(0, Math.min(value, contributionCeiling));
    }

    @Override
    public int getContributionCeiling() { return contributionCeiling; }

    @Override
    public void setContributionCeiling(int ceiling) { this.contributionCeiling = ceiling; }

    @Override
    public void addContribution(int amount) {
        // The sum is applied first and clamped afterwards: with a ceiling of 50, 45 + 10 gives 55
        // and is stored as 50, and 45 - 60 gives -15 and is stored as 0.
        this.contribution += amount;
        if (this.contribution < 0) this.contribution = 0;
        if (this.contribution > contributionCeiling) this.contribution = contributionCeiling;
    }

    @Override
    public int getTotalMissionsCompleted() { return totalMissionsCompleted; }

    @Override
    public void setTotalMissionsCompleted(int value) { this.totalMissionsCompleted = value; }

    @Override
    public void incrementMissionsCompleted() { this.totalMissionsCompleted++; }

    @Override
    public JusticeType getJusticeType() { return justiceType; }

    @Override
    public void setJusticeType(JusticeType type) { this.justiceType = type; }

    @Override
    public boolean isOnDuty() { return onDuty; }

    @Override
    public void setOnDuty(boolean value) { this.onDuty = value; }

    @Override
    public int getMarineRankOrdinal() { return marineRankOrdinal; }

    @Override
    public void setMarineRankOrdinal(int ordinal) { this.marineRankOrdinal = ordinal; }

    @Override
    public int getBonusStars() { return bonusStars; }

    /**
     * Negative amounts are stored as 0, so bonus stars can only raise the star total.
     */
    @Override
    public void setBonusStars(int amount) { this.bonusStars = Math.max(0, amount); }

    @Override
    public boolean isRankUpReady() { return rankUpReady; }

    @Override
    public void setRankUpReady(boolean value) { this.rankUpReady = value; }

    @Override
    public long getMissionCooldownUntil() { return missionCooldownUntil; }

    @Override
    public void setMissionCooldownUntil(long gameTime) { this.missionCooldownUntil = gameTime; }

    @Override
    public String getActiveMissionId() { return activeMissionId; }

    /**
     * The setter never stores null; null becomes the empty string.
     */
    @Override
    public void setActiveMissionId(String id) { this.activeMissionId = id != null ? id : ""; }

    @Override
    public int getMissionProgress() { return missionProgress; }

    @Override
    public void setMissionProgress(int value) { this.missionProgress = value; }

    @Override
    public void incrementMissionProgress() { this.missionProgress++; }

    @Override
    public int getCurrentWave() { return currentWave; }

    @Override
    public void setCurrentWave(int wave) { this.currentWave = wave; }

    @Override
    public boolean isCorrupt() { return corrupt; }

    @Override
    public void setCorrupt(boolean value) { this.corrupt = value; }

    @Override
    public long getMissionTargetPos() { return missionTargetPos; }

    @Override
    public void setMissionTargetPos(long value) { this.missionTargetPos = value; }

    @Override
    public int getBribeCount() { return bribeCount; }

    @Override
    public void setBribeCount(int value) { this.bribeCount = value; }

    @Override
    public long getLastJusticeChange() { return lastJusticeChange; }

    @Override
    public void setLastJusticeChange(long gameTime) { this.lastJusticeChange = gameTime; }

    @Override
    public boolean hasMissionTarget() { return hasMissionTarget; }

    @Override
    public void setHasMissionTarget(boolean value) { this.hasMissionTarget = value; }

    @Override
    public long getMissionReturnPos() { return missionReturnPos; }
    @Override
    public void setMissionReturnPos(long value) { this.missionReturnPos = value; }
    @Override
    public boolean hasMissionReturn() { return hasMissionReturn; }
    @Override
    public void setHasMissionReturn(boolean value) { this.hasMissionReturn = value; }
    @Override
    public long[] getMissionSpawnedEntities() { return missionSpawnedEntities; }
    @Override
    public void setMissionSpawnedEntities(long[] packed) { this.missionSpawnedEntities = packed == null ? new long[0] : packed; }
    @Override
    public int getMissionCurrentPoint() { return missionCurrentPoint; }
    @Override
    public void setMissionCurrentPoint(int value) { this.missionCurrentPoint = value; }
    @Override
    public long[] getMissionMultiPoints() { return missionMultiPoints; }
    @Override
    public void setMissionMultiPoints(long[] value) { this.missionMultiPoints = value != null ? value : new long[0]; }

    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74768_a("Contribution", contribution);
        nbt.func_74768_a("TotalMissions", totalMissionsCompleted);
        nbt.func_74757_a("OnDuty", onDuty);
        nbt.func_74757_a("RankUpReady", rankUpReady);
        nbt.func_74772_a("CooldownUntil", missionCooldownUntil);
        nbt.func_74778_a("ActiveMission", activeMissionId);
        nbt.func_74768_a("MissionProgress", missionProgress);
        nbt.func_74768_a("CurrentWave", currentWave);
        nbt.func_74757_a("Corrupt", corrupt);
        nbt.func_74768_a("MarineRankOrdinal", marineRankOrdinal);
        // The justice type is stored by its enum constant name, so renaming a JusticeType constant
        // breaks loading of saved values.
        nbt.func_74778_a("JusticeType", justiceType.name());
        nbt.func_74768_a("ContributionCeiling", contributionCeiling);
        nbt.func_74768_a("BonusStars", bonusStars);
        nbt.func_74772_a("MissionTargetPos", missionTargetPos);
        nbt.func_74757_a("MissionHasTarget", hasMissionTarget);
        nbt.func_74772_a("MissionReturnPos", missionReturnPos);
        nbt.func_74757_a("MissionHasReturn", hasMissionReturn);
        nbt.func_74768_a("MissionCurrentPoint", missionCurrentPoint);
        nbt.func_197644_a("MissionMultiPoints", missionMultiPoints);
        nbt.func_74768_a("BribeCount", bribeCount);
        nbt.func_74772_a("LastJusticeChange", lastJusticeChange);
        nbt.func_197644_a("MissionSpawnedEntities", missionSpawnedEntities);
        return nbt;
    }

    public void deserializeNBT(CompoundNBT nbt) {
        // Values are assigned directly rather than through the setters, so a loaded contribution
        // or bonus star count is not clamped.
        this.contribution = nbt.func_74762_e("Contribution");
        this.totalMissionsCompleted = nbt.func_74762_e("TotalMissions");
        this.onDuty = nbt.func_74767_n("OnDuty");
        this.rankUpReady = nbt.func_74767_n("RankUpReady");
        this.missionCooldownUntil = nbt.func_74763_f("CooldownUntil");
        this.bonusStars = nbt.func_74762_e("BonusStars");
        this.activeMissionId = nbt.func_74779_i("ActiveMission");
        this.missionProgress = nbt.func_74762_e("MissionProgress");
        this.currentWave = nbt.func_74762_e("CurrentWave");
        this.corrupt = nbt.func_74767_n("Corrupt");
        this.marineRankOrdinal = nbt.func_74762_e("MarineRankOrdinal");
        // Data saved without this key gets the default ceiling of 50 instead of whatever the
        // missing-key read would yield.
        this.contributionCeiling = nbt.func_74764_b("ContributionCeiling")
            ? nbt.func_74762_e("ContributionCeiling") : 50;
        try {
            // valueOf throws for an unknown or empty name, and the catch falls back to MORAL
            // instead of failing the whole load.
            this.justiceType = JusticeType.valueOf(nbt.func_74779_i("JusticeType"));
        } catch (Exception e) {
            this.justiceType = JusticeType.MORAL;
        }
        this.missionTargetPos = nbt.func_74763_f("MissionTargetPos");
        this.hasMissionTarget = nbt.func_74767_n("MissionHasTarget");
        this.missionReturnPos = nbt.func_74763_f("MissionReturnPos");
        this.hasMissionReturn = nbt.func_74767_n("MissionHasReturn");
        this.missionCurrentPoint = nbt.func_74762_e("MissionCurrentPoint");
        this.missionMultiPoints = nbt.func_197645_o("MissionMultiPoints");
        this.bribeCount = nbt.func_74762_e("BribeCount");
        this.lastJusticeChange = nbt.func_74763_f("LastJusticeChange");
        this.missionSpawnedEntities = nbt.func_197645_o("MissionSpawnedEntities");
    }
}
