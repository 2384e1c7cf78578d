package net.Jalverix.zitoenpiece.data.morgans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * The Morgans' photo archive — a bounded, per-player log of captures.
 *
 * Each {@link Record} is an id, the players in it, who took it, and when. The id is the
 * {@link MorganPhotoFiles} id — the PNG body is never held in memory here, only the ids.
 *
 * A server-side {@link WorldSavedData}; capped so it never grows without bound.
 */
public class MorganPhotoStore extends WorldSavedData
{
    /**
     * This name keys the data in world storage, so changing it starts an empty archive.
     */
    private static final String DATA_NAME = "zitoenpiece_morgan_photos";

    /** At most this many plates kept per involved player (oldest dropped first). */
    private static final int MAX_PHOTOS_PER_PLAYER = 6;
    /** A global cap so the archive stays bounded no matter how many players shoot. */
    private static final int MAX_TOTAL_PHOTOS = 400;

    /**
     * Newest-first order is relied on throughout. Pruning keeps the first records it meets, the
     * global cap trims from the tail, and findBest and findFor prefer earlier entries.
     */
    private final LinkedList<Record> records = new LinkedList<>();   // newest first

    public MorganPhotoStore() { super(DATA_NAME); }

    public static MorganPhotoStore get(ServerWorld world)
    {
        // Resolves through the server's overworld whatever world is passed, so all dimensions
        // share one archive.
        return world.func_73046_m().func_241755_D_().func_217481_x()
            .func_215752_a(MorganPhotoStore::new, DATA_NAME);
    }

    @Nullable
    public static MorganPhotoStore get()
    {
        if (ServerLifecycleHooks.getCurrentServer() == null) return null;
        return get(ServerLifecycleHooks.getCurrentServer().func_241755_D_());
    }

    /**
     * Archive a capture for everyone in it. A no-op for an empty subject list. Enforces the
     * per-player and global caps, dropping (and deleting the file of) the oldest plates that
     * fall out.
     */
    public void add(Record r)
    {
        if (r == null || r.getSubjects().isEmpty()) return;
        // Added at the head, the new record is counted first for each of its players, so the
        // per-player cap never drops it.
        records.addFirst(r);
        // Per-player cap: drop the oldest of any player who already carries too many.
        pruneForSubjects(r.getSubjects());
        // Global cap.
        while (records.size() > MAX_TOTAL_PHOTOS)
        {
            // The tail is the oldest capture, and its PNG file is deleted along with it.
            Record gone = records.removeLast();
            MorganPhotoFiles.delete(gone.getPhotoId());
        }
        func_76185_a();
    }

    /** Drop the oldest plates of any player in {@code subjects} beyond the per-player cap, deleting their files. */
    private void pruneForSubjects(List<UUID> subjects)
    {
        // A record with several players can be dropped on behalf of one of them, which also lowers
        // the counts of the others in it.
        for (UUID player : subjects)
        {
            int kept = 0;
            Iterator<Record> it = records.iterator();
            while (it.hasNext())
            {
                Record rec = it.next();
                if (!rec.getSubjects().contains(player)) continue;
                if (++kept > MAX_PHOTOS_PER_PLAYER)
                {
                    it.remove();
                    MorganPhotoFiles.delete(rec.getPhotoId());
                }
            }
        }
    }

    /**
     * The capture matching the most of these players, preferring fewer others in frame and,
     * on a tie, the newest; or null if none match.
     */
    @Nullable
    public UUID findBest(List<UUID> subject)
    {
        if (subject == null || subject.isEmpty()) return null;
        // Starting from 0, a record wins only with a positive score.
        Record best = null; int bestScore = 0;
        for (Record rec : records)
        {
            int matches = 0;
            for (UUID id : subject) if (rec.getSubjects().contains(id)) matches++;
            if (matches == 0) continue;
            // Each match weighs 100, so more matched players beats a smaller frame. Two matches in
            // a frame of 3 score 197, while one match alone scores 99.
            int score = matches * 100 - rec.getSubjects().size();
            // Strict greater-than keeps the earlier, newer record on a tie.
            if (score > bestScore) { bestScore = score; best = rec; }
        }
        return best != null ? best.getPhotoId() : null;
    }

    /** The best capture in which a player is in frame (see {@link #findBest}), or null. */
    @Nullable
    public UUID findFor(UUID playerId)
    {
        if (playerId == null) return null;
        return findBest(java.util.Collections.singletonList(playerId));
    }

    /**
     * The newest capture containing the player whose id is not in {@code exclude}; if all are
     * excluded, the newest one containing the player; null if none.
     */
    @Nullable
    public UUID findFor(UUID playerId, Collection<UUID> exclude)
    {
        if (playerId == null) return null;
        UUID fallback = null;   // newest with the player, ignoring exclusion — a last resort
        for (Record rec : records)
        {
            if (!rec.getSubjects().contains(playerId)) continue;
            if (fallback == null) fallback = rec.getPhotoId();
            if (exclude == null || !exclude.contains(rec.getPhotoId()))
                return rec.getPhotoId();   // newest record not already used
        }
        return fallback;   // every record is excluded — fall back to the newest
    }

    /** True if {@code photoId} is still archived. */
    public boolean exists(UUID photoId)
    {
        if (photoId == null) return false;
        // Linear scan over at most MAX_TOTAL_PHOTOS records.
        for (Record rec : records) if (rec.getPhotoId().equals(photoId)) return true;
        return false;
    }

    /** All captures, newest first (read-only). */
    public List<Record> getRecords() { return Collections.unmodifiableList(records); }

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        // Cleared first so a reload replaces the records rather than appending to them.
        records.clear();
        // 10 is the NBT compound type, matching the compounds save writes.
        ListNBT list = nbt.func_150295_c("photos", 10);
        for (int i = 0; i < list.size(); i++) records.add(Record.load(list.func_150305_b(i)));
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        ListNBT list = new ListNBT();
        for (Record rec : records) list.add(rec.save());
        nbt.func_218657_a("photos", list);
        return nbt;
    }

    // ----- A single archived capture ---------------------------------------------------------

    public static class Record
    {
        private final List<UUID> subjects = new ArrayList<>();   // everyone in frame
        private UUID  photoId;    // the MorganPhotoFiles id the PNG is stored under
        private UUID  photographer;   // who snapped it, or null
        private long  timestamp;

        private Record() {}

        public Record(UUID photoId, List<UUID> subjects, UUID photographer, long timestamp)
        {
            this.photoId = photoId;
            // The subjects are copied, so later changes to the caller's list don't reach the
            // record. A null list gives an empty one.
            if (subjects != null) this.subjects.addAll(subjects);
            this.photographer = photographer;
            this.timestamp = timestamp;
        }

        public static Record load(CompoundNBT nbt)
        {
            Record r = new Record();
            r.photoId = nbt.func_186857_a("id");
            r.timestamp = nbt.func_74763_f("time");
            // The photographer is optional on both save and load and stays null when absent.
            if (nbt.func_186855_b("by")) r.photographer = nbt.func_186857_a("by");
            ListNBT list = nbt.func_150295_c("subjects", 10);
            // Each subject is wrapped in a compound under "u", matching save.
            for (int i = 0; i < list.size(); i++) r.subjects.add(list.func_150305_b(i).func_186857_a("u"));
            return r;
        }

        public UUID getPhotoId() { return photoId; }
        public List<UUID> getSubjects() { return subjects; }
        public UUID getPhotographer() { return photographer; }
        public long getTimestamp() { return timestamp; }

        public CompoundNBT save()
        {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_186854_a("id", photoId);
            nbt.func_74772_a("time", timestamp);
            if (photographer != null) nbt.func_186854_a("by", photographer);
            ListNBT list = new ListNBT();
            for (UUID u : subjects) { CompoundNBT c = new CompoundNBT(); c.func_186854_a("u", u); list.add(c); }
            nbt.func_218657_a("subjects", list);
            return nbt;
        }
    }
}
