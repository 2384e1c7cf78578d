/*
 * Tracks per-player scouting state across restarts: a notice counter, a blacklist end time in
 * wall-clock milliseconds, and the game time of the last attempt. It also keeps a set of block
 * positions whose site has already been rolled. get fetches the shared instance by DATA_NAME, and
 * every mutator calls func_76185_a after changing a map. On save, the three per-player maps are
 * folded into one entry per UUID, and each field is written only if its map holds that player.
 * Load splits the entries back apart, so a missing field stays missing.
 */
package net.Jalverix.zitoenpiece.data.revo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

public class RevoScoutData extends WorldSavedData {

    /** Notice value at which a player counts as noticed. */
    public static final int NOTICE_THRESHOLD = 25;

    private static final String DATA_NAME = "revo_scout";

    /**
     * A player with no entry reads as 0 through getNotice.
     */
    private final Map<UUID, Integer> notice = new HashMap<>();
    private final Map<UUID, Long> blacklistUntil = new HashMap<>();
    private final Map<UUID, Long> lastAttempt = new HashMap<>();
    // Packed positions of sites that have already been rolled once.
    private final Set<Long> rolledSites = new HashSet<>();

    public RevoScoutData() { super(DATA_NAME); }

    public static RevoScoutData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(RevoScoutData::new, DATA_NAME);
    }

    public int getNotice(UUID pid) { return this.notice.getOrDefault(pid, 0); }

    public void addNotice(UUID pid, int amount) {
        // Adds to the current value, treating a missing entry as 0: with 20 stored, adding 10
        // stores 30, which is past NOTICE_THRESHOLD.
        this.notice.put(pid, getNotice(pid) + amount);
        this.func_76185_a();
    }

    public void clearNotice(UUID pid) {
        this.notice.remove(pid);
        this.func_76185_a();
    }

    public boolean hasRolledSite(BlockPos pos) {
        // Positions are compared by their packed long, so only the exact same block counts as the
        // same site.
        return this.rolledSites.contains(pos.func_218275_a());
    }

    public void markSiteRolled(BlockPos pos) {
        this.rolledSites.add(pos.func_218275_a());
        this.func_76185_a();
    }

    public boolean isBlacklisted(UUID pid) {
        Long until = this.blacklistUntil.get(pid);
        // Expired entries are not removed; they simply stop matching once the wall clock passes
        // untilMillis.
        return until != null && System.currentTimeMillis() < until;
    }

    public void blacklist(UUID pid, long untilMillis) {
        this.blacklistUntil.put(pid, untilMillis);
        // Sets notice to 0 rather than removing it, so the player keeps an entry whose notice is
        // 0.
        this.notice.put(pid, 0);
        this.func_76185_a();
    }

    public long getLastAttempt(UUID pid) {
        return this.lastAttempt.getOrDefault(pid, 0L);
    }

    public void setLastAttempt(UUID pid, long gameTime) {
        this.lastAttempt.put(pid, gameTime);
        this.func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        this.notice.clear();
        this.blacklistUntil.clear();
        this.lastAttempt.clear();
        this.rolledSites.clear();
        ListNBT list = nbt.func_150295_c("entries", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT tag = list.func_150305_b(i);
            // uuid is read without a presence check; every saved entry has one, because
            // func_189551_b writes it for each player.
            UUID pid = tag.func_186857_a("uuid");
            if (tag.func_74764_b("notice")) this.notice.put(pid, tag.func_74762_e("notice"));
            if (tag.func_74764_b("blacklist")) this.blacklistUntil.put(pid, tag.func_74763_f("blacklist"));
            if (tag.func_74764_b("attempt")) this.lastAttempt.put(pid, tag.func_74763_f("attempt"));
        }
        for (long packed : nbt.func_197645_o("RolledSites")) this.rolledSites.add(packed);
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        // A player found in any of the three maps gets exactly one entry.
        Set<UUID> all = new HashSet<>();
        all.addAll(this.notice.keySet());
        all.addAll(this.blacklistUntil.keySet());
        all.addAll(this.lastAttempt.keySet());
        ListNBT list = new ListNBT();
        for (UUID pid : all) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_186854_a("uuid", pid);
            if (this.notice.containsKey(pid)) tag.func_74768_a("notice", this.notice.get(pid));
            if (this.blacklistUntil.containsKey(pid)) tag.func_74772_a("blacklist", this.blacklistUntil.get(pid));
            if (this.lastAttempt.containsKey(pid)) tag.func_74772_a("attempt", this.lastAttempt.get(pid));
            list.add(tag);
        }
        nbt.func_218657_a("entries", list);
        // The set is copied into a plain long array in the set's iteration order, which carries no
        // meaning.
        long[] sites = new long[this.rolledSites.size()];
        int i = 0;
        for (long packed : this.rolledSites) sites[i++] = packed;
        nbt.func_197644_a("RolledSites", sites);
        return nbt;
    }
}
