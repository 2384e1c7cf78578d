package net.Jalverix.zitoenpiece.blades.blackblade;

import java.util.UUID;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.df.IInfusedWeaponData;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.Jalverix.zitoenpiece.data.biography.BiographyCapability;
import net.Jalverix.zitoenpiece.data.biography.IBiographyData;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Central logic for the Black Blade system.
 * <p>
 * EXP Sources:
 * 1) Base EXP on attack while Imbuing is active (only against players or targets with enough Doriki)
 * 2) Kill confirmation bonus
 * 3) Streak multiplier — boosts EXP based on consecutive kills since last death
 * 4) Sustained imbuing drip — small passive tick for holding Imbuing
 */
public class BlackBladeUtils {

    public static final double MIN_TARGET_DORIKI = 3000.0;

    /** Base EXP added per imbued melee hit */
    private static final float HIT_BASE_EXP = 0.5f;

    /** Base EXP added on kill */
    private static final float KILL_BASE_EXP = 3.0f;

    /** Kill EXP is multiplied by this when the target is a player (PvP) */
    private static final float PLAYER_KILL_MULTIPLIER = 5.0f;

    /** Small passive EXP drip when holding Imbuing without hitting anything */
    private static final float SUSTAINED_IMBUING_EXP = 0.02f;

    /** Imbuing tier multipliers — higher haki tier = faster EXP gains */
    private static final float TIER_AWAKENED_MULT  = 1.0f;
    private static final float TIER_ADVANCED_MULT  = 1.5f;
    private static final float TIER_MASTERED_MULT  = 2.5f;

    /** Streak bonus: each consecutive kill adds this to the multiplier */
    private static final float STREAK_BONUS_PER_KILL = 0.05f; // +5% per kill
    private static final float STREAK_MAX_BONUS = 0.50f;      // cap at +50%

    /** Diminishing returns: hits on the same target start to decay after this many */
    private static final int DIMINISHING_START = 5;
    /** Multiplier decays per extra consecutive hit on same target (0.7 = 30% reduction each) */
    private static final float DIMINISHING_FACTOR = 0.7f;
    /** After this many consecutive hits on the same target, EXP drops to zero */
    private static final int DIMINISHING_CAP = 20;

    // ═════════════════════════════════════════════════════════════════
    // Checks
    // ═════════════════════════════════════════════════════════════════

    public static boolean canBecomeBlackBlade(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        if (!GradeHelper.isWeapon(stack)) return false;
        if (!GradeHelper.canBeGraded(stack)) return false;
        if (CursedBladeUtils.isCursed(stack)) return false;
        // A weapon counts as infused if either the stack tag or the capability says so, and either
        // one excludes it.
        if (stack.func_77942_o() && stack.func_77978_p().func_74767_n("IsInfusedWeapon")) return false;
        Boolean isInfused = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(IInfusedWeaponData::isInfused).orElse(false);
        if (isInfused) return false;
        return true;
    }

    public static boolean isBlackBlade(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        return stack.func_77942_o() && stack.func_77978_p().func_74767_n("IsBlackBlade");
    }

    public static boolean isImbuingActiveOnWeapon(PlayerEntity player) {
        ItemStack mainHand = player.func_184614_ca();
        if (mainHand.func_190926_b()) return false;
        // Only a non-empty main hand and active Imbuing are checked here.
        return HakiHelper.hasImbuingActive(player);
    }

    /**
     * Players qualify at any Doriki. Other entities need stats and at least MIN_TARGET_DORIKI,
     * inclusive.
     */
    public static boolean isQualifyingTarget(LivingEntity target) {
        if (target instanceof PlayerEntity) return true;
        IEntityStats stats = EntityStatsCapability.get(target);
        return stats != null && stats.getDoriki() >= MIN_TARGET_DORIKI;
    }

    // ═════════════════════════════════════════════════════════════════
    // EXP Hooks
    // ═════════════════════════════════════════════════════════════════

    /**
     * Called on every melee hit while Imbuing is active.
     * Grants base EXP scaled by Imbuing tier, repeated hits on the same target and kill streak.
     */
    public static void onImbuedHit(ItemStack weapon, PlayerEntity player, LivingEntity target) {
        // All gates run before the capability is read, so rejected hits leave the diminishing and
        // streak counters untouched.
        if (!canBecomeBlackBlade(weapon)) return;
        if (isBlackBlade(weapon)) return;
        if (!isImbuingActiveOnWeapon(player)) return;
        if (!isQualifyingTarget(target)) return;

        weapon.getCapability(BlackBladeCapability.CAPABILITY).ifPresent(data -> {
            // At tier 3 on a fresh target with streak 10: 0.5 × 2.5 × 1 × 1.5 = 1.875.
            float exp = HIT_BASE_EXP;
            exp *= getImbuingTierMultiplier(player);
            // This call also records the hit on the weapon's data, so it runs for every qualifying
            // hit, even ones whose final EXP ends up zero. Kills and passive ticks never touch
            // this count.
            exp *= getDiminishingMultiplier(data, target.func_110124_au());
            exp *= getStreakMultiplier(data);

            // Only the diminishing cap can bring the product to zero, since every other factor is
            // positive.
            if (exp > 0f) {
                addExp(weapon, data, exp, player);
            }
        });
    }

    /**
     * Called when an imbued hit kills a qualifying target.
     */
    public static void onImbuedKill(ItemStack weapon, PlayerEntity player, LivingEntity target) {
        if (!canBecomeBlackBlade(weapon)) return;
        if (isBlackBlade(weapon)) return;
        if (!isImbuingActiveOnWeapon(player)) return;
        if (!isQualifyingTarget(target)) return;

        weapon.getCapability(BlackBladeCapability.CAPABILITY).ifPresent(data -> {
            // A player kill at tier 3 with a full streak gives 3 × 5 × 2.5 × 1.5 = 56.25.
            float exp = KILL_BASE_EXP;
            if (target instanceof PlayerEntity) {
                exp *= PLAYER_KILL_MULTIPLIER;
            }
            exp *= getImbuingTierMultiplier(player);
            // The streak is read before the increment below, so each kill is paid at the streak it
            // started with: a third kill with streak 2 gets 1.10.
            exp *= getStreakMultiplier(data);

            // Increment kill streak
            data.setKillStreak(data.getKillStreak() + 1);

            if (exp > 0f) {
                addExp(weapon, data, exp, player);
            }
        });
    }

    /**
     * Called while Imbuing is active, even without attacking.
     * Provides a small passive EXP drip.
     */
    public static void onSustainedImbuingTick(ItemStack weapon, PlayerEntity player) {
        if (!canBecomeBlackBlade(weapon)) return;
        if (isBlackBlade(weapon)) return;
        if (!isImbuingActiveOnWeapon(player)) return;

        weapon.getCapability(BlackBladeCapability.CAPABILITY).ifPresent(data -> {
            // Only the tier applies here, with no target, streak or diminishing factor. Tier 3
            // gives 0.05 per call.
            float exp = SUSTAINED_IMBUING_EXP;
            exp *= getImbuingTierMultiplier(player);

            if (exp > 0f) {
                addExp(weapon, data, exp, player);
            }
        });
    }

    /**
     * Called when the player dies. Resets the kill streak.
     */
    public static void onPlayerDeath(ItemStack weapon) {
        // Only the streak on this one stack is reset; its EXP and target counters are kept.
        if (weapon.func_190926_b()) return;
        weapon.getCapability(BlackBladeCapability.CAPABILITY).ifPresent(data -> {
            data.setKillStreak(0);
        });
    }

    // ═════════════════════════════════════════════════════════════════
    // Multipliers
    // ═════════════════════════════════════════════════════════════════

    /** Higher Imbuing tier → more EXP per hit */
    private static float getImbuingTierMultiplier(PlayerEntity player) {
        int tier = HakiMasteryHelper.getImbuingTier(player);
        switch (tier) {
            case 1:  return TIER_AWAKENED_MULT;
            case 2:  return TIER_ADVANCED_MULT;
            case 3:  return TIER_MASTERED_MULT;
            // Any tier other than 1 to 3 halves the EXP.
            default: return 0.5f; // base tier
        }
    }

    /**
     * Streak multiplier: consecutive kills since last death grow the bonus.
     * Each kill adds +5%, capping at +50%.
     */
    private static float getStreakMultiplier(IBlackBladeData data) {
        // Ten kills reach the +50% cap (×1.5), and later kills add nothing. Streak 0 gives 1.0.
        float bonus = data.getKillStreak() * STREAK_BONUS_PER_KILL;
        bonus = Math.min(bonus, STREAK_MAX_BONUS);
        return 1.0f + bonus;
    }

    /**
     * Diminishing returns: hitting the same target repeatedly reduces effectiveness.
     * After DIMINISHING_START consecutive hits, each hit decays by DIMINISHING_FACTOR.
     * After DIMINISHING_CAP consecutive hits, returns 0.
     */
    private static float getDiminishingMultiplier(IBlackBladeData data, UUID targetUUID) {
        // The count grows only while the same target is hit. A different target, or the first one
        // (last UUID null), resets it to 1 at full value. Hits 1 to 5 give 1.0, hit 6 gives 0.7,
        // hit 7 gives 0.49, hit 19 about 0.007, and hit 20 onward gives 0.
        if (targetUUID.equals(data.getLastTargetUUID())) {
            int hits = data.getSameTargetHits() + 1;
            data.setSameTargetHits(hits);

            if (hits >= DIMINISHING_CAP) return 0f;
            if (hits > DIMINISHING_START) {
                return (float) Math.pow(DIMINISHING_FACTOR, hits - DIMINISHING_START);
            }
        } else {
            data.setLastTargetUUID(targetUUID);
            data.setSameTargetHits(1);
        }
        return 1f;
    }

    // ═════════════════════════════════════════════════════════════════
    // EXP Management
    // ═════════════════════════════════════════════════════════════════

    private static void addExp(ItemStack weapon, IBlackBladeData data, float exp, PlayerEntity player) {
        float newExp = data.getBlackBladeExp() + exp;
        data.setBlackBladeExp(newExp);

        // Reaching the threshold forges at once and the EXP is not reset. Once IsBlackBlade is on
        // the stack, the hooks stop granting more. A threshold of zero or below forges on the
        // first grant.
        if (newExp >= data.getBlackBladeThreshold()) {
            forgeBlackBlade(weapon, data, player);
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Forging
    // ═════════════════════════════════════════════════════════════════

    public static void forgeBlackBlade(ItemStack weapon, IBlackBladeData data, PlayerEntity player) {
        // The capability flag and the IsBlackBlade stack tag are separate, and isBlackBlade reads
        // only the tag set below.
        data.setBlackBlade(true);

        // ── Emperor achievement ──
        if (player instanceof ServerPlayerEntity) {
            EmperorAchievementData emperorData = EmperorAchievementData.get(
                    ((ServerPlayerEntity) player).func_71121_q());
            emperorData.recordBlackBladeForge(player.func_110124_au());
            // ── Biography tracking ──
            IBiographyData bio = BiographyCapability.get(player);
            if (bio != null) bio.addBlackBladeForged();
        }

        // Store forger identity
        data.setForgerUUID(player.func_110124_au());
        data.setForgerName(player.func_200200_C_().getString());

        // Mark the stack as a Black Blade
        weapon.func_196082_o().func_74757_a("IsBlackBlade", true);

        // Make the weapon unbreakable
        weapon.func_196082_o().func_74757_a("Unbreakable", true);

        // Reveal / auto-appraise the blade's quality grade
        if (!GradeHelper.isAppraised(weapon)) {
            // Non-smiths and players with no profession data appraise at level 5.
            int smithLevel = 5; // default appraisal level
            IProfessionData profData = ProfessionDataCapability.getNow(player);
            if (profData != null && profData.hasProfession()
                    && profData.getProfession().func_110623_a().equals("smith")) {
                smithLevel = profData.getProfessionLevel();
            }

            // Appraising first means the one-tier boost below starts from the revealed grade.
            WeaponGrade revealedGrade = GradeHelper.appraise(weapon, smithLevel,
                    player.func_110124_au().toString());
            player.func_146105_b(new StringTextComponent(TextFormatting.GRAY
                    + "The blade's true grade is revealed: "
                    + revealedGrade.getFormattedName() + TextFormatting.GRAY + "!"), false);
        }

        // Grade boost: raise the grade by one tier (SUPREME stays SUPREME)
        WeaponGrade currentGrade = GradeHelper.getGrade(weapon);
        WeaponGrade upgradedGrade = getNextGrade(currentGrade);
        // SUPREME maps to itself, so a supreme blade gets no upgrade message.
        if (upgradedGrade != currentGrade) {
            GradeHelper.setGrade(weapon, upgradedGrade);
            player.func_146105_b(new StringTextComponent(TextFormatting.LIGHT_PURPLE
                    + "The black blade's power elevates its grade from "
                    + currentGrade.getFormattedName() + TextFormatting.LIGHT_PURPLE
                    + " to " + upgradedGrade.getFormattedName() + TextFormatting.LIGHT_PURPLE + "!"), false);
        }

        // Chat celebration
        player.func_146105_b(new StringTextComponent("Your blade has become a Black Blade!"), false);
        player.func_146105_b(new StringTextComponent(
                TextFormatting.GRAY + "Forged by: " + TextFormatting.WHITE
                        + player.func_200200_C_().getString()), false);
    }

    /**
     * Returns the next grade tier up. SUPREME stays SUPREME.
     */
    private static WeaponGrade getNextGrade(WeaponGrade current) {
        switch (current) {
            case UNGRADED: return WeaponGrade.GRADE;
            case GRADE: return WeaponGrade.SKILLFUL;
            case SKILLFUL: return WeaponGrade.GREAT;
            case GREAT: return WeaponGrade.SUPREME;
            case SUPREME: return WeaponGrade.SUPREME;
            default: return current;
        }
    }
}
