/*
 * Runs a one-shot counter stance for a player holding a proud cursed blade in the main hand. The
 * unlock and use checks read the blade's capability data for personality and trust. Using the
 * ability starts a timed charge that stands for the stance, with animation and sound when it
 * begins and cooldown when it ends. The public tryCounter hook, while that charge runs, ends the
 * stance early and hits the attacker for damage that grows with the blade's prestige stacks. The
 * counterTriggered flag, reset on each activation, allows at most one counter per stance.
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
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Ittōryū Blade Counter
 * 
 * The proud blade enhances counter-attacks, gaining power with
 * prestige stacks and requiring high trust to unlock.
 * 
 * Unlock: Hold proud cursed blade with 67+ trust
 */
public class ProudBladeCounterAbility extends Ability {
    
    private static final ResourceLocation ICON = new ResourceLocation(
        "mineminenomi", "textures/abilities/black_knight.png"
    );
    /**
     * Counted in ticks like STANCE_DURATION, so 260 is 13 seconds at 20 ticks per second; it is
     * applied only when the stance ends, not when the ability is used.
     */
    private static final float COOLDOWN = 260.0F;
    private static final int STANCE_DURATION = 50; // 2.5 seconds
    /**
     * Counter damage is BASE_COUNTER_DAMAGE plus COUNTER_PER_STACK per prestige stack, e.g. 5
     * stacks give 8 + 5 = 13.
     */
    private static final float BASE_COUNTER_DAMAGE = 8.0F;
    private static final float COUNTER_PER_STACK = 1.0F; // +1 damage per prestige
    /**
     * canUnlock compares with >= and canUseCheck rejects only below it, so exactly 67 trust passes
     * both.
     */
    private static final float MIN_TRUST = 67.0F;
    
    public static final AbilityCore<ProudBladeCounterAbility> INSTANCE = new AbilityCore.Builder<ProudBladeCounterAbility>(
        "Blade Counter", 
        JalverixAbilityCategories.getCursedWeapon(),
        ProudBladeCounterAbility::new
    )
    .addAdvancedDescriptionLine(
        AbilityDescriptionLine.NEW_LINE,
        CooldownComponent.getTooltip(COOLDOWN),
        DealDamageComponent.getTooltip(BASE_COUNTER_DAMAGE)
    )
    .setIcon(ICON)
    .setUnlockCheck(ProudBladeCounterAbility::canUnlock)
    .build();
    
    /**
     * Its charging state is the stance itself; tryCounter accepts hits only while isCharging is
     * true.
     */
    private final ChargeComponent chargeComponent = new ChargeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    private final AnimationComponent animationComponent = new AnimationComponent(this);
    
    /**
     * Marks that this stance has already countered; cleared in onActivate so each new stance
     * starts able to counter.
     */
    private boolean counterTriggered = false;
    
    public ProudBladeCounterAbility(AbilityCore<ProudBladeCounterAbility> core) {
        super(core);
        this.isNew = true;
        
        // The end event is where the cooldown starts, so ending the stance by timeout or through
        // tryCounter both lead to onStanceEnd.
        this.chargeComponent.addStartEvent(this::onStanceStart);
        this.chargeComponent.addEndEvent(this::onStanceEnd);
        
        this.addComponents(
            this.chargeComponent,
            this.dealDamageComponent,
            this.animationComponent
        );
        
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onActivate);
    }
    
    /**
     * Only players qualify; the main-hand item must pass isCursed and its capability must report
     * cursed, PROUD and trust of at least MIN_TRUST, while a stack without the capability yields
     * false.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) return false;
        
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(data -> data.isCursed()
                && data.getPersonality() == ICursedBladeData.PersonalityType.PROUD
                && data.getTrust() >= MIN_TRUST)
            .orElse(false);
    }
    
    /**
     * Unlike canUnlock this does not test data.isCursed(); it checks personality before trust, so
     * a non-proud blade reports the personality message even with low trust, and a missing
     * capability fails with no message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) {
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        }
        
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(data -> {
                if (data.getPersonality() != ICursedBladeData.PersonalityType.PROUD) {
                    return AbilityUseResult.fail(new StringTextComponent("Requires a Proud blade!"));
                }
                if (data.getTrust() < MIN_TRUST) {
                    // The cast drops the fraction so the message reads "Need 67+ trust!".
                    return AbilityUseResult.fail(new StringTextComponent(
                        "Need " + (int)MIN_TRUST + "+ trust!"));
                }
                return AbilityUseResult.success();
            })
            .orElse(AbilityUseResult.fail(null));
    }
    
    /**
     * Clears the flag before charging so a counter from the previous stance cannot block the new
     * one; the stance lasts STANCE_DURATION ticks.
     */
    private void onActivate(LivingEntity entity, IAbility ability) {
        this.counterTriggered = false;
        this.chargeComponent.startCharging(entity, STANCE_DURATION);
    }
    
    private void onStanceStart(LivingEntity entity, IAbility ability) {
        // The animation length matches the stance so both run for the same 50 ticks unless stopped
        // early.
        this.animationComponent.start(entity, ModAnimations.ITTORYU_CHARGE, STANCE_DURATION);
        
        // Counter stance activate
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
            ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), 
            SoundCategory.PLAYERS, 1.5F, 1.2F);
    }
    
    /**
     * Stops the animation in case the stance was cut short by a counter, then begins the cooldown.
     */
    private void onStanceEnd(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
    
    /**
     * Strikes back at the attacker if the stance is active and has not countered yet.
     */
    public boolean tryCounter(PlayerEntity player, LivingEntity attacker, float incomingDamage) {
        // Returns false outside the stance or after a counter already fired, letting the caller
        // know whether a counter happened.
        if (!this.chargeComponent.isCharging() || this.counterTriggered) return false;
        
        // The flag is set before stopping the charge, so the second guard already rejects any
        // further call in this stance.
        this.counterTriggered = true;
        this.chargeComponent.stopCharging(player);
        
        // Stacks come from the blade in the main hand at the moment of the counter; without the
        // capability they default to 0, giving the base 8 damage.
        int stacks = player.func_184614_ca()
            .getCapability(CursedBladeCapability.CAPABILITY)
            .map(ICursedBladeData::getPrestigeStacks)
            .orElse(0);
        
        // Example: 12 stacks give 8 + 12 × 1 = 20 damage.
        float counterDamage = BASE_COUNTER_DAMAGE + (stacks * COUNTER_PER_STACK);
        
        this.dealDamageComponent.hurtTarget(player, attacker, counterDamage);
        
        // Plays the guard sound at the player's position at volume 2.0 and pitch 0.8, louder and
        // lower than the stance sound.
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
            ModSounds.GUARD.get(), 
            SoundCategory.PLAYERS, 2.0F, 0.8F);
        
        return true;
    }
}
