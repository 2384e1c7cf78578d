/*
 * Stores a cursed blade's state as typed keys inside one compound under ROOT_TAG, held either in
 * an ItemStack's own tag or in a private in-memory compound. Every getter reads through readRoot
 * and every setter writes through writeRoot, so both modes share one key layout and the same
 * defaults for missing keys. Reads never add anything to the stack, while writes fetch the root,
 * let a lambda edit it, then put it back. Some setters keep linked rules: taming, or reaching full
 * trust, writes trust 100, the tamed flag and CALM mood together, and a tamed blade always reports
 * and stores CALM.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraftforge.common.util.Constants;

public class CursedBladeData implements ICursedBladeData {

    /**
     * All fields live under this single key, so the whole blade state sits in one compound beside
     * any other data in the stack's tag.
     */
    public static final String ROOT_TAG = "JalverixCurse";

    /**
     * These key strings are the saved format; renaming one makes existing saved values unreadable,
     * and its getter then falls back to its default.
     */
    private static final String TAG_CURSED = "Cursed";
    private static final String TAG_OWNER = "OwnerUUID";
    private static final String TAG_TAMER_NAME = "TamerName";
    private static final String TAG_PERSONALITY = "Personality";
    private static final String TAG_TRUST = "Trust";
    private static final String TAG_TAMED = "Tamed";
    private static final String TAG_MOOD = "Mood";
    private static final String TAG_LAST_COMBAT = "LastCombatTime";
    private static final String TAG_RECENT_TARGETS = "RecentTargets";
    private static final String TAG_TARGET_UUID = "UUID";
    private static final String TAG_SAME_TARGET_HITS = "SameTargetHits";
    private static final String TAG_LAST_KILL = "LastKillTime";
    private static final String TAG_HITS_SINCE_KILL = "HitsSinceKill";
    private static final String TAG_LAST_REBELLION = "LastRebellionCheck";
    private static final String TAG_ATTACK_CANCELLED = "AttackCancelled";
    private static final String TAG_DMG_DEALT = "AccumulatedDamageDealt";
    private static final String TAG_DMG_TAKEN = "AccumulatedDamageTaken";
    private static final String TAG_PRESTIGE = "PrestigeStacks";
    private static final String TAG_LAST_HIT_TARGET = "LastHitTargetUUID";
    private static final String TAG_SAME_TARGET_TICKS = "SameTargetTicks";

    // Two modes: attached to an ItemStack (real weapon) or detached into a CompoundNBT (in-memory).
    private final ItemStack stack;
    /**
     * Exactly one of stack and detachedTag is non-null, as fixed by the two constructors; readRoot
     * and writeRoot choose their branch by testing stack.
     */
    private final CompoundNBT detachedTag;

    /** Detached instance — used by the capability provider. */
    public CursedBladeData() {
        this.stack = null;
        this.detachedTag = new CompoundNBT();
    }

    /** Attached instance — reads/writes the ItemStack's own NBT. */
    public CursedBladeData(ItemStack stack) {
        // The stack is held by reference, so every setter edits that same stack's tag in place.
        this.stack = stack;
        this.detachedTag = null;
    }

    // --- Internal accessors ---

    @Nonnull
    private CompoundNBT readRoot() {
        // A missing tag, or a missing or non-compound value under ROOT_TAG, yields a fresh empty
        // compound that is never attached, so getters return defaults (false, 0, "", null) without
        // changing the stack.
        if (stack != null) {
            CompoundNBT tag = stack.func_77978_p();
            if (tag != null && tag.func_150297_b(ROOT_TAG, Constants.NBT.TAG_COMPOUND)) {
                return tag.func_74775_l(ROOT_TAG);
            }
            return new CompoundNBT();
        }
        // With no root stored yet, this returns a new unattached compound, so edits to it would be
        // lost; that is why every change goes through writeRoot.
        return detachedTag.func_74775_l(ROOT_TAG);
    }

    /**
     * The editor mutates the root compound; putting it back afterwards is what makes the change
     * stick.
     */
    private void writeRoot(Consumer<CompoundNBT> editor) {
        if (stack != null) {
            // This creates the stack's tag if it has none, so the first setter call on a plain
            // stack adds the tag.
            CompoundNBT tag = stack.func_196082_o();
            CompoundNBT root = tag.func_74775_l(ROOT_TAG);
            editor.accept(root);
            // Re-putting is required because, when ROOT_TAG was absent, the fetched root is a new
            // detached compound; without this the first write to a blade would vanish.
            tag.func_218657_a(ROOT_TAG, root);
        } else {
            CompoundNBT root = detachedTag.func_74775_l(ROOT_TAG);
            editor.accept(root);
            detachedTag.func_218657_a(ROOT_TAG, root);
        }
    }

    // === Cursed Status ===

    @Override
    public boolean isCursed() {
        return readRoot().func_74767_n(TAG_CURSED);
    }

    @Override
    public void setCursed(boolean value) {
        writeRoot(root -> root.func_74757_a(TAG_CURSED, value));
    }

    // === Ownership ===

    @Nullable
    @Override
    public UUID getOwnerUUID() {
        CompoundNBT root = readRoot();
        // No stored owner gives null rather than a default UUID.
        return root.func_186855_b(TAG_OWNER) ? root.func_186857_a(TAG_OWNER) : null;
    }

    @Override
    public void setOwnerUUID(@Nullable UUID uuid) {
        writeRoot(root -> {
            if (uuid != null) {
                root.func_186854_a(TAG_OWNER, uuid);
            } else {
                // Passing null removes the key, so the next getOwnerUUID returns null instead of a
                // stale owner.
                root.func_82580_o(TAG_OWNER);
            }
        });
    }

    @Override
    public String getTamerName() {
        // An unset name reads as an empty string, not null.
        return readRoot().func_74779_i(TAG_TAMER_NAME);
    }

    @Override
    public void setTamerName(String name) {
        // A null name is stored as "", so the getter never has to handle null.
        final String value = name != null ? name : "";
        writeRoot(root -> root.func_74778_a(TAG_TAMER_NAME, value));
    }

    // === Personality & Trust ===

    @Override
    public PersonalityType getPersonality() {
        CompoundNBT root = readRoot();
        // With no stored personality the blade counts as SADISTIC.
        if (!root.func_74764_b(TAG_PERSONALITY)) {
            return PersonalityType.SADISTIC;
        }
        try {
            return PersonalityType.valueOf(root.func_74779_i(TAG_PERSONALITY));
        } catch (IllegalArgumentException e) {
            return PersonalityType.SADISTIC;
        }
    }

    @Override
    public void setPersonality(PersonalityType type) {
        // A null type is stored as SADISTIC, matching the getter's fallback.
        final PersonalityType value = type != null ? type : PersonalityType.SADISTIC;
        writeRoot(root -> root.func_74778_a(TAG_PERSONALITY, value.name()));
    }

    @Override
    public int getTrust() {
        // An unset trust reads as 0.
        return readRoot().func_74762_e(TAG_TRUST);
    }

    @Override
    public void setTrust(int trust) {
        // Once tamed, trust stays pinned at 100.
        if (isTamed()) {
            writeRoot(root -> root.func_74768_a(TAG_TRUST, 100));
            return;
        }
        // Example: 130 clamps to 100 and takes the taming path below; -7 stores 0; 99 stores 99
        // and leaves the blade untamed.
        final int clamped = Math.max(0, Math.min(100, trust));
        // Reaching 100 trust auto-tames the blade in a single write.
        if (clamped >= 100) {
            writeRoot(root -> {
                root.func_74768_a(TAG_TRUST, 100);
                root.func_74757_a(TAG_TAMED, true);
                // Force mood to CALM when reaching 100
                root.func_74778_a(TAG_MOOD, Mood.CALM.name());
            });
            return;
        }
        writeRoot(root -> root.func_74768_a(TAG_TRUST, clamped));
    }

    @Override
    public boolean isTamed() {
        return readRoot().func_74767_n(TAG_TAMED);
    }

    @Override
    public void setTamed(boolean value) {
        // setTamed(false) clears only the flag; trust and mood keep their values, so a later
        // setTrust(100) tames the blade again.
        writeRoot(root -> {
            root.func_74757_a(TAG_TAMED, value);
            if (value) {
                root.func_74768_a(TAG_TRUST, 100);
                // Force mood to CALM when taming
                root.func_74778_a(TAG_MOOD, Mood.CALM.name());
            }
        });
    }

    @Override
    public Mood getMood() {
        // Tamed blades always return CALM
        if (isTamed()) {
            return Mood.CALM;
        }
        // For an untamed blade, a missing or unrecognised stored mood reads as CALM.
        CompoundNBT root = readRoot();
        if (!root.func_74764_b(TAG_MOOD)) {
            return Mood.CALM;
        }
        try {
            return Mood.valueOf(root.func_74779_i(TAG_MOOD));
        } catch (IllegalArgumentException e) {
            return Mood.CALM;
        }
    }

    @Override
    public void setMood(Mood mood) {
        // Tamed blades cannot have non-CALM mood
        final Mood value = (!isTamed() && mood != null) ? mood : Mood.CALM;
        writeRoot(root -> root.func_74778_a(TAG_MOOD, value.name()));
    }

    // === Combat Tracking ===

    @Override
    public long getLastCombatTime() {
        // An unset time reads as 0; any long the caller passes is stored unchecked.
        return readRoot().func_74763_f(TAG_LAST_COMBAT);
    }

    @Override
    public void setLastCombatTime(long time) {
        writeRoot(root -> root.func_74772_a(TAG_LAST_COMBAT, time));
    }

    @Override
    public List<UUID> getRecentTargets() {
        // A new list is built on each call, so changing it leaves the stored targets untouched
        // until setRecentTargets is called.
        List<UUID> targets = new ArrayList<>();
        CompoundNBT root = readRoot();
        // A missing key, or a value that is not a list, gives an empty list.
        if (!root.func_150297_b(TAG_RECENT_TARGETS, Constants.NBT.TAG_LIST)) {
            return targets;
        }
        // The list is read expecting compound elements; entries lacking the UUID key are skipped.
        ListNBT list = root.func_150295_c(TAG_RECENT_TARGETS, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            if (entry.func_186855_b(TAG_TARGET_UUID)) {
                targets.add(entry.func_186857_a(TAG_TARGET_UUID));
            }
        }
        return targets;
    }

    @Override
    public void setRecentTargets(List<UUID> targets) {
        // A null list writes an empty list, which clears the stored targets.
        final List<UUID> value = targets != null ? targets : new ArrayList<>();
        writeRoot(root -> {
            // The whole stored list is replaced, keeping order and skipping nulls: [a, null, b] is
            // stored as [a, b].
            ListNBT list = new ListNBT();
            for (UUID uuid : value) {
                if (uuid == null) continue;
                CompoundNBT entry = new CompoundNBT();
                entry.func_186854_a(TAG_TARGET_UUID, uuid);
                list.add(entry);
            }
            root.func_218657_a(TAG_RECENT_TARGETS, list);
        });
    }

    @Override
    public int getSameTargetHits() {
        return readRoot().func_74762_e(TAG_SAME_TARGET_HITS);
    }

    @Override
    public void setSameTargetHits(int count) {
        // Unlike trust and prestige, this count is not clamped, so negative values are stored as
        // given.
        writeRoot(root -> root.func_74768_a(TAG_SAME_TARGET_HITS, count));
    }

    // === Hunger/Kill Tracking ===

    @Override
    public long getLastKillTime() {
        return readRoot().func_74763_f(TAG_LAST_KILL);
    }

    @Override
    public void setLastKillTime(long time) {
        writeRoot(root -> root.func_74772_a(TAG_LAST_KILL, time));
    }

    @Override
    public int getHitsSinceKill() {
        return readRoot().func_74762_e(TAG_HITS_SINCE_KILL);
    }

    @Override
    public void setHitsSinceKill(int count) {
        // Stored unclamped; callers own the reset to zero after a kill.
        writeRoot(root -> root.func_74768_a(TAG_HITS_SINCE_KILL, count));
    }

    // === Rebellion State ===

    @Override
    public long getLastRebellionCheck() {
        return readRoot().func_74763_f(TAG_LAST_REBELLION);
    }

    @Override
    public void setLastRebellionCheck(long time) {
        writeRoot(root -> root.func_74772_a(TAG_LAST_REBELLION, time));
    }

    @Override
    public boolean isAttackCancelled() {
        return readRoot().func_74767_n(TAG_ATTACK_CANCELLED);
    }

    @Override
    public void setAttackCancelled(boolean value) {
        writeRoot(root -> root.func_74757_a(TAG_ATTACK_CANCELLED, value));
    }

    // === Damage Accumulation ===

    @Override
    public float getAccumulatedDamageDealt() {
        // Damage totals are floats and read as 0.0 when unset; the setters store any value
        // unchecked.
        return readRoot().func_74760_g(TAG_DMG_DEALT);
    }

    @Override
    public void setAccumulatedDamageDealt(float amount) {
        writeRoot(root -> root.func_74776_a(TAG_DMG_DEALT, amount));
    }

    @Override
    public float getAccumulatedDamageTaken() {
        return readRoot().func_74760_g(TAG_DMG_TAKEN);
    }

    @Override
    public void setAccumulatedDamageTaken(float amount) {
        writeRoot(root -> root.func_74776_a(TAG_DMG_TAKEN, amount));
    }

    // === Prestige System ===

    @Override
    public int getPrestigeStacks() {
        return readRoot().func_74762_e(TAG_PRESTIGE);
    }

    @Override
    public void setPrestigeStacks(int stacks) {
        // Prestige is capped to 0 through 20: 25 stores 20 and -3 stores 0.
        final int clamped = Math.max(0, Math.min(20, stacks));
        writeRoot(root -> root.func_74768_a(TAG_PRESTIGE, clamped));
    }

    @Nullable
    @Override
    public UUID getLastHitTargetUUID() {
        CompoundNBT root = readRoot();
        // Same pattern as the owner: no stored key gives null.
        return root.func_186855_b(TAG_LAST_HIT_TARGET) ? root.func_186857_a(TAG_LAST_HIT_TARGET) : null;
    }

    @Override
    public void setLastHitTargetUUID(@Nullable UUID uuid) {
        writeRoot(root -> {
            if (uuid != null) {
                root.func_186854_a(TAG_LAST_HIT_TARGET, uuid);
            } else {
                // Clearing with null removes the key, so the getter reports null afterwards.
                root.func_82580_o(TAG_LAST_HIT_TARGET);
            }
        });
    }

    @Override
    public int getSameTargetTicks() {
        return readRoot().func_74762_e(TAG_SAME_TARGET_TICKS);
    }

    @Override
    public void setSameTargetTicks(int ticks) {
        // Stored unclamped, like the hit counters.
        writeRoot(root -> root.func_74768_a(TAG_SAME_TARGET_TICKS, ticks));
    }
}
