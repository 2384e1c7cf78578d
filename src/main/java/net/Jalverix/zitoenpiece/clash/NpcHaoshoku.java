package net.Jalverix.zitoenpiece.clash;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Utility for granting/controlling Haoshoku Haki on NPC mob entities.
 *
 * For NPCs whose ability data lacks Haoshoku, this class adds it at runtime.
 * Channeling is driven programmatically.
 */
public final class NpcHaoshoku {

    /** Number of equipped ability slots probed when granting Haoshoku. */
    public static final int MAX_SLOTS = 12;

    /**
     * Static helpers only, so this class has no instances.
     */
    private NpcHaoshoku() {}

    // ── Query ────────────────────────────────────────────────────────────────

    @Nullable
    public static IAbility get(LivingEntity entity) {
        IAbilityData data = AbilityDataCapability.get(entity);
        if (data == null) return null;
        // A negative slot means Haoshoku is not equipped, so null is returned.
        int slot = data.getEquippedAbilitySlot(HaoshokuHakiAbility.INSTANCE);
        if (slot < 0) return null;
        return data.getEquippedAbility(slot);
    }

    public static boolean has(LivingEntity entity) {
        return get(entity) != null;
    }

    public static boolean isChanneling(LivingEntity entity) {
        IAbility ability = get(entity);
        if (ability == null) return false;
        // An ability without a continuous component counts as not channeling.
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
                .map(c -> c.isContinuous())
                .orElse(false);
    }

    // ── Control ──────────────────────────────────────────────────────────────

    public static void activate(LivingEntity entity) {
        IAbility ability = get(entity);
        // Does nothing while already channeling, so repeated calls never reissue use.
        if (ability == null || isChanneling(entity)) return;
        ability.use(entity);
    }

    /** Invoke one tick of ability logic. */
    public static void tick(LivingEntity entity) {
        IAbility ability = get(entity);
        if (ability == null) return;
        // Called from the goal every tick, driving the ability's logic directly.
        ability.tick(entity);
    }

    public static void stop(LivingEntity entity) {
        IAbility ability = get(entity);
        if (ability == null) return;

        ability.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> {
            // Stops only an ability that is currently continuous.
            if (c.isContinuous()) c.stopContinuity(entity);
        });
    }

    /**
     * If the entity already has Haoshoku equipped, returns true without modifying
     * anything. Otherwise adds Haoshoku to the first free equipped slot. Returns true
     * if the entity has or was granted Haoshoku; false if no slot was free, a slot
     * could not be read, or data is missing.
     */
    public static boolean grant(LivingEntity entity) {
        IAbilityData data = AbilityDataCapability.get(entity);
        if (data == null) return false;

        // Already equipped — nothing to do.
        if (data.getEquippedAbilitySlot(HaoshokuHakiAbility.INSTANCE) >= 0) return true;

        // Mark as unlocked.
        if (!data.hasUnlockedAbility(HaoshokuHakiAbility.INSTANCE)) {
            // The unlock is recorded before a slot is searched. It stays even when no slot is
            // free.
            data.addUnlockedAbility(HaoshokuHakiAbility.INSTANCE, AbilityUnlock.COMMAND);
        }

        // Find the first empty equipped slot and place Haoshoku in it. Probe each slot
        // via try/catch in case getEquippedAbility throws rather than returning null.
        for (int i = 0; i < MAX_SLOTS; i++) {
            // Only slots 0 to 11 are probed. The first null slot takes the new instance, and a
            // throwing probe ends the search with false.
            IAbility existing;
            try {
                existing = data.getEquippedAbility(i);
            } catch (Exception e) {
                return false; // data structure in an unexpected state
            }
            if (existing == null) {
                data.setEquippedAbility(i, HaoshokuHakiAbility.INSTANCE.createAbility());
                return true;
            }
        }
        return false;
    }

    public static String diagnose(LivingEntity entity) {
        // Gives a readable status that follows the same checks as get and isChanneling.
        IAbilityData data = AbilityDataCapability.get(entity);
        if (data == null) return "no IAbilityData capability";
        int slot = data.getEquippedAbilitySlot(HaoshokuHakiAbility.INSTANCE);
        if (slot < 0) return "Haoshoku not equipped (unlocked=" +
                data.hasUnlockedAbility(HaoshokuHakiAbility.INSTANCE) + ")";
        IAbility ability = data.getEquippedAbility(slot);
        if (ability == null) return "slot " + slot + " resolved to null";
        boolean continuous = ability.getComponent(ModAbilityKeys.CONTINUOUS)
                .map(c -> c.isContinuous()).orElse(false);
        return "equipped in slot " + slot + ", continuous=" + continuous;
    }
}
