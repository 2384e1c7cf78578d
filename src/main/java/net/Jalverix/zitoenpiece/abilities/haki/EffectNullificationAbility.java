package net.Jalverix.zitoenpiece.abilities.haki;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler;
import net.Jalverix.zitoenpiece.haki.DevilFruitEffects;
import net.Jalverix.zitoenpiece.haki.EffectNullificationTracker;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Effect Nullification Ability:
 * Nullifies Devil Fruit effects on the user through a burst of raw Haki after a charge.
 * Cost: 300 Haki overuse, scaled by sub-stats and mastery
 * Cooldown: 150 ticks (7.5 seconds)
 *
 * Removes all eligible Devil Fruit effects and, depending on mastery, leaves a brief
 * lingering immunity window.
 */
public class EffectNullificationAbility extends Ability
{
    public static final ITextComponent[] DESCRIPTION = new ITextComponent[] {
        new StringTextComponent("Instantly nullifies Devil Fruit effects on yourself through a burst of pure Haki!")
    };

	// Base Haki overuse added when the charge completes
	private static final float INSTANT_HAKI_COST = 300.0F;
	// 7.5 second cooldown after a completed nullification
	private static final int COOLDOWN_TICKS = 150;
	// charge time in ticks (20 ticks = 1 second)
	private static final int MAX_CHARGE_TICKS = 80;
	/**
	 * Drives the charge. Its end event does the actual nullification, takes the cost and starts
	 * the cooldown.
	 */
	private final ChargeComponent chargeComponent;

    /**
     * Per-charge state. The discharge exists only from charge start until charge end or the user's
     * death. Radius and haoMastery are reset at every charge start.
     */
    private LightningDischargeEntity discharge;
    private Color color = new Color(0xFF0000);
    private int radius = 0;
    private int haoMastery = 0;

    public EffectNullificationAbility(AbilityCore<EffectNullificationAbility> core)
    {
        super(core);
        this.isNew = true;

		this.setCooldown(COOLDOWN_TICKS);

		this.chargeComponent = new ChargeComponent(this)
				.addStartEvent(this::onChargeStart)
				.addTickEvent(this::onChargeTick)
				.addEndEvent(this::onChargeEnd);

		super.addComponents(chargeComponent);
		this.addCanUseCheck(this::canUseForCostCheck);
        this.addUseEvent(this::onActivate);
    }

    /**
     * Check if the talent can be unlocked
	 * Talent ID: haki_effect_nullification
     */
    public static boolean canUnlock(LivingEntity user)
    {
        if (!(user instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) user;
        return WillpowerDataCapability.get(player)
                .map(wp -> wp.isTalentUnlocked("haki_effect_nullification"))
                .orElse(false);
    }

	public static AbilityCore<EffectNullificationAbility> getRegisteredCore()
	{
		return ModAbilities.HAKI_EFFECT_NULLIFICATION.get();
	}

	/**
	 * Non-players skip this check. The cost formula must stay identical to the one in onChargeEnd,
	 * which actually charges it. For example, multipliers 0.8 and 0.9 give (int)(300 * 0.72) =
	 * 216. A true overuse result fails the use.
	 */
	private AbilityUseResult canUseForCostCheck(LivingEntity entity, IAbility ability)
	{
		if (!(entity instanceof PlayerEntity))
		{
			return AbilityUseResult.success();
		}

		// Prevent double-activation
		if (this.chargeComponent.isCharging())
		{
			return AbilityUseResult.fail(new StringTextComponent(TextFormatting.YELLOW + "Already charging."));
		}

		// Check for Haki overuse with scaled cost
		int cost = (int) (INSTANT_HAKI_COST
			* HakiSubStatsHelper.getEffectNullificationCostMultiplier(entity)
			* HakiMasteryHelper.getEffectNullificationCostTierMultiplier(entity));
		if (HakiHelper.checkForHakiOveruse(entity, cost))
		{
			return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Insufficient Haki reserves to nullify effects!"));
		}

		return AbilityUseResult.success();
	}

	/**
	 * Activate ability — begins charging. The actual Haki drain
	 * and nullification happen in onChargeEnd() via chargeComponent.addEndEvent().
	 */
	private void onActivate(LivingEntity user, IAbility ability)
	{
		// Scale charge time with HakiSubStats and HakiMastery
		int baseChargeTime = HakiSubStatsHelper.getEffectNullificationChargeTime(user);
		float tierChargeMultiplier = HakiMasteryHelper.getEffectNullificationChargeMultiplier(user);
		// The charge never drops below 20 ticks. A base of 60 with a multiplier of 0.25 gives 15,
		// which is raised to 20.
		int chargeTime = Math.max(20, (int)(baseChargeTime * tierChargeMultiplier));

		// Start charging — sound/visuals handled by onChargeStart/onChargeTick
		this.chargeComponent.startCharging(user, chargeTime);
	}

	/**
	 * ChargeComponent start event — plays initial sound, sets up haoMastery-based radius
	 * and spawns the lightning discharge visual.
	 */
	private void onChargeStart(LivingEntity entity, IAbility ability)
	{
		entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
			ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS, 3.0F, 0.5F + entity.func_70681_au().nextFloat());

		// Initialize haoMastery
		IHakiData hakiProps = HakiDataCapability.get(entity);
		// haoLevel is total Haki exp divided by 100 in float. 100 exp gives 1.0 (radius 10), 175
		// gives 1.75 (radius 25), and 176 gives radius 40. Missing Haki data counts as 0.
		float haoLevel = (hakiProps != null) ? hakiProps.getTotalHakiExp() / 100F : 0;

		if (haoLevel <= 1.0F)
		{
			this.radius = 10;
			this.haoMastery = 0;
		}
		else if (haoLevel <= 1.75F)
		{
			this.radius = 25;
			this.haoMastery = 1;
		}
		else
		{
			this.radius = 40;
			this.haoMastery = 2;
		}

		// Player-specific color
		if (entity instanceof PlayerEntity)
			this.color = new Color(HakiHelper.getHaoshokuColour(entity));

		// Create lightning discharge for charge visuals
		this.discharge = new LightningDischargeEntity(entity, entity.func_226277_ct_(), entity.func_226278_cu_() + 1.5D, entity.func_226281_cx_(), entity.field_70177_z, entity.field_70125_A);
		this.discharge.setAliveTicks(-1);
		this.discharge.setUpdateRate(8);
		// The length is twice the radius: 20, 50 or 80.
		this.discharge.setLightningLength(this.radius * 2);
		this.discharge.setColor(new Color(0, 0, 0, 100));
		this.discharge.setOutlineColor(this.color);
		this.discharge.setRenderTransparent();
		this.discharge.setDetails(16);

		// Only the top mastery tier gets the denser 32, and only tier 0 gets the split below.
		int density = (this.haoMastery == 2) ? 32 : 16;
		this.discharge.setDensity(density);

		this.discharge.setSize(1.0F);
		this.discharge.setSkipSegments(1);

		if (this.haoMastery == 0)
			this.discharge.setSplit();

		// The discharge is added to the world only when field_72995_K is false. The same flag
		// later gates the nullification work.
		if (!entity.field_70170_p.field_72995_K)
		entity.field_70170_p.func_217376_c(this.discharge);
	}

	/** ChargeComponent tick event — updates lightning and plays periodic sounds. */
	private void onChargeTick(LivingEntity entity, IAbility ability)
	{
		// Play lightning sound every 10 ticks
		if (this.chargeComponent.getChargeTime() % 10 == 0)
			entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
				net.Jalverix.zitoenpiece.init.ModSounds.HAKI_LIGHTNING.get(), SoundCategory.PLAYERS, 3.0F, 0.5F + entity.func_70681_au().nextFloat());

		// Update lightning discharge visual
		if (this.discharge != null)
		{
			this.discharge.func_70107_b(entity.func_226277_ct_(), entity.func_226278_cu_() + 1.0D, entity.func_226281_cx_());
			// On death the visual is removed and the charge is forced to stop. This check runs
			// only while a discharge is still set.
			if (!entity.func_70089_S())
			{
				this.discharge.func_70106_y();
				this.discharge = null;
				this.chargeComponent.forceStopCharging(entity);
			}
		}
	}

	/**
	 * ChargeComponent end event — drains Haki, nullifies effects, grants immunity,
	 * and starts cooldown. This is where the actual nullification work happens.
	 */
	private void onChargeEnd(LivingEntity entity, IAbility ability)
	{
		// Stop charging sound
		if (!entity.field_70170_p.field_72995_K && entity.field_70170_p instanceof ServerWorld)
		{
			ServerWorld serverWorld = (ServerWorld) entity.field_70170_p;
			for (ServerPlayerEntity nearby : serverWorld.func_217369_A())
			{
				// Squared distance is compared to 64 * 64 = 4096, so only players within 64
				// receive the stop packet.
				if (nearby.func_70068_e(entity) < 64.0D * 64.0D)
				{
					nearby.field_71135_a.func_147359_a(
						new net.minecraft.network.play.server.SStopSoundPacket(
							net.Jalverix.zitoenpiece.init.ModSounds.HAKI_LIGHTNING.get().getRegistryName(),
							SoundCategory.PLAYERS));
				}
			}
		}

		// Clean up lightning entity
		if (this.discharge != null)
		{
			this.discharge.func_70106_y();
			this.discharge = null;
		}

		// Only run on server for PlayerEntity
		if (!(entity instanceof PlayerEntity)) return;
		PlayerEntity player = (PlayerEntity) entity;
		if (player.field_70170_p.field_72995_K) return;

		// With no Haki data, the effects stay, no cost is taken and no cooldown starts.
		IHakiData hakiProps = HakiDataCapability.get(player);
		if (hakiProps == null) return;

		// Remove eligible effects and record training progress
		int effectsRemoved = this.nullifyDevilFruitEffects(player);
		// Training progress counts only charges that removed at least one effect.
		if (effectsRemoved > 0 && player instanceof ServerPlayerEntity)
			TrainingProgressHandler.onEffectsNullified((ServerPlayerEntity) player, effectsRemoved);

		// Scale Haki cost with SubStats and Mastery multipliers
		float costMult = HakiSubStatsHelper.getEffectNullificationCostMultiplier(player);
		float tierCostMult = HakiMasteryHelper.getEffectNullificationCostTierMultiplier(player);
		// The cost is charged even when nothing was removed.
		hakiProps.alterHakiOveruse((int)(INSTANT_HAKI_COST * costMult * tierCostMult));

		// Grant Mastery-based lingering immunity
		int lingerTicks = HakiMasteryHelper.getEffectNullificationLingerTicks(player);
		// Zero or negative linger ticks grant no immunity.
		if (lingerTicks > 0)
			EffectNullificationTracker.startImmunity(player, lingerTicks);

		// Activation sound
		entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
			SoundEvents.field_187752_dd, SoundCategory.PLAYERS, 1.0F, 1.0F);

		// Start cooldown
		this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
	}

	/**
	 * Returns the number of effects removed.
	 */
	private int nullifyDevilFruitEffects(LivingEntity entity) {
		// Effects are collected first and removed afterwards, so the active-effect collection
		// isn't modified while it is being iterated.
		List<Effect> toRemove = new java.util.ArrayList<>();
		for (EffectInstance effectInstance : entity.func_70651_bq()) {
			Effect effect = effectInstance.func_188419_a();
			if (DevilFruitEffects.isNullifiable(effect)) {
				toRemove.add(effect);
			}
		}
		for (Effect effect : toRemove) {
			entity.func_195063_d(effect);
		}
		return toRemove.size();
	}
    private void spawnNullificationParticles(ServerWorld world, PlayerEntity player)
    {
        WyHelper.spawnParticleEffect(ModParticleEffects.HAKI_GUARD.get(), player,
                player.func_226277_ct_(), player.func_226278_cu_() + 1.0, player.func_226281_cx_());
    }
}
