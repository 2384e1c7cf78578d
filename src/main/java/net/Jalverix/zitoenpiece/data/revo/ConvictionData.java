/*
 * Holds one player's Revolutionary Army state: conviction with an optional ceiling, mission
 * bookkeeping, ideology, rank ordinal and betrayal count. Setters for strings, arrays and ideology
 * replace null with a default, so serializeNBT never writes null. Conviction is kept at zero or
 * above by its setter and remover, and capped by addConviction. serializeNBT writes each field
 * under a fixed key and deserializeNBT reads the same keys back, so renaming a key must happen in
 * both methods or saved data for that field is lost.
 */
package net.Jalverix.zitoenpiece.data.revo;

import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

public class ConvictionData implements IConvictionData, INBTSerializable<CompoundNBT> {

    private int conviction = 0;
    private int totalMissionsCompleted = 0;
    /**
     * Integer.MAX_VALUE means uncapped; addConviction also treats zero or a negative ceiling as
     * uncapped.
     */
    private int convictionCeiling = Integer.MAX_VALUE;
    private boolean onDuty = false;
    private boolean rankUpReady = false;
    private long missionCooldownUntil = 0;
    private String activeMissionId = "";
    private Ideology ideology = Ideology.LIBERATION;
    private int missionProgress = 0;
    private int revoRankOrdinal = 0;
    private int currentWave = 0;
    private boolean opportunist = false;
    private long missionTargetPos = 0;
    private boolean hasMissionTarget = false;
    private long missionReturnPos = 0;
    private boolean hasMissionReturn = false;
    private int missionCurrentPoint = 0;
    /**
     * The setter swaps null for an empty array. The getter returns this same array, not a copy, so
     * edits by a caller change the stored value.
     */
    private long[] missionMultiPoints = new long[0];
    private int betrayalCount = 0;
    private long lastIdeologyChange = 0;
    private long[] missionSpawnedEntities = new long[0];

    @Override public int getConviction() { return conviction; }

    /**
     * Negative values are stored as 0, e.g. setConviction(-5) leaves 0.
     */
    @Override public void setConviction(int value) {
        conviction = Math.max(0, value);
    }

    @Override public void addConviction(int amount) {
        // Zero or negative amounts are ignored; reductions go through removeConviction.
        if (amount <= 0) return;
        int target = conviction + amount;
        // Clamp only when a positive ceiling is set. Example: conviction 90, ceiling 100, amount
        // 25 gives target 115, stored as 100; with ceiling 0 the same call stores 115.
        if (convictionCeiling > 0 && target > convictionCeiling) {
            target = convictionCeiling;
        }
        conviction = target;
    }

    @Override public void removeConviction(int amount) {
        if (amount <= 0) return;
        // Floors at 0: conviction 30 minus 50 stores 0.
        conviction = Math.max(0, conviction - amount);
    }

    @Override public long[] getMissionSpawnedEntities() { return missionSpawnedEntities; }

    @Override public void setMissionSpawnedEntities(long[] packed) {
        missionSpawnedEntities = packed != null ? packed : new long[0];
    }

    @Override public int getTotalMissionsCompleted() { return totalMissionsCompleted; }

    @Override public void setTotalMissionsCompleted(int value) {
        totalMissionsCompleted = value;
    }

    @Override public void incrementMissionsCompleted() {
        totalMissionsCompleted++;
    }

    @Override public int getConvictionCeiling() { return convictionCeiling; }

    @Override public void setConvictionCeiling(int ceiling) {
        convictionCeiling = ceiling;
    }

    @Override public boolean isOnDuty() { return onDuty; }

    @Override public void setOnDuty(boolean value) {
        onDuty = value;
    }

    @Override public boolean isRankUpReady() { return rankUpReady; }

    @Override public void setRankUpReady(boolean value) {
        rankUpReady = value;
    }

    @Override public long getMissionCooldownUntil() { return missionCooldownUntil; }

    /**
     * Stores the game-time value as given; no comparison with the current time happens here.
     */
    @Override public void setMissionCooldownUntil(long gameTime) {
        missionCooldownUntil = gameTime;
    }

    @Override public String getActiveMissionId() { return activeMissionId; }

    @Override public void setActiveMissionId(String id) {
        // Null becomes an empty string so serializeNBT always has a string to write.
        activeMissionId = id != null ? id : "";
    }

    @Override public Ideology getIdeology() { return ideology; }

    @Override public void setIdeology(Ideology ideology) {
        // Null falls back to LIBERATION, the same default deserializeNBT uses, so serializeNBT can
        // call name() on it.
        this.ideology = ideology != null ? ideology : Ideology.LIBERATION;
    }

    @Override public int getMissionProgress() { return missionProgress; }

    @Override public void setMissionProgress(int value) {
        missionProgress = value;
    }

    @Override public void incrementMissionProgress() {
        missionProgress++;
    }

    @Override public int getRevoRankOrdinal() { return revoRankOrdinal; }

    @Override public void setRevoRankOrdinal(int ordinal) {
        revoRankOrdinal = ordinal;
    }

    @Override public int getCurrentWave() { return currentWave; }

    @Override public void setCurrentWave(int wave) {
        currentWave = wave;
    }

    @Override public boolean isOpportunist() { return opportunist; }

    @Override public void setOpportunist(boolean value) {
        opportunist = value;
    }

    @Override public long getMissionTargetPos() { return missionTargetPos; }

    @Override public void setMissionTargetPos(long value) {
        missionTargetPos = value;
    }

    @Override public boolean hasMissionTarget() { return hasMissionTarget; }

    @Override public void setHasMissionTarget(boolean value) {
        hasMissionTarget = value;
    }

    @Override public long getMissionReturnPos() { return missionReturnPos; }

    @Override public void setMissionReturnPos(long value) {
        missionReturnPos = value;
    }

    @Override public boolean hasMissionReturn() { return hasMissionReturn; }

    @Override public void setHasMissionReturn(boolean value) {
        hasMissionReturn = value;
    }

    @Override public int getMissionCurrentPoint() { return missionCurrentPoint; }

    @Override public void setMissionCurrentPoint(int value) {
        missionCurrentPoint = value;
    }

    @Override public long[] getMissionMultiPoints() { return missionMultiPoints; }

    @Override public void setMissionMultiPoints(long[] value) {
        missionMultiPoints = value != null ? value : new long[0];
    }

    @Override public int getBetrayalCount() { return betrayalCount; }

    @Override public void setBetrayalCount(int value) {
        betrayalCount = value;
    }

    @Override public long getLastIdeologyChange() { return lastIdeologyChange; }

    @Override public void setLastIdeologyChange(long gameTime) {
        lastIdeologyChange = gameTime;
    }

    /**
     * Builds a new tag on each call; the capability storage calls this method, and
     * ConvictionAttachHandler uses it to copy data between player bodies.
     */
    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74768_a("Conviction", conviction);
        nbt.func_74768_a("TotalMissions", totalMissionsCompleted);
        nbt.func_74768_a("Ceiling", convictionCeiling);
        nbt.func_74757_a("OnDuty", onDuty);
        nbt.func_74757_a("RankUpReady", rankUpReady);
        nbt.func_74772_a("MissionCooldown", missionCooldownUntil);
        nbt.func_74778_a("ActiveMission", activeMissionId);
        // Ideology is stored by constant name, so renaming a constant makes older saves fall back
        // to LIBERATION on load.
        nbt.func_74778_a("Ideology", ideology.name());
        nbt.func_74768_a("MissionProgress", missionProgress);
        nbt.func_74768_a("RankOrdinal", revoRankOrdinal);
        nbt.func_74768_a("CurrentWave", currentWave);
        nbt.func_74757_a("Opportunist", opportunist);
        nbt.func_197644_a("MissionSpawnedEntities", missionSpawnedEntities);
        nbt.func_74772_a("TargetPos", missionTargetPos);
        nbt.func_74757_a("HasTarget", hasMissionTarget);
        nbt.func_74772_a("ReturnPos", missionReturnPos);
        nbt.func_74757_a("HasReturn", hasMissionReturn);
        nbt.func_74768_a("CurrentPoint", missionCurrentPoint);
        nbt.func_197644_a("MultiPoints", missionMultiPoints);
        nbt.func_74768_a("Betrayals", betrayalCount);
        nbt.func_74772_a("LastIdeologyChange", lastIdeologyChange);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Fields are read by the same keys serializeNBT writes and assigned as read, without
        // passing through the setters' clamping.
        conviction = nbt.func_74762_e("Conviction");
        totalMissionsCompleted = nbt.func_74762_e("TotalMissions");
        // When the check on the Ceiling key fails, the ceiling is reset to Integer.MAX_VALUE, the
        // field's uncapped default.
        convictionCeiling = nbt.func_74764_b("Ceiling") ? nbt.func_74762_e("Ceiling") : Integer.MAX_VALUE;
        onDuty = nbt.func_74767_n("OnDuty");
        rankUpReady = nbt.func_74767_n("RankUpReady");
        missionCooldownUntil = nbt.func_74763_f("MissionCooldown");
        activeMissionId = nbt.func_74779_i("ActiveMission");
        // valueOf throws when the stored name matches no constant, so an unknown or renamed name
        // is caught and loads as LIBERATION.
        try {
            ideology = Ideology.valueOf(nbt.func_74779_i("Ideology"));
        } catch (Exception e) {
            ideology = Ideology.LIBERATION;
        }
        missionProgress = nbt.func_74762_e("MissionProgress");
        revoRankOrdinal = nbt.func_74762_e("RankOrdinal");
        currentWave = nbt.func_74762_e("CurrentWave");
        opportunist = nbt.func_74767_n("Opportunist");
        missionTargetPos = nbt.func_74763_f("TargetPos");
        hasMissionTarget = nbt.func_74767_n("HasTarget");
        missionReturnPos = nbt.func_74763_f("ReturnPos");
        // Spawned entities and multi-points are saved as long arrays under their own keys and
        // restored as whole arrays.
        missionSpawnedEntities = nbt.func_197645_o("MissionSpawnedEntities");
        hasMissionReturn = nbt.func_74767_n("HasReturn");
        missionCurrentPoint = nbt.func_74762_e("CurrentPoint");
        missionMultiPoints = nbt.func_197645_o("MultiPoints");
        betrayalCount = nbt.func_74762_e("Betrayals");
        lastIdeologyChange = nbt.func_74763_f("LastIdeologyChange");
    }
}
