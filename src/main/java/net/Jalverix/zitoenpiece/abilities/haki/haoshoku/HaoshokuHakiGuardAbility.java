/*
 * Builds a timed counter stance paid for with Haki overuse. useEvent charges the overuse cost for
 * players, opens the continuous window if it is not already open and restarts the cooldown. While
 * the window is open, damageTakenEvent intercepts incoming damage and hands the first hit from a
 * living attacker to onCounterActivate, which pushes, stuns and silences that attacker. When
 * Mastery allows, disableAttackerHaki then walks the attacker's equipped and passive Haki
 * abilities through tryDisableAbility. Every cost, duration and strength is a sub-stat value
 * scaled by a Mastery tier multiplier.
 */
package net.Jalverix.zitoenpiece.abilities.haki.haoshoku;

import java.util.Optional;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.util.Lazy;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireAbilityComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Haoshoku Haki: Guard Ability
 * 
 * Activates a counter-stance. The next hit from a living attacker is blocked,
 * ends the stance, and applies knockback + stun + ability disruption to the attacker,
 * plus a Haki disable when the Mastery tier allows it.
 */
public class HaoshokuHakiGuardAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "haoshoku_haki_guard",
        new Pair[] {
            ImmutablePair.of("A counter ability that pushes enemies back with", null),
            ImmutablePair.of("a Conqueror's Haki-infused sweep.", null)
        });
    
    /**
     * Overuse cost before scaling; with a sub-stat multiplier of 1.0 and a Mastery multiplier of
     * 0.8 the charge is 400.
     */
    private static final float BASE_HAKI_DRAIN = 500F;
    /**
     * Defers reading the infusion ability's core until the first get, which happens in the
     * constructor.
     */
    private static final Lazy<AbilityCore<?>> INFUSION_CORE = Lazy.of(() -> HaoshokuHakiInfusionAbility.INSTANCE);
    private final ContinuousComponent continuousComponent;
    private final DamageTakenComponent damageTakenComponent;
    private final RequireAbilityComponent requireAbilityComponent;
    
    public HaoshokuHakiGuardAbility(AbilityCore<HaoshokuHakiGuardAbility> core)
    {
        super(core);
        this.isNew = true;
        // The window length is chosen on each use in useEvent; of the three callbacks only the
        // start event acts, playing the guard sound.
        this.continuousComponent = (new ContinuousComponent(this, true))
                .addStartEvent(this::startCounterEvent)
                .addTickEvent(this::duringCounterEvent)
                .addEndEvent(this::endCounterEvent);
        // Routes damage events on the user through damageTakenEvent so the stance can cancel a
        // hit.
        this.damageTakenComponent = (new DamageTakenComponent(this)).addOnAttackEvent(this::damageTakenEvent);
        // Declares an active Haoshoku infusion as a requirement of this ability.
        this.requireAbilityComponent = new RequireAbilityComponent(this,
                new RequireAbilityComponent.CheckData(INFUSION_CORE.get(), RequireAbilityComponent.IS_ACTIVE));
        this.addComponents(continuousComponent, damageTakenComponent, requireAbilityComponent);
        // Activation is also gated by the library's general Haki enable check.
        this.addCanUseCheck(HakiHelper::canEnableHaki);
        this.addUseEvent(this::useEvent);
    }
    
    // ====== STATIC ACCESSORS FOR TALENT SYSTEM ======
    
    /**
     * Check if player can unlock this ability via talent tree
     */
    public static boolean canUnlock(LivingEntity user)
    {
        if (!(user instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) user;
        return WillpowerDataCapability.get(player).map(wp -> 
            wp.isTalentUnlocked("hao_guard")
        ).orElse(false);
    }
    
    /**
     * Get the registered core for talent tree purchase
     */
    public static AbilityCore<HaoshokuHakiGuardAbility> getRegisteredCore()
    {
        return ModAbilities.HAOSHOKU_HAKI_GUARD.get();
    }
    
    private void useEvent(LivingEntity entity, IAbility ability)
    {
        // Returns early while on cooldown, before any overuse is charged.
        if (this.cooldownComponent.isOnCooldown()) return;
        
        boolean canProceed = false;
        if (entity instanceof PlayerEntity)
        {
            // A player without Haki data cannot pay, so they get neither the stance nor a
            // cooldown.
            IHakiData haki = HakiDataCapability.get(entity);
            if (haki != null)
            {
                int currentOveruse = haki.getHakiOveruse();
                int maxOveruse = haki.getMaxOveruse();
                
                // Apply Mastery tier multiplier to drain
                float drainMultiplier = HakiMasteryHelper.getGuardDrainTierMultiplier(entity);
                float hakiDrain = BASE_HAKI_DRAIN * HakiSubStatsHelper.getGuardDrainMultiplier(entity) * drainMultiplier;
                
                // The total must stay strictly below the limit: at 700 of 1000 overuse, a 400 cost
                // would reach 1100 and is refused, leaving no stance and no cooldown.
                if (currentOveruse + hakiDrain < maxOveruse)
                {
                    // The cost is truncated to an int before it is added to overuse.
                    haki.alterHakiOveruse((int) hakiDrain);
                    canProceed = true;
                }
            }
        }
        else
        {
            // Non-player users skip the overuse cost entirely.
            canProceed = true;
        }
        
        if (canProceed)
        {
            // Using the ability again while a window is open does not extend that window, but it
            // still charges overuse and restarts the cooldown below.
            if (!continuousComponent.isContinuous())
            {
                // Apply Mastery tier multiplier to counter window
                float windowMultiplier = HakiMasteryHelper.getGuardCounterWindowTierMultiplier(entity);
                // Window length in ticks: sub-stat duration times the Mastery multiplier,
                // truncated.
                int counterDuration = (int) (HakiSubStatsHelper.getGuardCounterDuration(entity) * windowMultiplier);
                continuousComponent.triggerContinuity(entity, counterDuration);
            }
            
            // Apply Mastery tier multiplier to cooldown
            float cooldownMultiplier = HakiMasteryHelper.getGuardCooldownTierMultiplier(entity);
            int cooldown = (int) (HakiSubStatsHelper.getGuardCooldown(entity) * cooldownMultiplier);
            cooldownComponent.startCooldown(entity, cooldown);
        }
    }
    
    private void startCounterEvent(LivingEntity entity, IAbility ability)
    {
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.HAKI_GUARD.get(),
                SoundCategory.PLAYERS, 1.5F, 0.8F);
    }
    
    private void duringCounterEvent(LivingEntity entity, IAbility ability)
    {
    }
    
    private void endCounterEvent(LivingEntity entity, IAbility ability)
    {
    }
    
    private float damageTakenEvent(LivingEntity entity, IAbility ability, DamageSource source, float value)
    {
        // Outside the window, damage passes through unchanged.
        if (!continuousComponent.isContinuous())
        {
            return value;
        }
        
        // Only hits whose true source is living trigger the counter; fall, fire and other
        // sourceless damage pass through and keep the window open.
        if (source.func_76346_g() instanceof LivingEntity)
        {
            // Block the hit from a living attacker entirely
            onCounterActivate(entity, source);
            // The window closes right after the counter, so one window blocks only one hit.
            this.continuousComponent.stopContinuity(entity);
            return 0.0F;
        }
        
        return value;
    }
    
    private void onCounterActivate(LivingEntity entity, DamageSource source)
    {
        // The attacker is derived again here; if it is null, only the release sound plays.
        LivingEntity attacker = source.func_76346_g() instanceof LivingEntity ? (LivingEntity) source.func_76346_g() : null;
        if (attacker != null)
        {
            // Apply Mastery tier multiplier to knockback
            float knockbackMultiplier = HakiMasteryHelper.getGuardKnockbackTierMultiplier(entity);
            float knockbackStrength = HakiSubStatsHelper.getGuardKnockback(entity) * knockbackMultiplier;
            // Horizontal vector from the user to the attacker, normalised and scaled by knockback
            // strength, so height difference does not affect the push.
            Vector3d velocity = new Vector3d(
                    attacker.func_226277_ct_() - entity.func_226277_ct_(),
                    0.0,
                    attacker.func_226281_cx_() - entity.func_226281_cx_())
                    .func_72432_b()
                    .func_186678_a(knockbackStrength);
            // Vertical motion is fixed at 1.0 whatever the knockback strength, which lifts the
            // attacker.
            AbilityHelper.setDeltaMovement(attacker, velocity.field_72450_a, 1.0, velocity.field_72449_c);
            
            // Apply Mastery tier multiplier to stun duration
            float stunMultiplier = HakiMasteryHelper.getGuardStunTierMultiplier(entity);
            int stunDuration = (int) (HakiSubStatsHelper.getGuardStunDuration(entity) * stunMultiplier);
            // The ability-off duration shares the stun multiplier, so both effects scale together
            // with Mastery.
            int abilityOffDuration = (int) (HakiSubStatsHelper.getGuardAbilityOffDuration(entity) * stunMultiplier);
            
            attacker.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), stunDuration, 0, false, false));
            // Ability-off is applied at amplifier 1; both effects are non-ambient with their
            // particles hidden.
            attacker.func_195064_c(new EffectInstance(ModEffects.ABILITY_OFF.get(), abilityOffDuration, 1, false, false));
            
            // Disable attacker's Haki abilities when the Mastery tier allows it
            if (HakiMasteryHelper.canGuardDisableHaki(entity))
            {
                disableAttackerHaki(attacker, entity);
            }
        }
        
        // The release sound plays whenever a counter fires, even if no attacker was resolved.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.HAKI_RELEASE_SFX.get(),
                SoundCategory.PLAYERS, 5.0F, 0.5F);
    }
    
    /**
     * Disable attacker's Haki abilities for a duration based on the guard user's Mastery tier.
     */
    private void disableAttackerHaki(LivingEntity attacker, LivingEntity guardUser)
    {
        // Ability data is changed only on the server side.
        if (attacker.field_70170_p.field_72995_K) return;
        
        IAbilityData attackerData = AbilityDataCapability.get(attacker);
        if (attackerData == null) return;
        
        // Get duration based on guard user's Mastery tier
        float disableDuration = HakiMasteryHelper.getGuardHakiDisableDuration(guardUser);
        
        // Counts abilities actually disabled or put on cooldown, to decide whether to warn the
        // attacker.
        int disabledCount = 0;
        
        // Try to disable equipped Haki abilities
        for (IAbility equipped : attackerData.getEquippedAbilities())
        {
            // Only abilities in the Haki category are touched; the other equipped abilities stay
            // usable.
            if (isHakiAbility(equipped))
            {
                disabledCount += tryDisableAbility(equipped, attacker, disableDuration);
            }
        }
        
        // Try to disable passive Haki abilities
        for (IAbility passive : attackerData.getPassiveAbilities(AbilityCategory.HAKI.isAbilityPartofCategory()))
        {
            // Passive entries are already filtered by the Haki category when fetched;
            // isHakiAbility also drops null entries.
            if (isHakiAbility(passive))
            {
                disabledCount += tryDisableAbility(passive, attacker, disableDuration);
            }
        }
        
        // Send feedback to attacker
        if (disabledCount > 0 && attacker instanceof PlayerEntity)
        {
            // The warning goes only to players, and only when at least one ability was affected.
            attacker.func_145747_a(
                new StringTextComponent(TextFormatting.DARK_RED + "Your Haki has been disrupted!"),
                attacker.func_110124_au()
            );
        }
    }
    
    private boolean isHakiAbility(IAbility ability)
    {
        // Null abilities or cores count as non-Haki and are skipped.
        if (ability == null || ability.getCore() == null) return false;
        return ability.getCore().getCategory() == AbilityCategory.HAKI;
    }
    
    private int tryDisableAbility(IAbility ability, LivingEntity target, float duration)
    {
        // Only Ability instances expose components; other IAbility types are left untouched and
        // not counted.
        if (!(ability instanceof Ability)) return 0;
        
        Ability targetAbility = (Ability) ability;
        
        // First stop the ability if it is running
        Optional<ContinuousComponent> continuousOpt = targetAbility.getComponent(ModAbilityKeys.CONTINUOUS);
        // A running ability is stopped even when the later steps disable nothing.
        if (continuousOpt.isPresent() && continuousOpt.get().isContinuous())
        {
            continuousOpt.get().stopContinuity(target);
        }
        
        // Then apply disable
        Optional<DisableComponent> disableOpt = targetAbility.getComponent(ModAbilityKeys.DISABLE);
        // An already disabled ability falls through to the cooldown fallback below instead of
        // being disabled again.
        if (disableOpt.isPresent() && !disableOpt.get().isDisabled())
        {
            disableOpt.get().startDisable(target, duration);
            return 1;
        }
        
        // If no disable component, apply cooldown as fallback
        Optional<CooldownComponent> cdOpt = targetAbility.getComponent(ModAbilityKeys.COOLDOWN);
        // Without a disable step, a cooldown of the same duration is started unless one is already
        // running; otherwise the ability counts as 0.
        if (cdOpt.isPresent() && !cdOpt.get().isOnCooldown())
        {
            cdOpt.get().startCooldown(target, duration);
            return 1;
        }
        
        return 0;
    }
    
    @Override
    public ResourceLocation getIcon(PlayerEntity player)
    {
        // Uses the icon stored on the core and ignores the player.
        return this.getCore().getIcon();
    }
}
