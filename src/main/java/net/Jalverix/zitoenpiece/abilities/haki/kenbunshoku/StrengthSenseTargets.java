package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.ITag;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Centralizes decisions about which entities show up on Kenbunshoku Strength
 * Sense, and estimates an entity's "power" from doriki, haki exp and max health.
 *
 * Tunable numbers live at the top as public statics — adjust these to dial
 * in how much each stat contributes to power and how "notable" vs "flavor"
 * mobs are filtered. Hand-curated overrides come from data files in
 * data/zitoenpiece/tags/entity_types/strength_sense_targets.json and
 * strength_sense_hidden.json, with legacy ResourceLocation-based checks
 * kept as a fallback.
 *
 * Players always register regardless of power.
 */
public final class StrengthSenseTargets {

    // ----- Tunables -----

    private static final ITag.INamedTag<EntityType<?>> ALWAYS_SENSED =
            EntityTypeTags.func_232896_a_("zitoenpiece:strength_sense_targets");
    /**
     * The hidden tag is checked before any opt-in, so a type tagged both ways is hidden.
     */
    private static final ITag.INamedTag<EntityType<?>> NEVER_SENSED =
            EntityTypeTags.func_232896_a_("zitoenpiece:strength_sense_hidden");

    // Legacy EntityType-keyed overrides.
    private static final Set<ResourceLocation> LEGACY_ALWAYS = new HashSet<>(Arrays.asList(
            new ResourceLocation("mineminenomi", "marine_vice_admiral"),
            new ResourceLocation("mineminenomi", "pirate_notorious_captain"),
            // Add your custom boss/NPC EntityType ids here.
            new ResourceLocation("zitoenpiece", "lala"),
            new ResourceLocation("zitoenpiece", "shanks"),
            new ResourceLocation("zitoenpiece", "mihawk"),
            new ResourceLocation("zitoenpiece", "figarland_shamrock")
    ));

    // How much doriki / haki exp / max health add to a mob's power score.
    // Raise one to favor that signal when deciding "is this thing worth
    // sensing?" — e.g. raise HAKI_WEIGHT when a mod distributes haki exp.
    public static float DORIKI_WEIGHT = 1.0f;
    public static float HAKI_WEIGHT = 0.25f;
    /**
     * For plain mobs health dominates: 100 max health alone gives 500, which meets
     * NOTABLE_THRESHOLD.
     */
    public static float HEALTH_WEIGHT = 5.0f;

    // Minimum blended power for a mob to show up on the sense at all. Mobs
    // whose EntityType is tagged or in LEGACY_ALWAYS skip this check; lower
    // it if your bosses aren't registering.
    public static float NOTABLE_THRESHOLD = 500.0f;

    private StrengthSenseTargets() {}

    // ----- Query -----

    /**
     * Whether an entity is allowed to register on the sense at all. Players
     * always pass. Hand-curated overrides win next. Otherwise power must
     * reach NOTABLE_THRESHOLD.
     */
    public static boolean isNotable(LivingEntity entity) {
        // Null or dead entities never register, players included.
        if (entity == null || !entity.func_70089_S()) return false;
        if (entity instanceof PlayerEntity) return true;

        EntityType<?> type = entity.func_200600_R();

        // NEVER_SENSED wins over everything else.
        if (isTagged(NEVER_SENSED, type)) return false;

        // Authored "always sense this even if tiny" opt-in.
        if (isTagged(ALWAYS_SENSED, type)) return true;

        // Legacy safety net for existing hand-tuned bosses.
        ResourceLocation id = EntityType.func_200718_a(type);
        // Checked after both tags, so NEVER_SENSED also overrides these ids.
        if (id != null && LEGACY_ALWAYS.contains(id)) return true;

        // Default: power threshold.
        return computePower(entity) >= NOTABLE_THRESHOLD;
    }

    /**
     * Safe tag lookup — any exception is treated as "not tagged".
     */
    private static boolean isTagged(ITag.INamedTag<EntityType<?>> tag, EntityType<?> type) {
        // Any exception counts as untagged, leaving the decision to the later checks.
        try {
            return tag.func_230235_a_(type);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Weighted power score. Entities without doriki or haki exp still count
     * their max health — so a plain zombie's blended power is just
     * HEALTH_WEIGHT * 20 = 100.
     */
    public static float computePower(LivingEntity entity) {
        if (entity == null) return 0;
        float doriki = 0;
        // A missing stats or haki capability contributes 0; only max health is always counted.
        IEntityStats stats = EntityStatsCapability.get(entity);
        if (stats != null) doriki = (float) stats.getDoriki();

        float hakiExp = 0;
        IHakiData haki = HakiDataCapability.get(entity);
        if (haki != null) hakiExp = haki.getTotalHakiExp();

        float health = entity.func_110138_aP();

        // Example: 1000 doriki, 2000 haki exp and 40 health give 1000 + 500 + 200 = 1700.
        return doriki * DORIKI_WEIGHT
                + hakiExp * HAKI_WEIGHT
                + health * HEALTH_WEIGHT;
    }

    /**
     * Ratio of target's power to viewer's power. >1 means the viewer is
     * weaker; <1 means the viewer is stronger. Returns 2.0 when the viewer's
     * power is not positive.
     */
    public static float getPowerRatio(LivingEntity target, LivingEntity viewer) {
        float viewerPower = computePower(viewer);
        // A viewer power of zero or below returns 2.0 instead of dividing. A target with zero
        // power yields 0.
        if (viewerPower <= 0) return 2.0f;
        return computePower(target) / viewerPower;
    }
}
