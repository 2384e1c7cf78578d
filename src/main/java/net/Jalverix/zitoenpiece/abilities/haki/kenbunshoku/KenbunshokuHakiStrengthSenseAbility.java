package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import java.util.List;

import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Kenbunshoku Haki: Strength Sense (Active)
 * 
 * Spends Haki Overuse to scan nearby players and notable mobs, reporting
 * each presence level based on the target's Haki. Targets suppressed by
 * KenbunshokuHakiSuppressionAbility read as weak or are skipped.
 */
public class KenbunshokuHakiStrengthSenseAbility extends Ability {

    // Base Haki overuse cost per scan
    private static final float BASE_HAKI_COST = 200.0f;

    /**
     * Levels are declared in ascending order. FAINT and WEAK share white, and only OVERWHELMING is
     * red.
     */
    public enum PresenceLevel {
        FAINT("You sense a faint presence...", TextFormatting.WHITE),
        WEAK("You sense a weak presence...", TextFormatting.WHITE),
        INTERESTING("You sense an interesting presence...", TextFormatting.GREEN),
        STRONG("You sense a strong presence...", TextFormatting.YELLOW),
        POWERFUL("You sense a powerful presence...", TextFormatting.GOLD),
        OVERWHELMING("You sense an overwhelming presence...", TextFormatting.RED);

        private final String message;
        private final TextFormatting messageColor;

        PresenceLevel(String message, TextFormatting messageColor) {
            this.message = message;
            this.messageColor = messageColor;
        }

        public String getMessage() { return this.message; }
        /**
         * Returns the formatting code as a string so it can be prefixed directly to the message
         * text.
         */
        public String getMessageColor() { return this.messageColor.toString(); }
    }

    /**
     * Formats a single Strength Sense line consistently for all callers.
     */
    public static String buildPresenceMessage(LivingEntity target, boolean showDorikiLine, double distance) {
        // Suppressed targets yield 0%, so they always read as FAINT here.
        double hakiPct = getHakiPercentage(target);
        PresenceLevel level = determinePresenceLevel(hakiPct);
        String entityName = target.func_200200_C_().getString();
        String entityLabel;

        // Doriki is shown only when the flag is set and the stats exist. Otherwise the label is
        // just the name.
        if (showDorikiLine) {
            IEntityStats props = EntityStatsCapability.get(target);
            if (props != null) {
                entityLabel = "[" + entityName + " - " + String.format("%.0f", props.getDoriki()) + " Doriki]";
            } else {
                entityLabel = "[" + entityName + "]";
            }
        } else {
            entityLabel = "[" + entityName + "]";
        }

        // Distance is rounded to whole metres, so 12.6 prints as "13m away".
        return level.getMessageColor() + level.getMessage() + " " 
            + TextFormatting.WHITE + entityLabel 
            + TextFormatting.GRAY + " - " + String.format("%.0f", distance) + "m away";
    }

    /**
     * Gets the target's total Haki exp as a percentage of its max Haki exp.
     * 
     * Suppressed targets report 0%.
     */
    public static double getHakiPercentage(LivingEntity target) {
        if (target == null) return 0.0D;
        
        // Check if suppressed - suppressed entities show 0%
        if (KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(target)) {
            return 0.0D;
        }
        
        // Get the actual HakiData capability
        IHakiData hakiData = HakiDataCapability.get(target);
        if (hakiData == null) {
            return 0.0D;
        }
        
        double maxHakiExp = hakiData.getMaxHakiExp();
        // Guards division by zero. A max of zero or less reads as 0% rather than NaN or infinity.
        if (maxHakiExp <= 0) {
            return 0.0D;
        }
        
        // For example, total 450 and max 1000 give 45.0, which is INTERESTING. A total above max
        // exceeds 100 and still maps to OVERWHELMING.
        return (hakiData.getTotalHakiExp() / maxHakiExp) * 100.0D;
    }

    /**
     * Determines the presence level based on Haki percentage.
     * 
     * Only the highest-tier message uses red.
     */
    public static PresenceLevel determinePresenceLevel(double hakiPercentage) {
        // Each threshold is an inclusive lower bound: 89.99 is POWERFUL and 90.0 is OVERWHELMING.
        // Anything under 15, including negatives, is FAINT.
        if (hakiPercentage >= 90.0D) return PresenceLevel.OVERWHELMING;  // Unmissable danger
        if (hakiPercentage >= 70.0D) return PresenceLevel.POWERFUL;      // Powerful presence
        if (hakiPercentage >= 50.0D) return PresenceLevel.STRONG;        // A strong presence
        if (hakiPercentage >= 30.0D) return PresenceLevel.INTERESTING;   // Something worth watching
        if (hakiPercentage >= 15.0D) return PresenceLevel.WEAK;          // Low Haki
        return PresenceLevel.FAINT;                                      // Very low Haki
    }

    /**
     * Checks if an entity is a notable mob for Strength Sense.
     */
    public static boolean isTrackedMob(LivingEntity entity) {
        return StrengthSenseTargets.isNotable(entity);
    }

    /**
     * Willpower talent gate.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;

        return WillpowerDataCapability.get(player)
                .map(wp -> wp.isTalentUnlocked("ken_strength_sense"))
                .orElse(false);
    }

    /**
     * Returns true only when this target is suppressed for Kenbunshoku.
     */
    public static boolean isForcedWeak(LivingEntity target) {
        // This uses the Kenbun suppression check, not isSuppressedForStrengthSense, which the scan
        // uses to skip targets.
        return KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(target);
    }

    /**
     * Gets the value that should be displayed when scanning an entity.
     * 
     * If suppressed:
     * - Returns exactly 1.0 (forced weak) for ALL entities
     * 
     * Otherwise:
     * - Returns HakiData.getTotalHakiExp()
     */
    public static double getDisplayedStrength(LivingEntity target) {
        if (target == null) return 0.0D;
        
        // Check suppression
        if (KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(target)) {
            // Suppressed targets give 1.0 while targets without Haki data give 0.0, so the two
            // cases stay distinguishable.
            return 1.0D; // Forced minimum for all suppressed entities
        }
        
        IHakiData hakiData = HakiDataCapability.get(target);
        if (hakiData == null) {
            return 0.0D;
        }
        
        return hakiData.getTotalHakiExp();
    }

    public static AbilityCore<KenbunshokuHakiStrengthSenseAbility> getRegisteredCore() {
        return (AbilityCore) ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get();
    }

    /*
     * Ability Core registration
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "zitoenpiece", "kenbunshoku_haki_strength_sense",
            new Pair[]{ImmutablePair.of("Sense the strength level of other beings.", null),
            ImmutablePair.of("Press to scan nearby entities.", null)}
    );

    /*
     * Ability
     */
    public KenbunshokuHakiStrengthSenseAbility(AbilityCore<KenbunshokuHakiStrengthSenseAbility> core) {
        super(core);
        this.isNew = true;

        // Active ability - triggered through useEvent
        this.addCanUseCheck(HakiHelper::canEnableHaki);

        this.addUseEvent(this::useEvent);
    }

    /*
     * Active use event
     */
    private void useEvent(LivingEntity entity, IAbility ability) {
        if (this.cooldownComponent.isOnCooldown()) return;
        if (!(entity instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) entity;

        // Passive users get a notice and return without spending Haki or starting the cooldown.
        if (HakiMasteryHelper.hasPassiveStrengthSense(player)) {
            if (player instanceof ServerPlayerEntity) {
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.AQUA + "Strength Sense is now passive. It activates automatically."),
                        Util.field_240973_b_
                );
            }
            return;
        }

        IHakiData hakiData = HakiDataCapability.get(entity);
        if (hakiData == null) return;

        // Haki cost scaled by the sub-stat multiplier
        float actualHakiCost = BASE_HAKI_COST * HakiSubStatsHelper.getStrengthSenseCostMultiplier(entity);
        int currentHakiUsed = hakiData.getHakiOveruse();
        int maxHaki = hakiData.getMaxOveruse();
        // For example, max 1000 and 850 used leave 150, which is below the unscaled 200 cost, so
        // the scan is refused.
        int availableHaki = maxHaki - currentHakiUsed;

        // A cost exactly equal to the available Haki is allowed.
        if (availableHaki < actualHakiCost) {
            if (player instanceof ServerPlayerEntity) {
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.WHITE + "You do not have enough haki to use this ability!"),
                        Util.field_240973_b_
                );
            }
            return;
        }

        // Perform the scan
        performManualScan(player);

        // Consume Haki
        hakiData.alterHakiOveruse((int) actualHakiCost);

        // Start the scan cooldown
        int cooldownTicks = HakiSubStatsHelper.getStrengthSenseCooldown(entity);
        this.cooldownComponent.startCooldown(entity, cooldownTicks);
    }

    /**
     * Performs a manual one-shot scan of nearby players and notable mobs,
     * sending the player one line per sensed presence.
     * 
     * Scan range comes from the mastery helper.
     */
    private void performManualScan(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return;

        double scanRange = HakiMasteryHelper.getEffectiveStrengthSenseRange(player);
        // Comparing squared distances avoids a square root per entity.
        double RANGE_SQ = scanRange * scanRange;

        // The box query alone can return corner entities beyond scanRange. The squared-distance
        // filter cuts results to scanRange and keeps only players or notable mobs other than the
        // scanner.
        List<LivingEntity> nearby = player.field_70170_p.func_175647_a(
            LivingEntity.class,
            player.func_174813_aQ().func_186662_g(scanRange),
            ent -> ent != null && ent.func_70089_S() && ent != player && player.func_70068_e(ent) <= RANGE_SQ && (ent instanceof PlayerEntity || isTrackedMob(ent))
        );

        if (nearby.isEmpty()) {
            player.func_145747_a(
                new StringTextComponent(TextFormatting.GRAY + "You sense no significant presences nearby..."),
                Util.field_240973_b_
            );
            return;
        }

        // Read once per scan, so every line in one scan uses the same label format.
        boolean showDorikiLine = HakiMasteryHelper.canSeeDorikiAndOveruse(player);
        int sensedCount = 0;

        for (LivingEntity target : nearby) {
            // If every target is suppressed, the scan ends with the same "no presences" message as
            // an empty area.
            if (KenbunshokuHakiSuppressionAbility.isSuppressedForStrengthSense(target)) continue;

            String line = buildPresenceMessage(target, showDorikiLine, player.func_70032_d(target));
            player.func_145747_a(new StringTextComponent(line), Util.field_240973_b_);
            sensedCount++;
        }

        // Training progress counts only lines actually sent, and only for server players.
        if (sensedCount == 0) {
            player.func_145747_a(
                new StringTextComponent(TextFormatting.GRAY + "You sense no significant presences nearby..."),
                Util.field_240973_b_
            );
        } else if (player instanceof ServerPlayerEntity) {
            TrainingProgressHandler.onPresencesSensed((ServerPlayerEntity) player, sensedCount);
        }
    }

    @Override
    public ResourceLocation getIcon(PlayerEntity player) {
        return this.getCore().getIcon();
    }
}
