package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.command.arguments.EntityAnchorArgument;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Kenbunshoku Haki: Foresight
 * Players spend Haki Overuse to open a counter window. If a living attacker hits
 * the user during this window, the damage is negated and the user teleports
 * behind the attacker and retaliates with a counter-attack and knockback.
 */
public class KenbunshokuHakiForesightAbility extends Ability {

    /*
     * Ability core
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "kenbunshoku_haki_foresight",
        new Pair[]{ImmutablePair.of("See further into the future with greater clarity.", null),
        ImmutablePair.of("When hit during counter window, teleport behind attacker.", null)});

    /*
     * Constants
     */
    private static final float TELEPORT_OFFSET = 2f; // Distance behind the target to instantly appear
    
    /*
     * Ability components
     */
    private final ContinuousComponent continuousComponent;
    private final DamageTakenComponent damageTakenComponent;

    /*
     * Constructor
     */
    public KenbunshokuHakiForesightAbility(AbilityCore<KenbunshokuHakiForesightAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::startCounterEvent)
            .addTickEvent(this::duringCounterEvent)
            .addEndEvent(this::endCounterEvent);
            
        this.damageTakenComponent = new DamageTakenComponent(this)
            .addOnAttackEvent(this::damageTakenEvent);

        this.addComponents(this.continuousComponent, this.damageTakenComponent);
        this.addCanUseCheck(HakiHelper::canEnableHaki);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Non-players never unlock. A player without willpower data also reads as locked.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;
        
        return WillpowerDataCapability.get(player)
                .map(wp -> wp.isTalentUnlocked("ken_foresight"))
                .orElse(false);
    }

    /*
     * Helper
     */
    public static AbilityCore<KenbunshokuHakiForesightAbility> getRegisteredCore() {
        return (AbilityCore) ModAbilities.KENBUNSHOKU_HAKI_FORESIGHT.get();
    }

    /*
     * Events
     */
    private void useEvent(LivingEntity entity, IAbility ability) {
        // An active cooldown returns before any overuse is spent or the window is touched.
        if (this.cooldownComponent.isOnCooldown()) return;

        // Only a player with Haki data can set this, so other entities never open a window or
        // start the cooldown.
        boolean canProceed = false;

        if (entity instanceof PlayerEntity) {
            IHakiData hakiData = HakiDataCapability.get(entity);
            if (hakiData != null) {
                int currentHakiOveruse = hakiData.getHakiOveruse();
                int maxHakiOveruse = hakiData.getMaxOveruse();
                
                // --- APPLY MASTERY DRAIN BONUS ---
                float drainBonus = HakiMasteryHelper.getForesightDrainTierMultiplier(entity);
                float hakiOveruseDrain = HakiSubStatsHelper.getForesightDrain(entity) * drainBonus;

                // Strictly below max: with max 1000, current 950 and drain 50, the sum 1000 is
                // refused. The float drain is checked here but truncated when spent, so a drain of
                // 12.7 checks 12.7 and spends 12.
                if (currentHakiOveruse + hakiOveruseDrain < maxHakiOveruse) {
                    hakiData.alterHakiOveruse((int)hakiOveruseDrain);
                    canProceed = true;
                }
            }
        }

        if (canProceed) {
            // An already-open window is not restarted, but overuse is still spent and the cooldown
            // below is restarted.
            if (!this.continuousComponent.isContinuous()) {
                // --- APPLY MASTERY WINDOW BONUS ---
                float windowBonusMult = HakiMasteryHelper.getForesightWindowTierMultiplier(entity);
                // Fractional ticks are truncated. For example, a 40-tick window with a 1.25
                // multiplier gives 50, and with 1.26 gives 50 as well.
                int ticks = (int)(HakiSubStatsHelper.getForesightCounterWindow(entity) * windowBonusMult);
                
                this.continuousComponent.triggerContinuity(entity, ticks);
            }
            
            // --- APPLY MASTERY COOLDOWN BONUS ---
            float cooldownBonus = HakiMasteryHelper.getForesightCooldownTierMultiplier(entity);
            int cooldownTicks = (int)(HakiSubStatsHelper.getForesightCooldown(entity) * cooldownBonus);
            // The cooldown starts at activation, so it runs alongside the counter window rather
            // than after it.
            this.cooldownComponent.startCooldown(entity, cooldownTicks);
        }
    }

    private void startCounterEvent(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), (SoundEvent)ModSounds.KENBUNSHOKU_HAKI_ON_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.0F);
        }
    }

    private void duringCounterEvent(LivingEntity entity, IAbility ability) {
        // Passive state waiting for damage
    }

    private void endCounterEvent(LivingEntity entity, IAbility ability) {
        // Counter window ended without taking damage
    }

    private float damageTakenEvent(LivingEntity entity, IAbility ability, DamageSource source, float amount) {
        // Outside the window, damage passes through unchanged.
        if (!this.continuousComponent.isContinuous()) return amount;
        if (!(source.func_76346_g() instanceof LivingEntity)) return amount; // Ignore damage without a living attacker

        // The first qualifying hit ends the window, so each activation counters at most once and
        // later hits land normally. It ends before the retaliation, whose hit on another open
        // window comes back here at once.
        this.continuousComponent.stopContinuity(entity);
        // A successful counter! Negate all incoming damage and launch the retaliation.
        this.onCounterActivate(entity, source);
        
        // Returning 0 cancels the whole hit, whether or not the teleport below succeeds.
        return 0f; 
    }

    /*
     * Action
     */
    private void onCounterActivate(LivingEntity entity, DamageSource source) {
        // If no living attacker is found, the counter is skipped but the trigger sound still
        // plays.
        LivingEntity victim = (source.func_76346_g() instanceof LivingEntity) ? (LivingEntity) source.func_76346_g() : null;

        if (victim != null) {
            // Vector math to find a point TELEPORT_OFFSET blocks behind the target, ignoring height
            Vector3d lookVec = victim.func_70040_Z().func_72432_b();
            // Y is zeroed and X and Z are negated and scaled by 2. A lookVec of (0.6, 0, 0.8)
            // becomes (-1.2, 0, -1.6). The horizontal offset is 2 times lookVec's horizontal
            // length, so it is shorter than 2 when lookVec has a vertical part.
            Vector3d behindVec = lookVec.func_216372_d(-TELEPORT_OFFSET, 0.0D, -TELEPORT_OFFSET); 
            Vector3d targetBehindPos = victim.func_213303_ch().func_178787_e(behindVec);

            // Check if the destination is safe before teleporting
            if (this.isSafeDestination(entity, targetBehindPos)) {
                // On a failed check the user stays in place, but still turns, deals counter damage
                // and knocks back.
                entity.func_223102_j(targetBehindPos.field_72450_a, targetBehindPos.field_72448_b, targetBehindPos.field_72449_c);
            }

            // Face the victim
            entity.func_200602_a(EntityAnchorArgument.Type.EYES, victim.func_213303_ch().func_72441_c(0.0D, victim.func_70047_e(), 0.0D));

            // --- APPLY MASTERY COUNTER DAMAGE ---
            float damageBonus = HakiMasteryHelper.getForesightDamageTierMultiplier(entity);
            float counterDamage = HakiSubStatsHelper.getForesightCounterDamage(entity) * damageBonus;
            
            // Players go through the factory taking a PlayerEntity, and any other living user
            // through the one taking a LivingEntity.
            DamageSource counterSource = entity instanceof PlayerEntity 
                ? DamageSource.func_76365_a((PlayerEntity)entity) 
                : DamageSource.func_76358_a(entity);
                
            victim.func_70097_a(counterSource, counterDamage);

            // --- APPLY MASTERY COUNTER KNOCKBACK ---
            float knockbackBonus = HakiMasteryHelper.getForesightKnockbackTierMultiplier(entity);
            float knockback = HakiSubStatsHelper.getForesightKnockback(entity) * knockbackBonus;
            
            // Calculate horizontal knockback and force an upward motion spike
            double dx = victim.func_226277_ct_() - entity.func_226277_ct_();
            double dz = victim.func_226281_cx_() - entity.func_226281_cx_();
            double dist = Math.sqrt(dx * dx + dz * dz);
            
            // The guard avoids division by zero when both share the same X and Z. In that case no
            // knockback is applied at all.
            if (dist > 0.0D) {
                // dx and dz divided by dist form a unit horizontal direction away from the user.
                // For example, dx 3 and dz 4 give dist 5 and (0.6, 0.8) times knockback. Vertical
                // motion is a fixed 0.5, not scaled.
                victim.func_213293_j((dx / dist) * knockback, 0.5D, (dz / dist) * knockback);
                // This is set only together with the velocity change above.
                victim.field_70133_I = true;
            }
        }

        // Play heavy trigger sound
        if (entity instanceof PlayerEntity) {
            // This reuses the start sound with 2.0F and 1.5F in place of 1.0F and 1.0F. It plays
            // even when no attacker was found.
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), (SoundEvent)ModSounds.KENBUNSHOKU_HAKI_ON_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.5F);
        }
    }

    private boolean isSafeDestination(LivingEntity entity, Vector3d targetPos) {
        // Basic safety check: ensure we aren't teleporting directly inside a solid block
        Vector3d delta = targetPos.func_178788_d(entity.func_213303_ch());
        // Shifting the user's own box by delta tests the destination with the user's dimensions.
        return entity.field_70170_p.func_226665_a__(entity, entity.func_174813_aQ().func_191194_a(delta));
    }

    @Override
    public ResourceLocation getIcon(PlayerEntity entityPlayer) {
        return this.getCore().getIcon();
    }
}
