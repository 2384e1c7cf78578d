package net.Jalverix.zitoenpiece.mixin.hakichanges;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;

import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.EmotionSenseHelper;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.renderers.layers.AuraLayer;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Aura layer changes:
 *
 * - Entities within the viewer's aura sense range are always shown
 * - Players with suppressed Kenbunshoku flicker at ~65% visible for viewers who can sense
 *   through the suppression, and are hidden for everyone else
 * - Player aura color depends on faction and crew
 *
 * Visibility range scales with the aura sense sub-stat and emotion sense mastery tier.
 *
 * JalverixPiece - Kenbunshoku Emotion Sense: All-Haki Aura Visibility
 * JalverixPiece - Emotion Sense Mastery: Dynamic aura range
 */
@Mixin(value = AuraLayer.class, remap = false)
public class AuraLayerMixin {

    /**
     * ThreadLocal storage to pass the current entity being rendered to the color redirect.
     * This allows us to modify color only for player entities.
     */
    @Unique
    private static final ThreadLocal<LivingEntity> zitoenpiece$currentEntity = new ThreadLocal<>();

    // ==================== JalverixPiece Change: Emotion Sense Mastery ====================
    // Flicker timing: ~65% visible (13 ticks out of each 20-tick cycle)
    @Unique
    private static final int zitoenpiece$FLICKER_PERIOD_TICKS = 20;
    /**
     * Example: cycle positions 0 to 12 are visible and 13 to 19 hidden, giving 13 of every 20
     * ticks.
     */
    @Unique
    private static final int zitoenpiece$FLICKER_VISIBLE_TICKS = 13; // ~65%
    // ==================== END Emotion Sense Mastery ====================

    /**
     * JalverixPiece Change: Redirect distanceTo to limit the aura to the viewer's sense range
     * and to hide or flicker players with suppressed Kenbunshoku.
     * Entities in range appear at distance 0 (can be seen through walls).
     * Range scales with emotion sense mastery tier.
     */
    @Redirect(method = "func_225628_a_", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/entity/LivingEntity;distanceTo(Lnet/minecraft/entity/Entity;)F",
            remap = true))
    private float zitoenpiece$scaleAuraRangeWithSubStats(LivingEntity targetEntity, Entity otherEntity) {
        // The real distance is compared with the sense range below and is returned unchanged when
        // there is no local player.
        float actualDistance = targetEntity.func_70032_d(otherEntity);

        // Get the viewing player
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        // With no local player there is no viewer range to apply, so the unmodified distance is
        // returned.
        if (player == null) return actualDistance;

        // ==================== JalverixPiece Change: Emotion Sense Mastery ====================
        // Get aura sense range from sub-stat + mastery tier
        float scaledRange = HakiSubStatsHelper.getAuraSenseRange(player);
        float tierMultiplier = HakiMasteryHelper.getAuraRangeMultiplier(player);
        // Multipliers compound: a base range of 10 with a tier multiplier of 1.5, Goro and the
        // blind trait gives 10 × 1.5 × 4 × 2 = 120.
        scaledRange = scaledRange * tierMultiplier;

        // Goro Goro no Mi: quadruple range
        boolean hasGoro = DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.GORO_GORO_NO_MI);
        if (hasGoro) {
            scaledRange *= 4.0f;
        }
        // ==================== END Emotion Sense Mastery ====================

        // Blind trait: double range
        ITraitData traitData = TraitCapability.get(player);
        // With no trait data the range is left as it is.
        if (traitData != null && traitData.getTrait() == Trait.BLINDED) {
            scaledRange *= 2.0f;
        }

        // If beyond range, make it seem infinitely far (won't render)
        if (actualDistance > scaledRange) {
            return Float.MAX_VALUE;
        }

        // PLAYERS WITH SUPPRESSED KENBUNSHOKU: 65% FLICKER (65% of time = shown)
        // The flicker visibility is deterministic per-entity based on world time + entity UUID
        if (targetEntity instanceof PlayerEntity && KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(targetEntity)) {
            // Player can see through Kenbunshoku suppression
            if (EmotionSenseHelper.canSenseThroughSuppression(player, targetEntity)) {
                // Check if this entity should flicker-show this tick
                if (zitoenpiece$isFlickerVisible(targetEntity)) {
                    return 0.0f; // Visible this tick - render at origin distance
                } else {
                    return Float.MAX_VALUE; // Hidden this tick
                }
            }
            // Player can't see through suppression - completely hidden
            else {
                return Float.MAX_VALUE;
            }
        }

        // Non-player targets skip the suppression check, so inside the range only players can be
        // hidden.
        return 0.0f; // ALL OTHER ENTITIES IN RANGE = ALWAYS SHOWN at origin distance
    }

    /**
     * JalverixPiece - Kenbunshoku Emotion Sense Mastery: 65% Flicker for suppressed players
     *
     * Determines if an entity should render this tick for 65% flicker effect.
     * Uses world time + entity UUID bits to get deterministic behavior.
     *
     * Pattern: 13 ticks visible, 7 ticks hidden, repeating (20-tick cycle)
     * Each entity has a unique offset based on their UUID, so they don't all flicker together.
     *
     * @param target The entity being checked
     * @return true if the entity should be visible this tick
     */
    @Unique
    private boolean zitoenpiece$isFlickerVisible(LivingEntity target) {
        // A target without a world is always shown. Example: an offset of 7 at world time 100
        // gives (100 + 7) % 20 = 7, which is visible; at time 106 it gives 13, which is hidden.
        if (target.field_70170_p == null) return true;

        // Get current world time
        long time = target.field_70170_p.func_82737_E();

        // Use entity UUID bits for consistent per-entity offset
        // This ensures different entities flicker at different times
        long offset = Math.abs(target.func_110124_au().getLeastSignificantBits()) % zitoenpiece$FLICKER_PERIOD_TICKS;

        // Calculate position in flicker cycle
        long cyclePosition = (time + offset) % zitoenpiece$FLICKER_PERIOD_TICKS;

        // Visible if we're in the first 65% of the cycle
        return cyclePosition < zitoenpiece$FLICKER_VISIBLE_TICKS;
    }

    /**
     * Capture the current entity being rendered to use in color modification.
     */
    @Inject(method = "func_225628_a_", at = @At("HEAD"))
    private void zitoenpiece$captureEntity(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
                                           LivingEntity entity, float limbSwing, float limbSwingAmount,
                                           float partialTicks, float ageInTicks, float netHeadYaw, float headPitch,
                                           CallbackInfo ci) {
        // The ThreadLocal ties the captured entity to the rendering thread, so the color redirect
        // inside this same render call reads the right entity.
        zitoenpiece$currentEntity.set(entity);
    }

    /**
     * Clear the captured entity after rendering.
     */
    @Inject(method = "func_225628_a_", at = @At("RETURN"))
    private void zitoenpiece$clearEntity(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
                                         LivingEntity entity, float limbSwing, float limbSwingAmount,
                                         float partialTicks, float ageInTicks, float netHeadYaw, float headPitch,
                                         CallbackInfo ci) {
        // Removing at RETURN means no reference to the entity outlives this render call on the
        // thread.
        zitoenpiece$currentEntity.remove();
    }

    /**
     * Changes the player Haki aura color:
     * - ALLIES (same crew pirates, or both Marines, Revolutionaries or Bounty Hunters): #AA00FF (PURPLE - friendly)
     * - EVERYONE ELSE: #00FFFF (CYAN - neutral)
     *
     * This intercepts WyHelper.hexToRGB and passes a different color string.
     */
    @Redirect(method = "func_225628_a_", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/wypi/WyHelper;hexToRGB(Ljava/lang/String;)Ljava/awt/Color;"))
    private Color zitoenpiece$modifyAuraColor(String originalColor) {
        // A null value fails the instanceof check below and keeps the original color.
        LivingEntity entity = zitoenpiece$currentEntity.get();

        // Only modify color for player entities
        if (!(entity instanceof PlayerEntity)) {
            return WyHelper.hexToRGB(originalColor);
        }

        Minecraft mc = Minecraft.func_71410_x();
        PlayerEntity viewer = mc.field_71439_g; // Who is viewing
        PlayerEntity target = (PlayerEntity) entity; // Whose aura is being rendered

        // Null safety
        if (viewer == null) {
            return WyHelper.hexToRGB(originalColor);
        }

        IEntityStats viewerStats = EntityStatsCapability.get(viewer);
        IEntityStats targetStats = EntityStatsCapability.get(target);

        // If either side has no stats, faction cannot be compared, so the original color is kept.
        if (viewerStats == null || targetStats == null) {
            return WyHelper.hexToRGB(originalColor);
        }

        // Determine the color based on faction comparison
        String newColor = zitoenpiece$determinePlayerAuraColor(viewer, target, viewerStats, targetStats);
        return WyHelper.hexToRGB(newColor);
    }

    /**
     * FACTION/CREW COLOR LOGIC:
     *
     * STEP 1: Get faction variables (pirate, marine, revolutionary, bounty hunter)
     * STEP 2: Check if BOTH players are the SAME faction
     * STEP 3:
     *   - Both pirates = check if they're in the same CREW
     *     - If same crew: DARK PURPLE (#AA00FF) = Friendly
     *     - If different crew or no crew: LIGHT BLUE (#00FFFF) = Neutral
     *   - Both Marines, Revolutionaries or Bounty Hunters: DARK PURPLE (#AA00FF) = Friendly
     *   - Different faction: LIGHT BLUE (#00FFFF) = Neutral
     *
     * @param viewer The player viewing the scene
     * @param target The player whose aura is being rendered
     * @param viewerStats The viewer's entity stats
     * @param targetStats The target's entity stats
     * @return Color hex string: "#AA00FF" (dark purple for allies) or "#00FFFF" (light blue for neutral)
     */
    @Unique
    private String zitoenpiece$determinePlayerAuraColor(PlayerEntity viewer, PlayerEntity target,
                                                         IEntityStats viewerStats, IEntityStats targetStats) {
        // Color constants
        String ALLY_COLOR = "#AA00FF";   // Dark purple - FRIENDLY
        // Both strings go through WyHelper.hexToRGB, so they must stay in "#RRGGBB" form.
        String NEUTRAL_COLOR = "#00FFFF"; // Light blue (cyan) - NEUTRAL

        // STEP 1: Get faction for EACH player
        // Using the faction variables: isPirate, isMarine, isRevolutionary

        // Check if BOTH are the SAME faction
        boolean samePirateFaction = viewerStats.isPirate() && targetStats.isPirate();
        // The first shared faction in the order pirate, marine, revolutionary, bounty hunter
        // decides. A pair that is both pirates and bounty hunters gets the pirate crew rule and
        // can end up neutral.
        boolean sameMarineFaction = viewerStats.isMarine() && targetStats.isMarine();
        boolean sameRevolutionaryFaction = viewerStats.isRevolutionary() && targetStats.isRevolutionary();

        // Bounty Hunter faction
        boolean sameBountyHunterFaction = viewerStats.isBountyHunter() && targetStats.isBountyHunter();

        // STEP 2: Same faction detected - check for SAME CREW
        if (samePirateFaction) {
            // Both are Pirates - check if same crew
            ExtendedWorldData data = ExtendedWorldData.get(viewer.field_70170_p);
            // With no world data the crew check is skipped, and two pirates fall through to
            // neutral.
            if (data != null) {
                // Crews are compared as the same object. Two players who are both in no crew get
                // null and stay neutral.
                Crew viewerCrew = data.getCrewWithMember(viewer.func_110124_au());
                Crew targetCrew = data.getCrewWithMember(target.func_110124_au());

                // Same crew = DARK PURPLE (friendly)
                // Different crew = LIGHT BLUE (neutral - same faction but not crew mates)
                if (viewerCrew != null && targetCrew != null && viewerCrew == targetCrew) {
                    return ALLY_COLOR; // DARK PURPLE - same crew!
                }
            }
            // Same faction but different crew (or no crew)
            return NEUTRAL_COLOR; // LIGHT BLUE
        } else if (sameMarineFaction) {
            // Both are Marines - all marines are allies
            return ALLY_COLOR; // DARK PURPLE
        } else if (sameRevolutionaryFaction) {
            // Both are Revolutionaries - they're allies
            return ALLY_COLOR; // DARK PURPLE
        } else if (sameBountyHunterFaction) {
            // Both are Bounty Hunters - they're allies
            return ALLY_COLOR; // DARK PURPLE
        }

        // Different factions = LIGHT BLUE (neutral)
        return NEUTRAL_COLOR;
    }
}
