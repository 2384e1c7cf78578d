/*
 * Declares a passive prestige ability for a proud cursed blade, unlocked by holding one in the
 * main hand at any trust. getDamageMultiplier turns a prestige stack count into a multiplier of 1%
 * per stack, capped at 20 stacks. The use check only needs a cursed blade in the main hand and
 * does not check personality. The counter and Ichimonji abilities read the same stack count from
 * the blade but add flat damage instead of using this multiplier.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.proud;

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

/**
 * Proud Blade Prestige Passive
 * 
 * Prestige stacks (max 20) grant a scaling damage multiplier.
 */
public class ProudPrestigePassive extends PassiveAbility2 {
    
    /**
     * Caps only the stack count used in getDamageMultiplier; the stored stack value is not limited
     * here.
     */
    public static final int MAX_STACKS = 20;
    /**
     * Each stack adds one percent, so the full 20 stacks give a 1.2 multiplier.
     */
    public static final float DAMAGE_PER_STACK = 0.01F;
    
    private static final ResourceLocation ICON = new ResourceLocation(
        "mineminenomi", "textures/abilities/idle_command.png"
    );
    
    public static final AbilityCore<ProudPrestigePassive> INSTANCE = new AbilityCore.Builder<ProudPrestigePassive>(
        "Prestige", 
        JalverixAbilityCategories.getCursedWeapon(),
        AbilityType.PASSIVE,
        ProudPrestigePassive::new
    )
    .setIcon(ICON)
    .setUnlockCheck(ProudPrestigePassive::canUnlock)
    .build();
    
    public ProudPrestigePassive(AbilityCore<ProudPrestigePassive> core) {
        super(core);
        this.addCanUseCheck(this::canUseCheck);
    }
    
    /**
     * Needs a player holding a blade that passes isCursed and whose capability reports cursed and
     * PROUD; a missing capability yields false.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) return false;
        
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(data -> data.isCursed() && data.getPersonality() == ICursedBladeData.PersonalityType.PROUD)
            .orElse(false);
    }
    
    /**
     * Stacks above MAX_STACKS are capped first, e.g. 25 becomes 20 and gives 1.2, while 0 gives
     * 1.0; values below zero are not raised, so -5 gives 0.95.
     */
    public static float getDamageMultiplier(int stacks) {
        int capped = Math.min(stacks, MAX_STACKS);
        return 1.0F + (capped * DAMAGE_PER_STACK);
    }
    
    /**
     * Players only; a cursed main-hand item is enough, with no personality or trust check unlike
     * canUnlock.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) {
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        }
        
        return AbilityUseResult.success();
    }
}
