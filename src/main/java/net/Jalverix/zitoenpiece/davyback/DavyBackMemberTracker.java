/*
 * Keeps a per-world saved map from player UUID to capture info for players taken in a Davy Back
 * Fight, with an accepted flag that separates pending captures from accepted ones. Every static
 * helper fetches the same tracker through get() on the server world returned by func_241755_D_,
 * then reads or changes the map. Helpers that change the map then call func_76185_a on the
 * tracker. func_76184_a rebuilds the map from the "Members" list, and func_189551_b writes it back
 * through DavyBackMemberInfo's NBT methods.
 */
package net.Jalverix.zitoenpiece.davyback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Persists which players have been captured in a Davy Back Fight.
 * These players are blocked from using /gorogue until another Davy Back Fight.
 */
public class DavyBackMemberTracker extends WorldSavedData {

    /**
     * Key under which the world's saved-data storage holds this tracker; get() and the constructor
     * must use the same value.
     */
    private static final String DATA_NAME = "zitoenpiece_davyback_members";
    private final Map<UUID, DavyBackMemberInfo> trackedMembers = new HashMap<>();

    public DavyBackMemberTracker() {
        super(DATA_NAME);
    }

    public static DavyBackMemberTracker get(ServerWorld world) {
        DimensionSavedDataManager storage = world.func_217481_x();
        // The constructor reference is passed with the key, so the storage can supply a
        // DavyBackMemberTracker instance for this name.
        return storage.func_215752_a(DavyBackMemberTracker::new, DATA_NAME);
    }

    /**
     * Mark a player as having been captured in a Davy Back Fight.
     */
    public static void markAsDavyBackMember(UUID playerUUID, String originalCrewName,
                                             @Nullable UUID originalCaptainUUID) {
        // Marking a player who is already tracked replaces the earlier entry, which also resets
        // accepted to false.
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        DavyBackMemberTracker tracker = get(world);
        // A null captain is stored as new UUID(0, 0), so toNBT always has a non-null UUID to
        // write.
        tracker.trackedMembers.put(playerUUID, new DavyBackMemberInfo(
                playerUUID, originalCrewName,
                originalCaptainUUID != null ? originalCaptainUUID : new UUID(0, 0),
                System.currentTimeMillis()));
        tracker.func_76185_a();
    }

    /**
     * Check if a player is a tracked Davy Back member who has not been accepted.
     */
    public static boolean isDavyBackMember(UUID playerUUID) {
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        DavyBackMemberTracker tracker = get(world);
        DavyBackMemberInfo info = tracker.trackedMembers.get(playerUUID);
        // Untracked returns false, tracked and pending returns true, tracked and accepted returns
        // false; this is always the opposite of isAccepted.
        return info != null && !info.accepted;
    }

    /**
     * Check if a player is untracked or has been accepted.
     */
    public static boolean isAccepted(UUID playerUUID) {
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        DavyBackMemberTracker tracker = get(world);
        DavyBackMemberInfo info = tracker.trackedMembers.get(playerUUID);
        // An untracked player counts as accepted here, so a player never captured gets true.
        return info == null || info.accepted;
    }

    /**
     * Mark a tracked player as accepted.
     */
    public static void acceptMember(UUID playerUUID) {
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        DavyBackMemberTracker tracker = get(world);
        DavyBackMemberInfo info = tracker.trackedMembers.get(playerUUID);
        // An unknown UUID is left alone; no entry is created for it.
        if (info != null) {
            info.accepted = true;
            tracker.func_76185_a();
        }
    }

    /**
     * Remove a player from the tracker.
     */
    public static void removeMember(UUID playerUUID) {
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        DavyBackMemberTracker tracker = get(world);
        // Removing an absent UUID changes nothing, but func_76185_a is still called.
        tracker.trackedMembers.remove(playerUUID);
        tracker.func_76185_a();
    }

    /**
     * Get info about a tracked member.
     */
    @Nullable
    public static DavyBackMemberInfo getInfo(UUID playerUUID) {
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        DavyBackMemberTracker tracker = get(world);
        // Returns the stored object itself, so setting accepted on it changes the map without the
        // func_76185_a call that acceptMember makes.
        return tracker.trackedMembers.get(playerUUID);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clearing first makes a load replace the map rather than merge into it; if the list holds
        // two entries with the same UUID, the later one wins.
        trackedMembers.clear();
        ListNBT list = nbt.func_150295_c("Members", 10);
        for (int i = 0; i < list.size(); i++) {
            DavyBackMemberInfo info = DavyBackMemberInfo.fromNBT(list.func_150305_b(i));
            trackedMembers.put(info.playerUUID, info);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (DavyBackMemberInfo info : trackedMembers.values()) {
            // Entries are written in HashMap order, so the saved list has no fixed order.
            list.add(info.toNBT());
        }
        nbt.func_218657_a("Members", list);
        return nbt;
    }

    /**
     * Information about a captured Davy Back member.
     */
    public static class DavyBackMemberInfo {
        public final UUID playerUUID;
        public final String originalCrewName;
        public final UUID originalCaptainUUID;
        public final long capturedTimestamp;
        /**
         * The only mutable field; the constructor always starts it as false.
         */
        public boolean accepted;

        public DavyBackMemberInfo(UUID playerUUID, String originalCrewName,
                                   UUID originalCaptainUUID, long capturedTimestamp) {
            this.playerUUID = playerUUID;
            this.originalCrewName = originalCrewName;
            this.originalCaptainUUID = originalCaptainUUID;
            this.capturedTimestamp = capturedTimestamp;
            this.accepted = false;
        }

        public static DavyBackMemberInfo fromNBT(CompoundNBT nbt) {
            DavyBackMemberInfo info = new DavyBackMemberInfo(
                    nbt.func_186857_a("PlayerUUID"),
                    nbt.func_74779_i("OriginalCrew"),
                    nbt.func_186857_a("OriginalCaptain"),
                    nbt.func_74763_f("CapturedAt"));
            // Set after construction because the constructor forces accepted to false.
            info.accepted = nbt.func_74767_n("Accepted");
            return info;
        }

        /**
         * The tag keys written here must match those read in fromNBT, or a reload loses that
         * field.
         */
        public CompoundNBT toNBT() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_186854_a("PlayerUUID", playerUUID);
            nbt.func_74778_a("OriginalCrew", originalCrewName);
            nbt.func_186854_a("OriginalCaptain", originalCaptainUUID);
            nbt.func_74772_a("CapturedAt", capturedTimestamp);
            nbt.func_74757_a("Accepted", accepted);
            return nbt;
        }
    }
}
