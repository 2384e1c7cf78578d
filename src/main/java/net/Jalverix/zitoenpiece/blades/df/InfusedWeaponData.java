/*
 * Stores a weapon's infusion state (infused fruit, current holder, per-player acceptance, hybrid
 * and guard-point flags, summoned-entity UUID, drop time and compatibility roll) under one
 * compound named ROOT_TAG. That compound sits either on a real ItemStack or on a private compound
 * when the instance is built with no stack. Every getter goes through readRoot and every setter
 * through writeRoot, so both storage modes share one code path. Most flags are stored by presence:
 * clearing one removes its key rather than writing false. The acceptance map is read in full,
 * changed and rewritten as a whole on each update.
 */
package net.Jalverix.zitoenpiece.blades.df;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;

public class InfusedWeaponData implements IInfusedWeaponData {
    public static final String ROOT_TAG = "JalverixInfusion";
    /**
     * Kept on the stack's top-level tag beside ROOT_TAG, not inside it, and only touched by
     * stack-backed instances.
     */
    private static final String LEGACY_MIRROR_BOOL = "IsInfusedWeapon";

    private static final String TAG_INFUSED_FRUIT = "InfusedFruit";
    private static final String TAG_HOLDER_UUID = "HolderUUID";
    private static final String TAG_HOLDER_NAME = "HolderName";
    private static final String TAG_ACCEPTANCE_MAP = "AcceptanceMap";
    private static final String TAG_ACCEPTANCE_ENTRY_UUID = "UUID";
    private static final String TAG_ACCEPTANCE_ENTRY_VALUE = "Value";
    private static final String TAG_HYBRID_MODE = "HybridModeActive";
    private static final String TAG_GUARD_POINT = "GuardPointActive";
    private static final String TAG_SUMMONED_ENTITY = "SummonedEntityUUID";
    private static final String TAG_DROP_TIMESTAMP = "DropTimestamp";
    private static final String TAG_COMPATIBILITY_ROLLED = "CompatibilityRolled";
    private static final String TAG_COMPATIBLE_FRUIT = "CompatibleFruit";

    // Exactly one of these fields is non-null at a time.
    private final ItemStack stack;
    /**
     * Used only by the no-argument constructor; it holds ROOT_TAG as a child, so both modes
     * address their data the same way.
     */
    private final CompoundNBT detachedTag;

    /** Detached: reads and writes go to a private tag not attached to any stack. */
    public InfusedWeaponData() {
        this.stack = null;
        this.detachedTag = new CompoundNBT();
    }

    /** Backed: reads/writes go straight to the stack's CompoundNBT. */
    public InfusedWeaponData(ItemStack stack) {
        this.stack = stack;
        this.detachedTag = null;
    }

    // ==================== Tag access helpers ====================

    private CompoundNBT readRoot() {
        // On a backed stack, a missing tag or a ROOT_TAG entry that is not a compound (type 10)
        // yields a new empty compound that is never attached. Reading an uninfused stack therefore
        // adds nothing to it, and changes made to this result are lost unless they go through
        // writeRoot.
        if (stack != null) {
            CompoundNBT tag = stack.func_77978_p();
            if (tag != null && tag.func_150297_b(ROOT_TAG, 10)) {
                return tag.func_74775_l(ROOT_TAG);
            }
            return new CompoundNBT();
        } else {
            return detachedTag.func_74775_l(ROOT_TAG);
        }
    }

    /**
     * Setters pass their changes here as an editor lambda. Both branches edit the ROOT_TAG child
     * and store it again under ROOT_TAG, so the first write to a stack or detached tag with no
     * ROOT_TAG entry is kept just like any later one.
     */
    private void writeRoot(Consumer<CompoundNBT> editor) {
        if (stack != null) {
            CompoundNBT tag = stack.func_196082_o(); // creates the tag if absent
            CompoundNBT root = tag.func_74775_l(ROOT_TAG);
            editor.accept(root);
            tag.func_218657_a(ROOT_TAG, root); // writes the (new) child back
        } else {
            CompoundNBT root = detachedTag.func_74775_l(ROOT_TAG);
            editor.accept(root);
            detachedTag.func_218657_a(ROOT_TAG, root);
        }
    }

    // ==================== IInfusedWeaponData ====================

    @Override
    public boolean isInfused() {
        // Infusion is judged only by the presence of the fruit key; holder, acceptance and the
        // other fields do not count.
        return readRoot().func_74764_b(TAG_INFUSED_FRUIT);
    }

    @Nullable
    @Override
    public ResourceLocation getInfusedFruit() {
        CompoundNBT root = readRoot();
        if (!root.func_74764_b(TAG_INFUSED_FRUIT)) return null;
        // The stored text is the ResourceLocation string written by setInfusedFruit, parsed into a
        // new ResourceLocation on each call.
        return new ResourceLocation(root.func_74779_i(TAG_INFUSED_FRUIT));
    }

    @Override
    public void setInfusedFruit(@Nullable ResourceLocation fruit) {
        writeRoot(root -> {
            if (fruit != null) {
                root.func_74778_a(TAG_INFUSED_FRUIT, fruit.toString());
            } else {
                root.func_82580_o(TAG_INFUSED_FRUIT);
            }
        });

        // Detached instances skip this step. Setting a fruit writes the legacy boolean as true on
        // the stack's top-level tag, and clearing the fruit removes it there.
        if (stack != null) {
            if (fruit != null) {
                stack.func_196082_o().func_74757_a(LEGACY_MIRROR_BOOL, true);
            } else if (stack.func_77942_o()) {
                stack.func_77978_p().func_82580_o(LEGACY_MIRROR_BOOL);
            }
        }
    }

    @Override
    public void removeInfusion() {
        // Clears the fruit, the holder and all per-use state, but leaves CompatibilityRolled and
        // CompatibleFruit in place, so a stack keeps its compatibility roll across removal and a
        // later infusion.
        writeRoot(root -> {
            root.func_82580_o(TAG_INFUSED_FRUIT);
            root.func_82580_o(TAG_ACCEPTANCE_MAP);
            root.func_82580_o(TAG_HOLDER_UUID);
            root.func_82580_o(TAG_HOLDER_NAME);
            root.func_82580_o(TAG_HYBRID_MODE);
            root.func_82580_o(TAG_GUARD_POINT);
            root.func_82580_o(TAG_SUMMONED_ENTITY);
            root.func_82580_o(TAG_DROP_TIMESTAMP);
        });

        if (stack != null && stack.func_77942_o()) {
            stack.func_77978_p().func_82580_o(LEGACY_MIRROR_BOOL);
        }
    }

    @Nullable
    @Override
    public UUID getCurrentHolderUUID() {
        CompoundNBT root = readRoot();
        return root.func_186855_b(TAG_HOLDER_UUID) ? root.func_186857_a(TAG_HOLDER_UUID) : null;
    }

    @Override
    public void setCurrentHolderUUID(@Nullable UUID uuid) {
        writeRoot(root -> {
            if (uuid != null) {
                root.func_186854_a(TAG_HOLDER_UUID, uuid);
            } else {
                root.func_82580_o(TAG_HOLDER_UUID);
            }
        });
    }

    @Override
    public String getCurrentHolderName() {
        return readRoot().func_74779_i(TAG_HOLDER_NAME);
    }

    @Override
    public void setCurrentHolderName(String name) {
        // Null becomes the empty string, so this setter always writes the holder-name key and
        // never removes it.
        final String value = (name != null) ? name : "";
        writeRoot(root -> root.func_74778_a(TAG_HOLDER_NAME, value));
    }

    @Override
    public boolean isCurrentHolder(UUID playerUUID) {
        // A null player never matches, even when no holder is stored.
        if (playerUUID == null) return false;
        UUID holder = getCurrentHolderUUID();
        return holder != null && holder.equals(playerUUID);
    }

    // ---- Acceptance map ----

    private Map<UUID, Integer> readAcceptanceMap() {
        // Builds a new map on every call from the list of compounds under TAG_ACCEPTANCE_MAP; if
        // that key is absent or not a list (type 9), the map is empty. Entries without a UUID are
        // skipped, and a UUID repeated in the list keeps the value of its last entry.
        Map<UUID, Integer> map = new HashMap<>();
        CompoundNBT root = readRoot();
        if (root.func_150297_b(TAG_ACCEPTANCE_MAP, 9)) { // 9 = TAG_LIST
            ListNBT list = root.func_150295_c(TAG_ACCEPTANCE_MAP, 10); // 10 = TAG_COMPOUND
            for (int i = 0; i < list.size(); i++) {
                CompoundNBT entry = list.func_150305_b(i);
                if (entry.func_186855_b(TAG_ACCEPTANCE_ENTRY_UUID)) {
                    map.put(entry.func_186857_a(TAG_ACCEPTANCE_ENTRY_UUID),
                            entry.func_74762_e(TAG_ACCEPTANCE_ENTRY_VALUE));
                }
            }
        }
        return map;
    }

    private void writeAcceptanceMap(Map<UUID, Integer> map) {
        writeRoot(root -> {
            // An empty map removes the list instead of storing an empty one; readers get the same
            // empty map either way.
            if (map.isEmpty()) {
                root.func_82580_o(TAG_ACCEPTANCE_MAP);
                return;
            }
            // The whole list is rebuilt from the map, so its stored order follows HashMap
            // iteration and carries no meaning.
            ListNBT list = new ListNBT();
            for (Map.Entry<UUID, Integer> entry : map.entrySet()) {
                CompoundNBT e = new CompoundNBT();
                e.func_186854_a(TAG_ACCEPTANCE_ENTRY_UUID, entry.getKey());
                e.func_74768_a(TAG_ACCEPTANCE_ENTRY_VALUE, entry.getValue());
                list.add(e);
            }
            root.func_218657_a(TAG_ACCEPTANCE_MAP, list);
        });
    }

    @Override
    public int getAcceptance(UUID playerUUID) {
        if (playerUUID == null) return 0;
        // A player with no entry reads as 0, the same as one with an explicit 0.
        return readAcceptanceMap().getOrDefault(playerUUID, 0);
    }

    @Override
    public int getCurrentHolderAcceptance() {
        UUID holder = getCurrentHolderUUID();
        return (holder != null) ? getAcceptance(holder) : 0;
    }

    @Override
    public void setAcceptance(UUID playerUUID, int value) {
        if (playerUUID == null) return;
        // Values are clamped to 0..100, so 150 stores 100 and -5 stores 0. A clamped 0 still keeps
        // an entry in the list rather than removing it.
        int clamped = Math.max(0, Math.min(100, value));
        Map<UUID, Integer> map = readAcceptanceMap();
        map.put(playerUUID, clamped);
        writeAcceptanceMap(map);
    }

    @Override
    public boolean addAcceptance(UUID playerUUID, int amount) {
        if (playerUUID == null) return false;
        Map<UUID, Integer> map = readAcceptanceMap();
        int oldAcceptance = map.getOrDefault(playerUUID, 0);
        // Clamped the same way as setAcceptance. The result reports only the crossing into full
        // acceptance: 90 plus 15 gives 105, which is stored as 100 and returns true. 100 plus 5
        // stays at 100 and returns false, as does 40 plus 20.
        int newAcceptance = Math.max(0, Math.min(100, oldAcceptance + amount));
        map.put(playerUUID, newAcceptance);
        writeAcceptanceMap(map);
        return oldAcceptance < 100 && newAcceptance >= 100;
    }

    @Override
    public boolean isFullyAccepted(UUID playerUUID) {
        return getAcceptance(playerUUID) >= 100;
    }

    @Override
    public int getAcceptanceTier(UUID playerUUID) {
        // Tiers step every 25 points: 0–24 gives 0, 25–49 gives 1, 50–74 gives 2, 75–99 gives 3
        // and 100 gives 4. For example, 60 gives tier 2.
        int acceptance = getAcceptance(playerUUID);
        if (acceptance >= 100) return 4;
        if (acceptance >= 75) return 3;
        if (acceptance >= 50) return 2;
        if (acceptance >= 25) return 1;
        return 0;
    }

    @Override
    public Map<UUID, Integer> getAllAcceptance() {
        // The returned map is freshly decoded from the tag; changing it has no effect until it is
        // passed to setAllAcceptance.
        return readAcceptanceMap();
    }

    @Override
    public void setAllAcceptance(Map<UUID, Integer> acceptanceMap) {
        // Copies the caller's map and replaces every stored entry with it; null clears all
        // acceptance.
        writeAcceptanceMap((acceptanceMap != null) ? new HashMap<>(acceptanceMap) : new HashMap<>());
    }

    @Override
    public boolean isHybridModeActive() {
        return readRoot().func_74767_n(TAG_HYBRID_MODE);
    }

    @Override
    public void setHybridModeActive(boolean active) {
        writeRoot(root -> {
            // True is stored as a key and false by removing that key, so a stack that never had
            // the mode set holds the same data as one switched off.
            if (active) {
                root.func_74757_a(TAG_HYBRID_MODE, true);
            } else {
                root.func_82580_o(TAG_HYBRID_MODE);
            }
        });
    }

    @Override
    public long getDropTimestamp() {
        CompoundNBT root = readRoot();
        // -1 marks that no drop is recorded. isDropped tests for a non-negative value, so a stored
        // time of 0 still counts as dropped.
        return root.func_74764_b(TAG_DROP_TIMESTAMP) ? root.func_74763_f(TAG_DROP_TIMESTAMP) : -1L;
    }

    @Override
    public void setDropTimestamp(long gameTime) {
        writeRoot(root -> root.func_74772_a(TAG_DROP_TIMESTAMP, gameTime));
    }

    @Override
    public boolean isDropped() {
        return getDropTimestamp() >= 0;
    }

    @Override
    public void clearDropTimestamp() {
        writeRoot(root -> root.func_82580_o(TAG_DROP_TIMESTAMP));
    }

    @Override
    public boolean isCompatibilityRolled() {
        return readRoot().func_74767_n(TAG_COMPATIBILITY_ROLLED);
    }

    @Override
    public void setCompatibilityRolled(boolean rolled) {
        // Unlike the hybrid and guard flags, both true and false are written, so the key stays
        // present once it has been set.
        writeRoot(root -> root.func_74757_a(TAG_COMPATIBILITY_ROLLED, rolled));
    }

    @Nullable
    @Override
    public ResourceLocation getCompatibleFruit() {
        CompoundNBT root = readRoot();
        if (!root.func_74764_b(TAG_COMPATIBLE_FRUIT)) return null;
        return new ResourceLocation(root.func_74779_i(TAG_COMPATIBLE_FRUIT));
    }

    @Override
    public void setCompatibleFruit(@Nullable ResourceLocation fruit) {
        writeRoot(root -> {
            if (fruit != null) {
                root.func_74778_a(TAG_COMPATIBLE_FRUIT, fruit.toString());
            } else {
                root.func_82580_o(TAG_COMPATIBLE_FRUIT);
            }
        });
    }

    @Override
    public boolean isGuardPointActive() {
        return readRoot().func_74767_n(TAG_GUARD_POINT);
    }

    @Override
    public void setGuardPointActive(boolean active) {
        writeRoot(root -> {
            if (active) {
                // Turning guard point off also forgets the summoned entity, so
                // getSummonedEntityUUID returns null until a new UUID is set.
                root.func_74757_a(TAG_GUARD_POINT, true);
            } else {
                root.func_82580_o(TAG_GUARD_POINT);
                root.func_82580_o(TAG_SUMMONED_ENTITY);
            }
        });
    }

    @Nullable
    @Override
    public UUID getSummonedEntityUUID() {
        CompoundNBT root = readRoot();
        return root.func_186855_b(TAG_SUMMONED_ENTITY) ? root.func_186857_a(TAG_SUMMONED_ENTITY) : null;
    }

    @Override
    public void setSummonedEntityUUID(@Nullable UUID uuid) {
        writeRoot(root -> {
            // Null removes the key, which getSummonedEntityUUID then reports as null.
            if (uuid != null) {
                root.func_186854_a(TAG_SUMMONED_ENTITY, uuid);
            } else {
                root.func_82580_o(TAG_SUMMONED_ENTITY);
            }
        });
    }
}
