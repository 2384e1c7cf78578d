package net.Jalverix.zitoenpiece.abilities.haki;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.init.JalverixAbilityPools;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Kenbunshoku Haki Suppression
 * 
 * Suppresses the user's presence against Kenbunshoku Haki while active:
 * - Kenbunshoku detection in general
 * - Clairvoyance (depending on mastery)
 * - Strength Sense (depending on mastery)
 * 
 * This ability is interrupted after receiving several hits.
 * 
 */
public class KenbunshokuHakiSuppressionAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "kenbunshoku_haki_suppression",
            ImmutablePair.of("Suppress your presence to avoid detection.", null),
            ImmutablePair.of("Deactivates after taking hits.", null));

    // Invulnerability timer: after receiving a hit, further hits don't count until this many ticks pass
    private static final int INVULNERABILITY_TIMER = 10;

    // Cooldown after suppression ends (ticks)
    private static final float COOLDOWN = 300f;

    // Sounds played when activated/deactivated
    private static final ResourceLocation SOUND_IN = new ResourceLocation("mineminenomi", "doa_in");
    private static final ResourceLocation SOUND_OUT = new ResourceLocation("mineminenomi", "doa_out");

    private final ContinuousComponent continuousComponent;
    private final DamageTakenComponent damageTakenComponent;
    private final StackComponent stackComponent;
    private final PoolComponent poolComponent;

    // Counts hits received while the suppression is active (reset when activated)
    private int hitsReceived;
    /**
     * Ticks left during which hits are ignored. At 0 the next hit counts.
     */
    private int invulnerabilityTimer;

    public KenbunshokuHakiSuppressionAbility(AbilityCore<KenbunshokuHakiSuppressionAbility> core) {
        super(core);

        this.isNew = true;

        // Continuity
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::startContinuityEvent)
                .addTickEvent(this::duringContinuityEvent)
                .addEndEvent(this::endContinuityEvent);

        // Track hits while using this ability so we can consume stacks and handle durations
        this.damageTakenComponent = new DamageTakenComponent(this)
                .addOnAttackEvent(this::damageTakenEvent);

        this.stackComponent = new StackComponent(this)
                .addStackChangeEvent(this::changeStackEvent);

        // Haki pool for suppression
        this.poolComponent = new PoolComponent(this, JalverixAbilityPools.HAKI_SUPPRESSION_POOL);

        // initialize
        this.hitsReceived = 0;
        this.invulnerabilityTimer = 0;

        this.addComponents(this.continuousComponent, this.damageTakenComponent, this.stackComponent, this.poolComponent);

        // Require Haki being usable generally
        this.addCanUseCheck(HakiHelper::canEnableHaki);
        this.addUseEvent(this::useEvent);
        this.addEquipEvent(this::equipEvent);
    }

    /**
     * True only while this ability is equipped or passive and its continuity is running. A null
     * user or a missing ability capability gives false.
     */
    public static boolean isSuppressedForKenbun(LivingEntity user) {
        if (user == null) return false;

        IAbilityData abilityProps = AbilityDataCapability.get(user);
        if (abilityProps == null) return false;

        IAbility abl = abilityProps.getEquippedOrPassiveAbility(ModAbilities.KENBUNSHOKU_HAKI_SUPPRESSION.get());
        if (abl instanceof KenbunshokuHakiSuppressionAbility) {
            KenbunshokuHakiSuppressionAbility sup = (KenbunshokuHakiSuppressionAbility) abl;
            // The running stance is the only signal here. Remaining stacks and the hit counter are
            // not consulted.
            return sup.continuousComponent.isContinuous();
        }
        return false;
    }

    /**
     * Whether the user is hidden from Clairvoyance: requires active suppression
     * and the mastery that hides from Clairvoyance.
     */
    public static boolean isSuppressedForClairvoyance(LivingEntity user) {
        // Clairvoyance needs both an active suppression and the mastery check, so mastery alone
        // never hides the user.
        if (!isSuppressedForKenbun(user)) return false;
        return HakiMasteryHelper.hidesFromClairvoyance(user);
    }

    /**
     * Same gate as Clairvoyance: active suppression first, then the mastery check.
     */
    public static boolean isSuppressedForStrengthSense(LivingEntity user) {
        if (!isSuppressedForKenbun(user)) return false;
        return HakiMasteryHelper.hidesFromStrengthSense(user);
    }

    /**
     * Only players can unlock this. A player without willpower data gets false, the same as a
     * missing talent.
     */
    public static boolean canUnlock(LivingEntity user) {
        if (user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            return WillpowerDataCapability.get(player)
                    .map(wp -> wp.isTalentUnlocked("ken_suppression"))
                    .orElse(false);
        }
        return false;
    }

    public static AbilityCore<KenbunshokuHakiSuppressionAbility> getRegisteredCore() {
        return ModAbilities.KENBUNSHOKU_HAKI_SUPPRESSION.get();
    }

    // Play activation/deactivation sounds (players only)
    private void playSuppressionSound(LivingEntity entity, ResourceLocation soundIn) {
        // Non-players get no sound. An id missing from the sound registry is skipped silently.
        if (!(entity instanceof PlayerEntity)) return;
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundIn);
        if (soundEvent == null) return;
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), soundEvent, SoundCategory.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * The stack count is set from current stats at equip time, so the ability shows the full hit
     * budget before first use.
     */
    private void equipEvent(LivingEntity entity, Ability ability) {
        int maxHits = getMaxHitsForEntity(entity);
        this.stackComponent.setDefaultStacks(maxHits);
        this.stackComponent.revertStacksToDefault(entity, ability);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // prevent activation while on cooldown
        if (this.cooldownComponent.isOnCooldown()) return;

        this.continuousComponent.triggerContinuity(entity);
    }

    /**
     * Called when the stack component changes - used to stop suppression when stacks reach 0
     */
    private void changeStackEvent(LivingEntity entity, IAbility ability, int stacks) {
        // Running out of stacks is the only hit-based way the suppression ends. The end event then
        // refills stacks and starts the cooldown.
        if (stacks <= 0) {
            this.continuousComponent.stopContinuity(entity);
        }
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        // Initialize stacks and reset hits counter
        int maxHits = getMaxHitsForEntity(entity);
        // The hit budget is recomputed on every activation, so mastery gained since equipping
        // applies right away.
        this.stackComponent.setDefaultStacks(maxHits);
        this.stackComponent.revertStacksToDefault(entity, ability);

        this.hitsReceived = 0;
        this.invulnerabilityTimer = 0;

        // start haki pool tracking
        this.poolComponent.startPoolInUse(entity);

        // Activation sound
        playSuppressionSound(entity, SOUND_IN);
    }

    /**
     * Decrements once per active tick. The 10-tick window lasts half a second at 20 ticks per
     * second.
     */
    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        if (this.invulnerabilityTimer > 0)
            this.invulnerabilityTimer--;
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        // Deactivation sound
        playSuppressionSound(entity, SOUND_OUT);
        // Restore stacks for next activation
        int maxHits = getMaxHitsForEntity(entity);
        // Stacks are refilled here as well as at start, so the display is full during the
        // cooldown.
        this.stackComponent.setDefaultStacks(maxHits);
        this.stackComponent.revertStacksToDefault(entity, this);

        // Put ability on cooldown
        this.cooldownComponent.startCooldown(entity, COOLDOWN);

        // stop haki pool tracking
        this.poolComponent.stopPoolInUse(entity);
    }

    /**
     * Handle being hit while suppression may be active.
     * Damage is always returned unchanged; each counted hit consumes one stack,
     * and the suppression ends when the stacks run out.
     */
    private float damageTakenEvent(LivingEntity entity, IAbility ability, DamageSource source, float dmg) {
        // Hits taken while inactive never consume stacks.
        if (!this.continuousComponent.isContinuous())
            return dmg;

        // if we are currently invulnerable from a recent hit, ignore
        if (this.invulnerabilityTimer > 0)
            return dmg;

        // This hit counts toward breaking the suppression
        this.hitsReceived++;

        // consume one stack
        this.stackComponent.addStacks(entity, this, -1);

        // refresh invulnerability window (prevents rapid hits from draining stacks)
        this.invulnerabilityTimer = INVULNERABILITY_TIMER;

        // This handler only counts hits and never changes the damage.
        return dmg;
    }

    /**
     * Gets the max hits: the sub-stat base plus the mastery bonus.
     */
    private int getMaxHitsForEntity(LivingEntity entity) {
        // Example: a base of 3 plus a mastery bonus of 2 allows 5 counted hits before the
        // suppression breaks.
        int baseHits = HakiSubStatsHelper.getSuppressionMaxHits(entity);
        int bonusHits = HakiMasteryHelper.getSuppressionMaxHitsBonus(entity);
        return baseHits + bonusHits;
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt = super.save(nbt);
        // Both counters are saved so a reload during suppression keeps the current hit window.
        nbt.func_74768_a("hitsReceived", this.hitsReceived);
        nbt.func_74768_a("invulnerabilityTimer", this.invulnerabilityTimer);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        super.load(nbt);
        this.hitsReceived = nbt.func_74762_e("hitsReceived");
        this.invulnerabilityTimer = nbt.func_74762_e("invulnerabilityTimer");
    }

    public ResourceLocation getIcon(PlayerEntity player) {
        return this.getCore().getIcon();
    }
}
