/*
 * Defines a healing ability that works only while the player holds a weapon infused with the
 * phoenix fruit. Unlocking needs that fruit on the main-hand stack with acceptance of at least 75,
 * and every use re-checks both hands through findPhoenixWeapon. On use, the heal amount is scaled
 * by the found weapon's acceptance. It is applied to the caster alone or, on the func_213453_ef
 * branch, also to friendly-faction targets within range 7, and the cooldown grows with the number
 * of entities healed.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.phoenix;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HealComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;

/**
 * Saisei no Hono (Blue Fire) - Weapon Version
 * Heal with immense blue flames.
 * When used while crouching it will heal all allies in an AOE.
 * 
 * Higher acceptance = More heal
 */
public class PhoenixSaiseiWeaponAbility extends Ability
{
    /**
     * Compared with the infused stack's fruit id in canUnlock and isValidPhoenixWeapon; equals is
     * called on this constant, so a null fruit id simply fails the match.
     */
    public static final ResourceLocation PHOENIX_FRUIT = new ResourceLocation("mineminenomi", "tori_tori_no_mi_model_phoenix");
    
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/saisei_no_hono.png");
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "saisei_no_hono_weapon",
        new Pair[] { ImmutablePair.of("Heals with blue flames. Crouch for AOE. (Weapon)", null) });
    
    /**
     * Only entities passing the friendly-faction test are gathered by the area heal.
     */
    private static final TargetsPredicate TARGETS_CHECK = new TargetsPredicate().testFriendlyFaction();
    
    /**
     * The real cooldown is BASE_COOLDOWN plus COOLDOWN_PER_TARGET for each entity healed, caster
     * included, so the tooltip's base value is never the applied one: a solo heal gives 400 + 150
     * = 550.
     */
    private static final float BASE_COOLDOWN = 400.0F;
    private static final float COOLDOWN_PER_TARGET = 150.0F;
    /**
     * Used only for the tooltip and as the fallback when onUse finds no phoenix weapon; with a
     * weapon the amount comes from the acceptance formula instead.
     */
    private static final float HEAL_AMOUNT = 7.0F;
    private static final int REGEN_DURATION = 300;
    private static final int AOE_RANGE = 7;
    
    // Minimum acceptance to use
    private static final float MIN_ACCEPTANCE = 75.0F;
    
    /**
     * The unlock check ties availability of the ability to the held weapon.
     */
    public static final AbilityCore<PhoenixSaiseiWeaponAbility> INSTANCE = new AbilityCore.Builder<PhoenixSaiseiWeaponAbility>(
            "Saisei no Hono", 
            JalverixAbilityCategories.getDevilFruitWeapon(),
            PhoenixSaiseiWeaponAbility::new)
        .addDescriptionLine(DESCRIPTION)
        .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[] {
            AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(BASE_COOLDOWN),
            HealComponent.getTooltip(HEAL_AMOUNT),
            RangeComponent.getTooltip(AOE_RANGE, RangeComponent.RangeType.AOE) })
        .setIcon(ICON)
        .setUnlockCheck(PhoenixSaiseiWeaponAbility::canUnlock)
        .build();
    
    private final HealComponent healComponent;
    private final RangeComponent rangeComponent;
    
    /**
     * Registers the heal and range components and hooks the use check and use event; the
     * cooldownComponent used in onUse is inherited from Ability rather than created here.
     */
    public PhoenixSaiseiWeaponAbility(AbilityCore<PhoenixSaiseiWeaponAbility> core)
    {
        super(core);
        this.isNew = true;
        
        this.healComponent = new HealComponent(this);
        this.rangeComponent = new RangeComponent(this);
        
        this.addComponents(new AbilityComponent[] { this.healComponent, this.rangeComponent });
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUse);
    }
    
    /**
     * Looks only at the main-hand stack and ignores the guard-point state, unlike
     * findPhoenixWeapon, which skips guarded stacks and also accepts the off hand.
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity)) return false;
        
        PlayerEntity player = (PlayerEntity) entity;
        
        ItemStack mainHand = player.func_184614_ca();
        if (InfusedWeaponUtils.isInfused(mainHand))
        {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(mainHand);
            return PHOENIX_FRUIT.equals(fruitId) && InfusedWeaponUtils.getAcceptance(mainHand) >= MIN_ACCEPTANCE;
        }
        
        return false;
    }
    
    /**
     * Runs before each use and fails at the first failing test: non-players fail with no message,
     * then in order the func_204231_K check, no valid phoenix weapon in either hand, and
     * acceptance under 75, each with a red message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity))
        {
            return AbilityUseResult.fail(null);
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        
        if (player.func_204231_K())
        {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Cannot use underwater!"));
        }
        
        ItemStack weapon = findPhoenixWeapon(player);
        if (weapon == null)
        {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Phoenix weapon in hand!"));
        }
        
        // Check acceptance
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        // The message text hardcodes 75, so it has to be kept in step with MIN_ACCEPTANCE.
        if (acceptance < MIN_ACCEPTANCE)
        {
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need 75+ acceptance!"));
        }
        
        return AbilityUseResult.success();
    }
    
    /**
     * Computes the heal amount, heals one or many entities with particles, then starts a cooldown
     * sized by how many were healed.
     */
    private void onUse(LivingEntity entity, IAbility ability)
    {
        // Skips all work when field_72995_K is set, which also keeps the ServerWorld casts in the
        // particle loops valid.
        if (entity.field_70170_p.field_72995_K) return;
        
        int healed = 0;
        float healAmount = HEAL_AMOUNT;
        
        // Scale with acceptance
        if (entity instanceof PlayerEntity)
        {
            ItemStack weapon = findPhoenixWeapon((PlayerEntity) entity);
            if (weapon != null)
            {
                float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
                // Acceptance maps linearly onto a multiplier of a base of 10: at 75 the scale is
                // 0.7 + 0.15 = 0.85, healing 8.5; at 100 it is 0.9, healing 9.0.
                float scale = 0.7F + (acceptance / 100.0F) * 0.2F;
                healAmount = 10.0F * scale;
            }
        }
        
        // On this branch the caster is healed and counted first, then every ally from the range
        // search; with two allies healed becomes 3 and the cooldown 400 + 3 × 150 = 850. The 30
        // flame particles land in a 7-wide square around the caster, from its base up to 2 above.
        if (entity.func_213453_ef())
        {
            // AOE heal
            List<LivingEntity> allies = this.rangeComponent.getTargetsInArea(entity, AOE_RANGE, TARGETS_CHECK);
            
            // Heal self
            healTarget(entity, entity, healAmount);
            healed++;
            
            // Heal allies
            for (LivingEntity ally : allies)
            {
                healTarget(entity, ally, healAmount);
                healed++;
            }
            
            // Blue flame AOE effect
            for (int i = 0; i < 30; i++)
            {
                ((ServerWorld) entity.field_70170_p).func_195598_a(
                    ParticleTypes.field_239811_B_,
                    entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * AOE_RANGE,
                    entity.func_226278_cu_() + entity.field_70170_p.field_73012_v.nextDouble() * 2.0,
                    entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * AOE_RANGE,
                    0, 0.0, 0.1, 0.0, 1.0);
            }
        }
        else
        {
            // Single target - self
            healTarget(entity, entity, healAmount);
            // Assignment rather than increment, since healed is still 0 here, giving a cooldown of
            // 550.
            healed = 1;
        }
        
        // Cooldown
        float cooldown = BASE_COOLDOWN + (healed * COOLDOWN_PER_TARGET);
        // Started by hand here so its length can reflect the target count.
        this.cooldownComponent.startCooldown(entity, cooldown);
    }
    
    /**
     * Applies the component heal, a regeneration effect of duration 300 at amplifier 1, and eight
     * flame particles within half a block of the target horizontally and up to func_213302_cg
     * above its base; the cast assumes a server world, which onUse's early return ensures.
     */
    private void healTarget(LivingEntity caster, LivingEntity target, float amount)
    {
        // Instant heal
        this.healComponent.healTarget(caster, target, amount);
        
        // Regeneration
        target.func_195064_c(new EffectInstance(Effects.field_76428_l, REGEN_DURATION, 1));
        
        // Blue flame effect
        for (int i = 0; i < 8; i++)
        {
            ((ServerWorld) target.field_70170_p).func_195598_a(
                ParticleTypes.field_239811_B_,
                target.func_226277_ct_() + (target.field_70170_p.field_73012_v.nextDouble() - 0.5),
                target.func_226278_cu_() + target.field_70170_p.field_73012_v.nextDouble() * target.func_213302_cg(),
                target.func_226281_cx_() + (target.field_70170_p.field_73012_v.nextDouble() - 0.5),
                0, 0.0, 0.05, 0.0, 1.0);
        }
    }
    
    /**
     * The main hand wins when both hands qualify, so acceptance is then read from the main-hand
     * stack; null means neither hand holds a valid weapon, and both callers test for it.
     */
    private ItemStack findPhoenixWeapon(PlayerEntity player)
    {
        ItemStack mainHand = player.func_184614_ca();
        if (isValidPhoenixWeapon(mainHand)) return mainHand;
        
        ItemStack offHand = player.func_184592_cb();
        if (isValidPhoenixWeapon(offHand)) return offHand;
        
        return null;
    }
    
    /**
     * A stack counts only if it is infused, not in guard-point state, and infused with the phoenix
     * fruit; a stack without the capability is treated as having no active guard point through
     * orElse(false).
     */
    private boolean isValidPhoenixWeapon(ItemStack stack)
    {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        
        // Weapons with an active guard point don't count
        boolean isTransformed = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
            .map(data -> data.isGuardPointActive())
            .orElse(false);
        if (isTransformed) return false;
        
        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
        return PHOENIX_FRUIT.equals(fruitId);
    }
}
