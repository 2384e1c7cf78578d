/*
 * Holds one player's World Government state: branch, rank, track, devotion, Cipher Pol number,
 * strikes, completed feats and the fields of an active directive. Setters normalise their input:
 * negative counts clamp to zero, and null strings, arrays or tracks become empty or NONE. Getters
 * apply the same defaults, so readers never receive null for those values. serializeNBT writes
 * each value under a fixed key, and deserializeNBT reads them back after resetting branch, rank
 * and track, so an absent or unknown entry leaves the default instead of a stale value.
 */
package net.Jalverix.zitoenpiece.data.wg;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraftforge.common.util.INBTSerializable;

public class DevotionData implements IDevotionData, INBTSerializable<CompoundNBT> {

    /**
     * Final and exposed only as an unmodifiable view; changes go through markFeatCompleted and
     * clearFeats, and deserializeNBT refills the set in place.
     */
    private final Set<String> completedFeats = new HashSet<>();

    /**
     * Branch and rank start as null, meaning not a member; isInWG needs both to be set.
     */
    private WGBranch branch = null;
    private WGRank rank = null;
    private int devotion = 0;
    private int cipherPolNumber = 0;
    private int strikes = 0;
    private WGRank.Track track = WGRank.Track.NONE;

    /**
     * Directive state starts with an empty id, zero counters and times, no target and empty
     * arrays.
     */
    private String activeDirectiveId = "";
    private int directiveProgress = 0;
    private int directivePoint = 0;
    private long directiveDeadline = 0;
    private long directiveCooldownUntil = 0;
    private boolean hasDirectiveTarget = false;
    private long directiveTargetPos = 0;
    private long[] directiveWaypoints = new long[0];
    private long[] directiveSpawnedEntities = new long[0];
    private int directivesCompleted = 0;

    @Override public WGBranch getBranch() { return branch; }
    @Override public void setBranch(WGBranch b) { branch = b; }

    @Override public WGRank getRank() { return rank; }
    @Override public void setRank(WGRank r) { rank = r; }

    @Override public int getDevotion() { return devotion; }
    /**
     * Clamps to zero, so setDevotion(-4) stores 0.
     */
    @Override public void setDevotion(int d) { devotion = Math.max(0, d); }
    /**
     * Adding a negative amount floors at zero: 3 plus -5 gives max(0, -2), which is 0.
     */
    @Override public void addDevotion(int d) { devotion = Math.max(0, devotion + d); }

    @Override public int getCipherPolNumber() { return cipherPolNumber; }
    @Override public void setCipherPolNumber(int n) { cipherPolNumber = n; }

    /**
     * The null check is still needed because deserializeNBT assigns this field directly instead of
     * using the setter.
     */
    @Override public String getActiveDirectiveId() { return activeDirectiveId == null ? "" : activeDirectiveId; }
    @Override public void setActiveDirectiveId(String id) { this.activeDirectiveId = (id == null) ? "" : id; }

    @Override public int getDirectiveProgress() { return directiveProgress; }
    @Override public void setDirectiveProgress(int value) { this.directiveProgress = Math.max(0, value); }
    /**
     * Increments skip the clamp; only the setter floors at zero.
     */
    @Override public void incrementDirectiveProgress() { this.directiveProgress++; }

    @Override public int getDirectivePoint() { return directivePoint; }
    @Override public void setDirectivePoint(int value) { this.directivePoint = Math.max(0, value); }

    @Override public long getDirectiveDeadline() { return directiveDeadline; }
    @Override public void setDirectiveDeadline(long tick) { this.directiveDeadline = tick; }

    @Override public long getDirectiveCooldownUntil() { return directiveCooldownUntil; }
    @Override public void setDirectiveCooldownUntil(long tick) { this.directiveCooldownUntil = tick; }

    @Override public boolean hasDirectiveTarget() { return hasDirectiveTarget; }
    @Override public void setHasDirectiveTarget(boolean value) { this.hasDirectiveTarget = value; }

    @Override public long getDirectiveTargetPos() { return directiveTargetPos; }
    @Override public void setDirectiveTargetPos(long value) { this.directiveTargetPos = value; }

    /**
     * Returns the stored array itself, so changes the caller makes to it reach this object.
     */
    @Override public long[] getDirectiveWaypoints() { return directiveWaypoints == null ? new long[0] : directiveWaypoints; }
    @Override public void setDirectiveWaypoints(long[] value) { this.directiveWaypoints = (value == null) ? new long[0] : value; }

    @Override public long[] getDirectiveSpawnedEntities() { return directiveSpawnedEntities == null ? new long[0] : directiveSpawnedEntities; }
    @Override public void setDirectiveSpawnedEntities(long[] value) { this.directiveSpawnedEntities = (value == null) ? new long[0] : value; }

    @Override public int getDirectivesCompleted() { return directivesCompleted; }
    @Override public void setDirectivesCompleted(int value) { this.directivesCompleted = Math.max(0, value); }
    @Override public void incrementDirectivesCompleted() { this.directivesCompleted++; }

    /**
     * The field can become null only through direct assignment, and the getter still maps that to
     * NONE.
     */
    @Override public WGRank.Track getTrack() { return track == null ? WGRank.Track.NONE : track; }
    @Override public void setTrack(WGRank.Track t) { this.track = (t == null) ? WGRank.Track.NONE : t; }

    @Override public int getStrikes() { return strikes; }
    @Override public void setStrikes(int strikes) { this.strikes = Math.max(0, strikes); }
    /**
     * Strikes have no upper bound, while removeStrike floors at zero, so 0 stays 0.
     */
    @Override public void addStrike() { this.strikes++; }
    @Override public void removeStrike() { this.strikes = Math.max(0, this.strikes - 1); }

    @Override public boolean hasCompletedFeat(String featId) { return completedFeats.contains(featId); }
    @Override public void markFeatCompleted(String featId) { completedFeats.add(featId); }
    @Override public void clearFeats() { completedFeats.clear(); }

    /**
     * Callers get a read-only view that reflects later changes; adding through it throws
     * UnsupportedOperationException.
     */
    @Override public Set<String> getCompletedFeats() { return Collections.unmodifiableSet(completedFeats); }

    @Override
    public boolean isInWG() { return branch != null && rank != null; }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();

        // A null branch or rank is left out rather than written, so the next load leaves it null.
        if (branch != null) nbt.func_74778_a("Branch", branch.name());
        if (rank != null) nbt.func_74778_a("Rank", rank.name());

        nbt.func_74768_a("Devotion", devotion);
        nbt.func_74768_a("CipherPolNumber", cipherPolNumber);

        ListNBT featsList = new ListNBT();
        for (String featId : completedFeats) featsList.add(StringNBT.func_229705_a_(featId));
        nbt.func_218657_a("CompletedFeats", featsList);
        nbt.func_74768_a("Strikes", strikes);
        // Written through getTrack, so the stored name is always a real constant, and NONE when
        // the track is unset.
        nbt.func_74778_a("Track", getTrack().name());

        nbt.func_74778_a("DirectiveId", getActiveDirectiveId());
        nbt.func_74768_a("DirectiveProgress", directiveProgress);
        nbt.func_74768_a("DirectivePoint", directivePoint);
        nbt.func_74772_a("DirectiveDeadline", directiveDeadline);
        nbt.func_74772_a("DirectiveCooldown", directiveCooldownUntil);
        nbt.func_74757_a("DirectiveHasTarget", hasDirectiveTarget);
        nbt.func_74772_a("DirectiveTarget", directiveTargetPos);
        // Both arrays are written through their getters, so a null field is saved as an empty
        // array.
        nbt.func_197644_a("DirectiveWaypoints", getDirectiveWaypoints());
        nbt.func_197644_a("DirectiveSpawned", getDirectiveSpawnedEntities());
        nbt.func_74768_a("DirectivesCompleted", directivesCompleted);

        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Reset before reading, so a tag without Branch or Rank clears membership instead of
        // keeping old values.
        branch = null;
        rank = null;

        if (nbt.func_74764_b("Branch")) {
            // valueOf throws for a name that matches no constant, and the catch then leaves the
            // field null.
            try { branch = WGBranch.valueOf(nbt.func_74779_i("Branch")); }
            catch (Exception ignored) {}
        }
        if (nbt.func_74764_b("Rank")) {
            try { rank = WGRank.valueOf(nbt.func_74779_i("Rank")); }
            catch (Exception ignored) {}
        }

        track = WGRank.Track.NONE;
        if (nbt.func_74764_b("Track")) {
            try { track = WGRank.Track.valueOf(nbt.func_74779_i("Track")); }
            catch (Exception ignored) {}
        }

        // Numbers are assigned directly, skipping the setters' clamping, so a stored negative
        // value is kept as it was read.
        devotion = nbt.func_74762_e("Devotion");
        cipherPolNumber = nbt.func_74762_e("CipherPolNumber");

        // Cleared first, so loading replaces the feat set instead of merging into it.
        completedFeats.clear();
        ListNBT featsList = nbt.func_150295_c("CompletedFeats", 8);
        for (int i = 0; i < featsList.size(); i++) completedFeats.add(featsList.func_150307_f(i));
        strikes = nbt.func_74762_e("Strikes");

        // A missing key reads back as the tag's default: an empty string, zero, false or an empty
        // array.
        activeDirectiveId = nbt.func_74779_i("DirectiveId");
        directiveProgress = nbt.func_74762_e("DirectiveProgress");
        directivePoint = nbt.func_74762_e("DirectivePoint");
        directiveDeadline = nbt.func_74763_f("DirectiveDeadline");
        directiveCooldownUntil = nbt.func_74763_f("DirectiveCooldown");
        hasDirectiveTarget = nbt.func_74767_n("DirectiveHasTarget");
        directiveTargetPos = nbt.func_74763_f("DirectiveTarget");
        directiveWaypoints = nbt.func_197645_o("DirectiveWaypoints");
        directiveSpawnedEntities = nbt.func_197645_o("DirectiveSpawned");
        directivesCompleted = nbt.func_74762_e("DirectivesCompleted");
    }
}
