/*
 * Turns weapon stacks into cursed blades and tracks how far each blade trusts its holder.
 * curseWeapon sets an IsCursedBlade flag in the stack's tag and resets the per-stack capability
 * data. Combat hooks (onDamageDealt, onDamageTaken, onDeath, onNearDeath) then move trust until it
 * reaches 100 and the blade becomes tamed; after that, trust no longer changes. syncDisplayData
 * copies the capability state into a CursedDisplay tag compound, and trust changes stamp a
 * LastModified time on the tag. A separate group of helpers checks whether a player has the Voice
 * of All Things ability unlocked or running, and reads the ability's continuous state by
 * reflection.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class CursedBladeUtils {

    /**
     * Shared generator, used only by randomPersonality to pick a personality with equal odds.
     */
    private static final Random RANDOM = new Random();

    /**
     * Damage dealt needed to earn one trust point, applied in onDamageDealt.
     */
    private static final float DMG_DEALT_PER_TRUST = 100.0f;
    /**
     * With TRUST_PER_DMG_TAKEN, 100 damage taken earns 0.3 trust, so about 333.3 damage taken
     * yields one whole point.
     */
    private static final float DMG_TAKEN_PER_TRUST = 100.0f;
    private static final float TRUST_PER_DMG_TAKEN = 0.3f;
    private static final float NEAR_DEATH_THRESHOLD = 0.05f;

    /**
     * Empty stacks are ruled out first, and the flag is read only when a tag exists, so an
     * untouched stack reports false without gaining a tag.
     */
    public static boolean isCursed(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        return stack.func_77942_o() && stack.func_77978_p().func_74767_n("IsCursedBlade");
    }

    /**
     * Creates the tag if needed and writes only the flag; the capability data and display compound
     * are left as they are.
     */
    public static void setCursed(ItemStack stack, boolean cursed) {
        stack.func_196082_o().func_74757_a("IsCursedBlade", cursed);
    }

    /**
     * Ungraded items and grades below SKILLFUL share the 0.001 base chance. SKILLFUL, GREAT and
     * SUPREME double it step by step, except SUPREME jumps to ten times the base.
     */
    public static float getCurseChance(ItemStack stack) {
        if (!GradeHelper.canBeGraded(stack)) return 0.001f;
        WeaponGrade grade = GradeHelper.getGrade(stack);
        switch (grade) {
            case SUPREME: return 0.01f;
            case GREAT: return 0.005f;
            case SKILLFUL: return 0.0025f;
            default: return 0.001f;
        }
    }

    /**
     * The checks run in order. An already cursed stack does nothing. A blade that still holds
     * trust or is tamed is re-flagged with its data kept. Black Blades and infused weapons are
     * refused with a message. Only after all of these is the data reset.
     */
    public static void curseWeapon(ItemStack stack, PlayerEntity player) {
        if (isCursed(stack)) return;

        // Restoring instead of resetting keeps the blade's existing trust, taming state and
        // personality rather than rolling a new personality.
        if (hasExistingCurseData(stack)) {
            setCursed(stack, true);
            syncDisplayData(stack);
            return;
        }

        if (stack.func_77942_o() && stack.func_77978_p().func_74767_n("IsBlackBlade")) {
            player.func_146105_b(new net.minecraft.util.text.StringTextComponent("§cA Black Blade cannot be cursed..."), true);
            return;
        }

        if (net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils.isInfused(stack)) {
            player.func_146105_b(new net.minecraft.util.text.StringTextComponent("§cAn infused weapon cannot be cursed..."), true);
            return;
        }

        // The flag is set even when the stack has no capability; in that case the data reset below
        // is skipped.
        setCursed(stack, true);

        // Starts every field from scratch: a new random personality, zero trust, a calm mood, an
        // empty target list, cleared counters and accumulators. The three timestamps are all set
        // to the same time value taken through the player.
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            data.setCursed(true);
            data.setOwnerUUID(player.func_110124_au());
            data.setTamerName("");
            data.setPersonality(randomPersonality());
            data.setTrust(0);
            data.setTamed(false);
            data.setMood(ICursedBladeData.Mood.CALM);
            data.setLastCombatTime(player.field_70170_p.func_82737_E());
            data.setRecentTargets(new ArrayList<>());
            data.setSameTargetHits(0);
            data.setLastKillTime(player.field_70170_p.func_82737_E());
            data.setHitsSinceKill(0);
            data.setLastRebellionCheck(player.field_70170_p.func_82737_E());
            data.setAttackCancelled(false);
            data.setAccumulatedDamageDealt(0.0f);
            data.setAccumulatedDamageTaken(0.0f);
            data.setPrestigeStacks(0);
            data.setLastHitTargetUUID(null);
            data.setSameTargetTicks(0);
            stack.func_196082_o().func_74772_a("LastModified", System.currentTimeMillis());
        });

        // This message is sent whether or not the capability was present.
        player.func_146105_b(new net.minecraft.util.text.StringTextComponent("§5§lYour blade has become cursed..."), true);
    }

    /**
     * True once a blade has any trust or is tamed; a stack without the capability counts as having
     * neither.
     */
    private static boolean hasExistingCurseData(ItemStack stack) {
        return stack.getCapability(CursedBladeCapability.CAPABILITY).map(data -> {
            return data.isTamed() || data.getTrust() > 0;
        }).orElse(false);
    }

    /**
     * Resets ownership, trust, taming, mood and targets, but keeps personality, accumulated damage
     * and prestige stacks. It then drops the CursedDisplay compound so old display values do not
     * remain.
     */
    public static void removeCurse(ItemStack stack) {
        if (!isCursed(stack)) return;
        setCursed(stack, false);
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            data.setCursed(false);
            data.setOwnerUUID(null);
            data.setTamerName("");
            data.setTrust(0);
            data.setTamed(false);
            data.setMood(ICursedBladeData.Mood.CALM);
            data.setRecentTargets(new ArrayList<>());
        });
        if (stack.func_77942_o()) {
            stack.func_77978_p().func_82580_o("CursedDisplay");
        }
    }

    public static ICursedBladeData.PersonalityType randomPersonality() {
        ICursedBladeData.PersonalityType[] types = ICursedBladeData.PersonalityType.values();
        return types[RANDOM.nextInt(types.length)];
    }

    /**
     * Builds a fresh compound on each call and replaces any previous CursedDisplay entry.
     * Personality and mood are stored with their colour prefix; the taming level is stored as its
     * plain name, derived from trust by getTamingLevel.
     */
    public static void syncDisplayData(ItemStack stack, ICursedBladeData data) {
        CompoundNBT display = new CompoundNBT();
        display.func_74778_a("Personality", data.getPersonality().getFormattedName());
        display.func_74768_a("Trust", data.getTrust());
        display.func_74757_a("Tamed", data.isTamed());
        display.func_74778_a("TamingLevel", data.getTamingLevel().getDisplayName());
        display.func_74778_a("Mood", data.getMood().getFormattedName());
        display.func_74778_a("TamerName", data.getTamerName());
        display.func_74768_a("PrestigeStacks", data.getPrestigeStacks());
        stack.func_196082_o().func_218657_a("CursedDisplay", display);
    }

    /**
     * Does nothing when the stack lacks the capability.
     */
    public static void syncDisplayData(ItemStack stack) {
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            syncDisplayData(stack, data);
        });
    }

    //damage dealt to any entity accumulates toward trust. every 100 dmg dealt = 1 trust. for tamed blades, does nothing.
    public static void onDamageDealt(ItemStack stack, float damage, PlayerEntity holder) {
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            if (data.isTamed()) return;
            // Example: 30 carried over plus 250 dealt gives 280, so whole is 2; 2 trust is added
            // and 80 is carried to the next hit.
            float accumulated = data.getAccumulatedDamageDealt() + damage;
            int whole = (int)(accumulated / DMG_DEALT_PER_TRUST);
            if (whole > 0) {
                // Only whole trust points leave the accumulator, so the remainder of small hits is
                // kept rather than lost.
                accumulated -= whole * DMG_DEALT_PER_TRUST;
                addTrustRaw(data, whole, holder);
                // LastModified is stamped only on hits that actually convert damage into trust.
                stack.func_196082_o().func_74772_a("LastModified", System.currentTimeMillis());
            }
            data.setAccumulatedDamageDealt(accumulated);
        });
    }

    //damage taken by the holder accumulates toward trust. every 100 dmg taken = 0.3 trust. for tamed blades, does nothing.
    public static void onDamageTaken(ItemStack stack, float damage, PlayerEntity holder) {
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            if (data.isTamed()) return;
            float accumulated = data.getAccumulatedDamageTaken() + damage;
            // Example: 400 accumulated gives 1.2, so whole is 1; about 333.3 damage is removed and
            // roughly 66.7 carries over.
            float trustFloat = (accumulated / DMG_TAKEN_PER_TRUST) * TRUST_PER_DMG_TAKEN;
            if (trustFloat >= 1.0f) {
                int whole = (int) trustFloat;
                // Dividing by the float TRUST_PER_DMG_TAKEN turns the whole points back into the
                // exact damage that earned them, so only that share is removed.
                accumulated -= whole / TRUST_PER_DMG_TAKEN * DMG_TAKEN_PER_TRUST;
                addTrustRaw(data, whole, holder);
                stack.func_196082_o().func_74772_a("LastModified", System.currentTimeMillis());
            }
            data.setAccumulatedDamageTaken(accumulated);
        });
    }

    /**
     * Fixed penalty of 10 trust, floored at 0 by removeTrustRaw; tamed blades are unaffected.
     */
    public static void onDeath(ItemStack stack, PlayerEntity holder) {
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            if (data.isTamed()) return;
            removeTrustRaw(data, 10);
            stack.func_196082_o().func_74772_a("LastModified", System.currentTimeMillis());
        });
    }

    /**
     * Smaller penalty of 5 trust. Callers decide when it applies, for example by testing
     * isNearDeath first.
     */
    public static void onNearDeath(ItemStack stack, PlayerEntity holder) {
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            if (data.isTamed()) return;
            removeTrustRaw(data, 5);
            stack.func_196082_o().func_74772_a("LastModified", System.currentTimeMillis());
        });
    }

    public static boolean isNearDeath(PlayerEntity player) {
        // The first reading must be positive and at most 5% of the second. Example: against 20 the
        // limit is 1.0, so 1 qualifies and 0 does not.
        return player.func_110143_aJ() > 0 && player.func_110143_aJ() <= player.func_110138_aP() * 0.05f;
    }

    /**
     * Clamps trust at 100. The step that reaches 100 tames the blade, records the holder's name,
     * calms it and announces its personality. Example: trust 98 plus 5 becomes 100 and tames the
     * blade. From then on, both this method and removeTrustRaw leave trust unchanged.
     */
    private static void addTrustRaw(ICursedBladeData data, int amount, PlayerEntity holder) {
        if (data.isTamed()) return;
        int newTrust = Math.min(100, data.getTrust() + amount);
        data.setTrust(newTrust);
        if (newTrust >= 100 && !data.isTamed()) {
            data.setTamed(true);
            data.setTamerName(holder.func_200200_C_().getString());
            data.setMood(ICursedBladeData.Mood.CALM);
            holder.func_146105_b(new net.minecraft.util.text.StringTextComponent("§d§lYou have tamed " +
                data.getPersonality().getFormattedName() + " §d§lblade!"), false);
        }
    }

    /**
     * Floors trust at 0; for example, trust 3 minus 10 becomes 0.
     */
    private static void removeTrustRaw(ICursedBladeData data, int amount) {
        if (!data.isTamed()) {
            data.setTrust(Math.max(0, data.getTrust() - amount));
        }
    }

    /**
     * Rounds fractional amounts up, so 0.2 adds 1 and 2.1 adds 3. Unlike removeTrust, it stamps
     * LastModified instead of rewriting CursedDisplay.
     */
    public static void addTrust(ItemStack stack, double amount, PlayerEntity holder) {
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            addTrustRaw(data, (int) Math.ceil(amount), holder);
            stack.func_196082_o().func_74772_a("LastModified", System.currentTimeMillis());
        });
    }

    /**
     * Rounds up like addTrust (1.5 removes 2) and then rewrites CursedDisplay from the updated
     * data.
     */
    public static void removeTrust(ItemStack stack, double amount) {
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            removeTrustRaw(data, (int) Math.ceil(amount));
            syncDisplayData(stack);
        });
    }

    public static boolean isCurseEligibleMob(net.minecraft.entity.LivingEntity entity) {
        return !entity.func_200600_R().func_220339_d().func_75599_d();
    }

    /**
     * Any item GradeHelper treats as a weapon qualifies; the grade only affects getCurseChance.
     */
    public static boolean canBeCursed(ItemStack stack) {
        return GradeHelper.isWeapon(stack);
    }

    /**
     * Having the ability unlocked is enough here; isVoiceOfAllThingsActive adds the equipped and
     * running checks.
     */
    public static boolean hasVoiceOfAllThings(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return false;

        return abilityData.hasUnlockedAbility(ModAbilities.VOICE_OF_ALL_THINGS.get());
    }

    /**
     * The ability must be equipped and its continuous state must read true. Missing ability data
     * or no matching slot gives false.
     */
    public static boolean isVoiceOfAllThingsActive(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return false;
        IAbility ability = findEquippedAbility(abilityData, ModAbilities.VOICE_OF_ALL_THINGS.get());
        if (ability == null) return false;
        return isContinuousAbilityActive(ability);
    }

    /**
     * Scans slots 0 to 11 and matches the core by identity. An exception from any slot lookup ends
     * the whole scan with null, so later slots are not checked.
     */
    private static IAbility findEquippedAbility(IAbilityData abilityData,
                                                AbilityCore<? extends IAbility> core) {
        for (int slot = 0; slot < 12; slot++) {
            IAbility ability;
            try {
                ability = abilityData.getEquippedAbility(slot);
            } catch (Exception ignored) {
                return null;
            }
            if (ability == null) continue;

            if (ability.getCore() == core) {
                return ability;
            }
        }
        return null;
    }

    /**
     * The first non-null component whose class has a public no-argument isContinuous returning a
     * Boolean decides the result. If no component does, the ability counts as inactive.
     */
    private static boolean isContinuousAbilityActive(IAbility ability) {
        for (AbilityComponent<?> component : ability.getComponents().values()) {
            if (component == null) continue;

            Boolean continuous = readBoolean(component, "isContinuous");
            if (continuous != null) {
                return continuous;
            }
        }
        return false;
    }

    // Per-class cache of the looked-up method; NONE marks classes without it
    private static final Map<Class<?>, Method>
        CONTINUOUS_METHODS = new ConcurrentHashMap<>();
    /**
     * Sentinel stored for classes that lack the method, because ConcurrentHashMap cannot hold null
     * values. Object.hashCode serves only as a non-null Method that a lookup by the boolean
     * method's name never returns.
     */
    private static final Method NONE;
    static {
        Method m = null;
        try { m = Object.class.getMethod("hashCode"); } catch (NoSuchMethodException ignored) {}
        NONE = m;
    }

    /**
     * The cache is keyed by class alone, so a class's entry holds whichever methodName was first
     * looked up; every caller here passes isContinuous. Two threads doing a first lookup at once
     * may both reflect and both put, storing the same result.
     */
    private static Boolean readBoolean(Object target, String methodName) {
        Class<?> cls = target.getClass();
        Method method = CONTINUOUS_METHODS.get(cls);
        if (method == null) {
            try {
                method = cls.getMethod(methodName);
            } catch (NoSuchMethodException e) {
                method = NONE;
            }
            CONTINUOUS_METHODS.put(cls, method);
        }
        if (method == NONE) return null;
        try {
            // Any invocation failure or non-Boolean return yields null, which
            // isContinuousAbilityActive treats as no answer before moving on to the next
            // component.
            Object result = method.invoke(target);
            return result instanceof Boolean ? (Boolean) result : null;
        } catch (Exception ignored) {
            return null;
        }
	}
}
