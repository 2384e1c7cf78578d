/*
 * Computes a damage multiplier for a cursed-blade wielder that grows with the number of nearby
 * opponents. getDamageMultiplier is static and is meant to be called from outside this ability. It
 * returns a per-player cached value for up to 10 ticks and otherwise rescans the area. The ability
 * instance itself adds only a use check.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.chaotic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

public class ChaoticOutnumberedFuryPassive extends PassiveAbility2 {

    /**
     * Bonuses are fractions added to 1. For example, two enemy players plus five hostile mobs give
     * 0.10 + 0.05, so the multiplier is 1.15.
     */
    public static final float BONUS_PER_PLAYER  = 0.05f;
    public static final float BONUS_PER_MOB     = 0.01f;
    public static final float MAX_BONUS         = 0.25f;
    public static final float RANGE             = 10f;


    private static final ResourceLocation ICON = new ResourceLocation("zitoenpiece", "textures/abilities/outnumbered_fury.png");

    public static final AbilityCore<ChaoticOutnumberedFuryPassive> INSTANCE = new AbilityCore.Builder<>(
        "Outnumbered Fury",
        JalverixAbilityCategories.getCursedWeapon(),
        AbilityType.PASSIVE,
        ChaoticOutnumberedFuryPassive::new)
        .setIcon(ICON)
        .setUnlockCheck(ChaoticOutnumberedFuryPassive::canUnlock)
        .build();


    /**
     * A static map shared by every player and world, keyed by player UUID. Each recompute
     * overwrites that player's entry.
     */
    private static final Map<UUID, CachedBonus> CACHE = new HashMap<>();
    private static final int CACHE_TICKS = 10; // 0.5 s

    public ChaoticOutnumberedFuryPassive(AbilityCore<ChaoticOutnumberedFuryPassive> core) {
        super(core);
        this.addCanUseCheck(this::canUseCheck);
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) return false;
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(d -> {
                return d.isCursed()
                    && d.getPersonality() == ICursedBladeData.PersonalityType.CHAOTIC;
            })
            .orElse(false);
    }

    public static float getDamageMultiplier(PlayerEntity player) {
        long now = player.field_70170_p.func_82737_E();
        CachedBonus cached = CACHE.get(player.func_110124_au());
        // For example, a value computed at game tick 100 is reused through tick 109 and recomputed
        // at tick 110.
        if (cached != null && now - cached.tick < CACHE_TICKS) return cached.multiplier;

        float multiplier = compute(player);
        CACHE.put(player.func_110124_au(), new CachedBonus(now, multiplier));
        return multiplier;
    }

    private static float compute(PlayerEntity player) {
        // The player's bounding box is grown by RANGE blocks on every side, so the search is a
        // box, not a sphere.
        AxisAlignedBB box = player.func_174813_aQ().func_186662_g(RANGE);
        float bonus = 0f;

        List<LivingEntity> nearby = player.field_70170_p.func_217357_a(
            LivingEntity.class, box);

        for (LivingEntity e : nearby) {
            // The player and entities that are no longer alive are skipped.
            if (e == player || !e.func_70089_S()) continue;

            if (e instanceof PlayerEntity) {
                PlayerEntity other = (PlayerEntity) e;
                // If the player has no team, every other player counts as an opponent.
                if (player.func_96124_cp() != null && player.func_96124_cp().equals(other.func_96124_cp()))
                    continue; // same team — skip
                bonus += BONUS_PER_PLAYER;
            } else if (e instanceof MobEntity) {
                // only non-friendly mob categories count
                if (!e.func_200600_R().func_220339_d().func_75599_d()) {
                    bonus += BONUS_PER_MOB;
                }
            }
        }

        // Example: 3 players and 12 hostile mobs sum to 0.27, which the cap cuts to 0.25, giving
        // 1.25.
        return 1f + Math.min(bonus, MAX_BONUS);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        // Only the curse test applies here; personality is checked just at unlock.
        if (!CursedBladeUtils.isCursed(entity.func_184614_ca()))
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        return AbilityUseResult.success();
    }

    private static class CachedBonus {
        final long tick;
        final float multiplier;
        CachedBonus(long tick, float multiplier) { this.tick = tick; this.multiplier = multiplier; }
    }
}
