package net.Jalverix.zitoenpiece.blades.cursedblades.hungering;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Haki Drain — Passive for the Hungering personality.
 * Provides helpers that raise the Haki Overuse of a hit target and of the
 * player by 5% of their maximum Haki Overuse.
 */
public class HungeringHakiDrainPassive extends PassiveAbility2 {

    /** Chance (0-1) for any hit to trigger the drain. */
    public static final float DRAIN_CHANCE     = 0.05F; // 5%
    /** Fraction of max Haki Overuse drained from the hit target and from the player. */
    public static final float DRAIN_PERCENT    = 0.05F; // 5%

    private static final ResourceLocation ICON = new ResourceLocation("zitoenpiece", "textures/abilities/hunger.png");

    public static final AbilityCore<HungeringHakiDrainPassive> INSTANCE =
            new AbilityCore.Builder("Haki Drain", JalverixAbilityCategories.getCursedWeapon(), AbilityType.PASSIVE, HungeringHakiDrainPassive::new)
                    .setIcon(ICON)
                    .setUnlockCheck(HungeringHakiDrainPassive::canUnlock)
                    .build();

    public HungeringHakiDrainPassive(AbilityCore<HungeringHakiDrainPassive> core) {
        super(core);
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Unlike Devouring Edge, unlocking needs no taming, only a cursed Hungering blade.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack stack = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) return false;
        return stack.getCapability(CursedBladeCapability.CAPABILITY)
                .map(cap -> cap.isCursed()
                        && cap.getPersonality() == ICursedBladeData.PersonalityType.HUNGERING)
                .orElse(false);
    }

    /**
     * Drains the target's Haki Overuse.
     *
     * @param target the entity that was hit
     * @return whether the target had Haki data to drain
     */
    public static boolean tryDrainTarget(LivingEntity target) {
        // Drain the target's Haki Overuse
        IHakiData tHaki = HakiDataCapability.get(target);
        // Returns false for missing data or a non-positive max, leaving the target untouched.
        if (tHaki == null) return false;
        int max = tHaki.getMaxOveruse();
        if (max <= 0) return false;
        // Raises the target's overuse by 5% of its max, at least 1: max 100 gives 5, and max 10
        // gives 0.5, truncated to 0, raised to 1.
        tHaki.alterHakiOveruse(Math.max(1, (int)(max * DRAIN_PERCENT)));
        return true;
    }

    /**
     * Drains the player's own Haki Overuse.
     *
     * @param player the player whose hit triggered the drain
     */
    public static void drainSelf(PlayerEntity player) {
        IHakiData haki = HakiDataCapability.get(player);
        if (haki == null) return;
        int max = haki.getMaxOveruse();
        if (max <= 0) return;
        // Same floor as tryDrainTarget. This adds to the player's own overuse, the same direction
        // as the target's drain, not a relief.
        int selfDrain = Math.max(1, (int)(max * DRAIN_PERCENT));
        haki.alterHakiOveruse(selfDrain);
    }

    /**
     * Only the cursed blade is checked here; personality is checked at unlock only.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        ItemStack stack = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack))
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        return AbilityUseResult.success();
    }
}
