/*
 * Provides a passive tied to Sadistic cursed blades plus static helpers that turn a player's honor
 * into bleeding values. getHonor reads the honor capability and clamps it to [-5, 0].
 * getBleedDuration, getBleedAmplifier and getBleedChance map that value to ticks, amplifier and
 * probability, and applyBleed and applyBleedToSelf build a bleeding effect from the duration and
 * amplifier. SadisticBloodSlashAbility calls getHonor, getBleedDuration and getBleedAmplifier
 * directly. The passive's own use check only asks for a cursed stack.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.sadistic;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.data.honor.HonorCapability;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class SadisticBloodlustPassive extends PassiveAbility2 {
 
    private static final ResourceLocation ICON =
            new ResourceLocation("zitoenpiece", "textures/abilities/bloodlust.png");
 
    public static final AbilityCore<SadisticBloodlustPassive> INSTANCE = new AbilityCore.Builder<>("Bloodlust",
            JalverixAbilityCategories.getCursedWeapon(), AbilityType.PASSIVE, SadisticBloodlustPassive::new)
            .setIcon(ICON)
            .setUnlockCheck(SadisticBloodlustPassive::canUnlock)
            .build();
 
    public SadisticBloodlustPassive(AbilityCore<SadisticBloodlustPassive> core) {
        super(core);
 
        this.addCanUseCheck(this::canUseCheck);
    }
 
 
    // unlock requires Sadistic cursed blade
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity))
            return false;
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon))
            return false;
        return weapon.getCapability(CursedBladeCapability.CAPABILITY).map(d -> {
            return d.isCursed() && d.getPersonality() == ICursedBladeData.PersonalityType.SADISTIC;
        }).orElse(false);
    }
 
 
    // maps honor to bleed chance (lower honor = higher chance), tamed blades get a small bonus
    public static float getBleedChance(int honor, boolean isTamed) {
        // Example: honor -2 on a tamed blade gives 0.26 + 0.05 = 0.31. Honor -5, which getHonor
        // can return, falls to the default 0.50, or 0.55 when tamed, so the 1.0 cap is never
        // reached by these values.
        float base;
        switch (honor) {
            case -4: base = 0.42f; break;
            case -3: base = 0.34f; break;
            case -2: base = 0.26f; break;
            case -1: base = 0.18f; break;
            case 0:  base = 0.10f; break;
            default: base = 0.50f; break;
        }
        if (isTamed) base += 0.05f;
        return Math.min(base, 1.0f);
    }
 
    // maps honor [-4, 0] to bleed duration in ticks (higher infamy = longer bleed)
    public static int getBleedDuration(int honor) {
        // Steps by 20 ticks per honor point; -5 from getHonor lands on the default 160, which
        // continues that step.
        switch (honor) {
            case -4: return 140;
            case -3: return 120;
            case -2: return 100;
            case -1: return 80;
            case 0:  return 60;
            default: return 160;
        }
    }
 
    // maps honor to bleed amplifier (0-2)
    public static int getBleedAmplifier(int honor) {
        // Gives 0 for honor -1 and 0, 1 for -2 and -3, and 2 for -4 and -5.
        if (honor >= -1) return 0; // low infamy
        if (honor >= -3) return 1;
        return 2;                  // high infamy
    }
 
    // player's honor clamped to [-5, 0]
    public static int getHonor(PlayerEntity player) {
        // A player without the honor capability counts as 0, which maps to the mildest values: 60
        // ticks, amplifier 0, chance 0.10.
        return player.getCapability(HonorCapability.HONOR_CAP).map(d -> {
            return Math.max(-5, Math.min(0, d.getHonor()));
        }).orElse(0);
    }
 
    // applies bleeding to a target scaled by honor
    public static void applyBleed(LivingEntity target, int honor, boolean isTamed) {
        // Example: honor -3 gives 120 ticks at amplifier 1.
        target.func_195064_c(new EffectInstance(
                (Effect) ModEffects.BLEEDING.get(),
                getBleedDuration(honor),
                getBleedAmplifier(honor)));
    }
 
    // self-bleed scales inversely with honor
    // low honor = stronger self-bleed
    public static void applyBleedToSelf(PlayerEntity player, int honor, boolean isTamed) {
        // Example: honor -4 gives 140 + 40 = 180 ticks at min(2 + 1, 3) = 3; honor 0 gives 100
        // ticks at amplifier 1.
        player.func_195064_c(new EffectInstance(
                (Effect) ModEffects.BLEEDING.get(),
                getBleedDuration(honor) + 40,       // slightly longer than target bleed
                Math.min(getBleedAmplifier(honor) + 1, 3))); // bump amplifier up by one
    }
 
    /**
     * Checks only for a player holding a cursed stack; personality is checked at unlock, not on
     * each use.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return AbilityUseResult.fail(null);
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon))
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        return AbilityUseResult.success();
    }
}
