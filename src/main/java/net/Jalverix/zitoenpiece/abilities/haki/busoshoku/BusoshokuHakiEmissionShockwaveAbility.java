/*
 * Turns Busoshoku emission into a short run of empowered strikes. When the continuous state
 * starts, the stack count resets to three and a reach bonus applies. Each hit that lands while
 * empowered sets armor piercing, knocks the target away and splashes half-base damage with
 * knockback onto other living entities nearby. onHitEffect spends at most one stack per game tick,
 * and onTick ends the state once stacks run out or emission stops being active. isEmpowered is set
 * in onActivate and cleared in onDeactivate, and together with the continuous flag it gates punch
 * damage, reach, activation and the hit effect.
 */
package net.Jalverix.zitoenpiece.abilities.haki.busoshoku;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireAbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class BusoshokuHakiEmissionShockwaveAbility extends PunchAbility2
{
    // ====== CONSTANTS ======
    private static final float BASE_DAMAGE = 15.0F;
    /**
     * Radius in blocks by which the main target's bounding box is grown for the splash; with a
     * Mastery range multiplier of 1.2 it becomes 6.
     */
    private static final float BASE_SHOCKWAVE_RANGE = 5.0F;
    /**
     * Added to the attack range attribute only while isActive holds.
     */
    private static final double EXTRA_REACH_BONUS = 6.0;
    /**
     * Stack count, and so the number of empowered hits on separate ticks before onTick ends the
     * state.
     */
    private static final int MAX_HITS = 3;
    private static final float BASE_KNOCKBACK = 3.0F;
    /**
     * Returned unchanged by getPunchCooldown; no Mastery scaling applies to it.
     */
    private static final float BASE_COOLDOWN = 1200.0F;
    /**
     * Armor piercing set both on the main hit's source and on each splash damage source.
     */
    private static final float PIERCING_VALUE = 0.4F;
    
    /**
     * Fixed id of the reach modifier, so every instance of this ability uses the same modifier
     * identity.
     */
    private static final UUID REACH_MODIFIER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "buso_emission_shockwave",
        new Pair[] {
            ImmutablePair.of("Empower your next 3 attacks with devastating Haki shockwaves.", null),
            ImmutablePair.of("Requires Busoshoku Haki: Emission to be active.", null),
            ImmutablePair.of("Grants massive reach bonus and pierces 40% armor.", null),
            ImmutablePair.of("Works with fists and weapons alike.", null)
        });
    
    // Components
    private final RequireAbilityComponent requireComponent;
    private final DealDamageComponent dealDamageComponent;
    private final StackComponent stackComponent;
    
    // State
    private boolean isEmpowered = false;
    /**
     * Game tick of the last stack spent; -1 means none spent since activation, so the first hit
     * after activating spends one.
     */
    private int lastStackTick = -1;
    
    public BusoshokuHakiEmissionShockwaveAbility(AbilityCore<BusoshokuHakiEmissionShockwaveAbility> core)
    {
        super(core);
        this.isNew = true;
        
        // Require Emission to be active
        this.requireComponent = new RequireAbilityComponent(this, 
            new RequireAbilityComponent.CheckData(BusoshokuHakiEmissionAbility.INSTANCE, RequireAbilityComponent.IS_ACTIVE));
        
        this.dealDamageComponent = new DealDamageComponent(this);
        
        this.stackComponent = new StackComponent(this, MAX_HITS);
        // Starting value that revertStacksToDefault restores on each activation.
        this.stackComponent.setDefaultStacks(MAX_HITS);
        
        // Grant massive reach bonus while active
        this.statsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE,
            new AttributeModifier(REACH_MODIFIER_UUID, "Emission Shockwave Reach", EXTRA_REACH_BONUS, AttributeModifier.Operation.ADDITION),
            this::isActive);
        
        // continuousComponent is inherited; these callbacks handle the empowered flag, stack
        // exhaustion and the on and off sounds.
        this.continuousComponent
            .addStartEvent(this::onActivate)
            .addTickEvent(this::onTick)
            .addEndEvent(this::onDeactivate);
        
        this.addComponents(this.requireComponent, this.dealDamageComponent, this.stackComponent);
        
        // Can only use when Emission is active
        this.addCanUseCheck((entity, ability) -> {
            // Refuses activation with a message when emission is not active, before any continuous
            // state starts.
            if (!requireComponent.checkRequirements(entity))
            {
                return AbilityUseResult.fail(new StringTextComponent("Emission must be active!"));
            }
            return AbilityUseResult.success();
        });
    }
    
    // ====== STATIC ACCESSORS ======
    
    public static boolean canUnlock(LivingEntity user)
    {
        // Only players carry willpower talents; any other entity, or a player without the
        // capability, cannot unlock it.
        if (!(user instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) user;
        return WillpowerDataCapability.get(player).map(wp -> 
            wp.isTalentUnlocked("buso_emission_shockwave")
        ).orElse(false);
    }
    
    public static AbilityCore<BusoshokuHakiEmissionShockwaveAbility> getRegisteredCore()
    {
        return ModAbilities.BUSOSHOKU_HAKI_EMISSION_SHOCKWAVE.get();
    }
    
    // ====== LIFECYCLE EVENTS ======
    
    private void onActivate(LivingEntity entity, IAbility ability)
    {
        isEmpowered = true;
        // Restores the full three stacks, so activating again after a partial run starts fresh.
        stackComponent.revertStacksToDefault(entity, this);
        // Resetting the tick marker lets the first hit spend a stack even if it lands on the tick
        // recorded during the previous run.
        lastStackTick = -1;
        
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), 
            ModSounds.BUSOSHOKU_HAKI_SFX.get(), 
            SoundCategory.PLAYERS, 2.0F, 1.2F);
    }
    
    private void onTick(LivingEntity entity, IAbility ability)
    {
        // If we lose stacks or Emission deactivates, end the ability
        if (!requireComponent.checkRequirements(entity))
        {
            // Emission has dropped, so the state ends at once; the return skips the stack check.
            continuousComponent.stopContinuity(entity);
            return;
        }
        
        // Stacks reach zero after the third hit on separate ticks, which ends the state and fires
        // onDeactivate.
        if (stackComponent.getStacks() <= 0)
        {
            continuousComponent.stopContinuity(entity);
        }
    }
    
    private void onDeactivate(LivingEntity entity, IAbility ability)
    {
        // Clearing the flag drops punch damage to zero and turns off the reach modifier and the
        // hit effect.
        isEmpowered = false;
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), 
            ModSounds.KENBUNSHOKU_HAKI_OFF.get(), 
            SoundCategory.PLAYERS, 1.0F, 1.0F);
    }
    
    private boolean isActive(LivingEntity entity)
    {
        // Predicate for the reach modifier: the bonus applies only while the state is running and
        // the empowered flag is set.
        return continuousComponent.isContinuous() && isEmpowered;
    }
    
    // ====== HIT EFFECT (Shockwave) ======
    
    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity initialTarget, ModDamageSource source)
    {
        // Outside the empowered state this returns true with no shockwave and no stack spent.
        if (!isEmpowered || !continuousComponent.isContinuous())
        {
            return true;
        }
        
        // Non-player users get no shockwave, since the Mastery multipliers below are read from a
        // player.
        if (!(entity instanceof PlayerEntity))
        {
            return true;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        
        // Mutates the incoming source so the main hit pierces 40% of armor.
        source.setPiercing(PIERCING_VALUE);
        
        // Apply knockback to main target
        applyKnockbackAndParticles(player, initialTarget);
        
        // Splash targeting, splash damage and the ring particles run only on the server world.
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            
            // Apply Mastery tier multiplier to base shockwave range
            float rangeMultiplier = HakiMasteryHelper.getEmissionShockwaveRangeTierMultiplier(player);
            float shockwaveRange = BASE_SHOCKWAVE_RANGE * rangeMultiplier;
            
            AxisAlignedBB splashBox = initialTarget.func_174813_aQ().func_186662_g(shockwaveRange);
            // Excludes the user, dead entities and the main target, so the main target is not
            // damaged twice.
            List<LivingEntity> splashTargets = world.func_175647_a(LivingEntity.class, splashBox,
                e -> e != player && e.func_70089_S() && e != initialTarget);
            
            // Apply Mastery tier multiplier to shockwave damage (50% of base)
            float damageMultiplier = HakiMasteryHelper.getEmissionShockwaveDamageTierMultiplier(player);
            
            for (LivingEntity nearbyTarget : splashTargets)
            {
                // Half of base damage times the Mastery multiplier: with a multiplier of 1.0 each
                // nearby target takes 7.5, each through a fresh piercing ability source.
                float shockwaveDamage = (BASE_DAMAGE * 0.5F) * damageMultiplier;
                nearbyTarget.func_70097_a(ModDamageSource.causeAbilityDamage(player, this).setPiercing(PIERCING_VALUE), shockwaveDamage);
                applyKnockbackAndParticles(player, nearbyTarget);
            }
            
            spawnShockwaveParticles(world, initialTarget, shockwaveRange);
        }
        
        // Spends at most one stack per player tick, so several hit callbacks in the same tick
        // count as one empowered attack.
        if (player.field_70173_aa != lastStackTick)
        {
            lastStackTick = player.field_70173_aa;
            stackComponent.addStacks(player, this, -1);
        }
        
        return true;
    }
    
    private void applyKnockbackAndParticles(PlayerEntity player, LivingEntity target)
    {
        // Horizontal direction from player to target: for a target 3 blocks along x and 4 along z,
        // dist is 5, and with knockback 3 the motion set is (1.8, 0.3, 2.4).
        double dx = target.func_226277_ct_() - player.func_226277_ct_();
        double dz = target.func_226281_cx_() - player.func_226281_cx_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        
        // Apply Mastery tier multiplier to knockback
        float knockbackMultiplier = HakiMasteryHelper.getEmissionShockwaveKnockbackTierMultiplier(player);
        float knockback = BASE_KNOCKBACK * knockbackMultiplier;
        
        // A target at the player's exact horizontal position gets no push, which avoids dividing
        // by zero.
        if (dist > 0.0)
        {
            target.func_213293_j(dx / dist * knockback, 0.3, dz / dist * knockback);
            // Flags the changed velocity so the new motion is sent to clients.
            target.field_70133_I = true;
        }
        
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            world.func_195598_a(ParticleTypes.field_197614_g, target.func_226277_ct_(), target.func_226280_cw_(), target.func_226281_cx_(), 10, 0.5, 0.5, 0.5, 0.1);
        }
    }
    
    private void spawnShockwaveParticles(ServerWorld world, LivingEntity target, float range)
    {
        double centerX = target.func_226277_ct_();
        double centerY = target.func_226278_cu_() + 0.5;
        double centerZ = target.func_226281_cx_();
        
        // 24 points spaced 15 degrees apart trace a circle of the shockwave radius around the
        // target, half a block above its feet.
        for (int i = 0; i < 24; i++)
        {
            double angle = 2 * Math.PI * i / 24;
            double x = centerX + Math.cos(angle) * range;
            double z = centerZ + Math.sin(angle) * range;
            
            world.func_195598_a(ParticleTypes.field_197613_f, x, centerY, z, 2, 0.1, 0.1, 0.1, 0.02);
            world.func_195598_a(ParticleTypes.field_197603_N, x, centerY, z, 1, 0, 0, 0, 0);
        }
    }
    
    // ====== PUNCH ABILITY OVERRIDES ======
    
    @Override
    public float getPunchDamage()
    {
        // Unempowered punches deal no ability damage.
        return isEmpowered ? BASE_DAMAGE : 0.0F;
    }
    
    @Override
    public float getPunchCooldown()
    {
        return BASE_COOLDOWN;
    }
    
    @Override
    public int getUseLimit()
    {
        // Unlimited uses
        return -1;
    }
    
    @Override
    public Predicate<LivingEntity> canActivate()
    {
        // Same test as isActive, so the punch fires only during the empowered state.
        return entity -> this.continuousComponent.isContinuous() && this.isEmpowered;
    }
    
    @Override
    public boolean isParallel()
    {
        return true;
    }
}
