/*
 * Runs a two-phase boss that fights in melee and with devil-fruit abilities. Construction on the
 * server sets stats, fruit and haki, registers fight, water-escape and targeting goals, and builds
 * a phase 2 list. Each server tick heals to full once, updates the white boss bar and registers
 * the phase 2 list when health reaches half. The phase number and first-tick flag are saved, and
 * reading them re-adds the phase 2 goals. Unlike the three-phase boss, no weapon is equipped.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.nikyu.PadHoWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.nikyu.PuniWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.nikyu.TsuppariPadHoWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.nikyu.UrsusShockWrapperGoal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.ChargedPunchWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.SuplexWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.TackleWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiFullbodyHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Two-phase boss with the Nikyu Nikyu no Mi. Phase 2 adds extra goals at 50% HP.
 */
public class KumaEntity extends OPEntity {

	/**
	 * With 1300 max health, phase 2 starts at 650 or less.
	 */
	public static final double PHASE_TWO_THRESHOLD = 0.50D;
	private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/kuma.png");
	/**
	 * Synced phase, 1 or 2, with default 1 registered in the data-registration override.
	 */
	private static final DataParameter<Integer> PHASE = EntityDataManager.func_187226_a(KumaEntity.class, DataSerializers.field_187192_b);

	/**
	 * Server-side bar, shown only to players added through the tracking overrides.
	 */
	private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("Bartholomew Kuma"),
			BossInfo.Color.WHITE, BossInfo.Overlay.PROGRESS);
	/**
	 * Built at construction and added to the goal selector only on entering phase 2 or reading a
	 * saved phase 2.
	 */
	private final List<Goal> phaseTwoGoals = new ArrayList<>();
	/**
	 * Keeps the full heal to one tick; it is saved so a reloaded boss is not healed again.
	 */
	private boolean statsInitialized = false;

	public KumaEntity(EntityType<? extends KumaEntity> type, World world) {
		super((EntityType) type, world);
		// Stats and goals are set only on the logical server.
		if (world != null && !world.field_72995_K) {
			this.initializeStats();
			this.initializeGoals();
		}
	}

	/**
	 * Defaults in order: max health 1300, attack damage 16, movement speed 0.26, armor 30, armor
	 * toughness 18, knockback resistance 1.0, follow range 70.
	 */
	public static AttributeModifierMap.MutableAttribute createAttributes() {
		return OPEntity.createAttributes()
				.func_233815_a_(Attributes.field_233818_a_, 1300.0D)
				.func_233815_a_(Attributes.field_233823_f_, 16.0D)
				.func_233815_a_(Attributes.field_233821_d_, 0.26D)
				.func_233815_a_(Attributes.field_233826_i_, 30.0D)
				.func_233815_a_(Attributes.field_233827_j_, 18.0D)
				.func_233815_a_(Attributes.field_233820_c_, 1.0D)
				.func_233815_a_(Attributes.field_233819_b_, 70.0D);
	}

	private void initializeStats() {
		IEntityStats stats = EntityStatsCapability.get(this);
		// Each capability block is skipped when that capability is absent.
		if (stats != null) {
			stats.setBelly((long) 0);
			stats.setDoriki(22000.0D);
			stats.setRace(ModValues.CYBORG);
			stats.setFaction(ModValues.PIRATE);
			stats.setFightingStyle(ModValues.BRAWLER);
			// The bounty is set as a long, with underscores only for reading.
			stats.setBounty(296_000_000L);
		}

		IDevilFruit fruitData = DevilFruitCapability.get(this);
		if (fruitData != null) {
			// The fruit is stored by its registry name, not by the ability object.
			fruitData.setDevilFruit(ModAbilities.NIKYU_NIKYU_NO_MI.getRegistryName());
		}

		IHakiData hakiData = HakiDataCapability.get(this);
		if (hakiData != null) {
			hakiData.setBusoshokuHakiExp(45000f);
			hakiData.setKenbunshokuHakiExp(20000f);
			hakiData.setHakiOveruse(0);
		}
	}

	private void initializeGoals() {
		// The goals below are added after the basic NPC goals; the selector prefers lower numbers.
		MobsHelper.addBasicNPCGoals(this);

		this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.0D, true));
		this.field_70714_bg.func_75776_a(1, new SprintTowardsTargetGoal(this));
		// Full-body hardening shares priority 1 with melee and sprinting.
		this.field_70714_bg.func_75776_a(1, new BusoshokuHakiFullbodyHardeningWrapperGoal(this));
		this.field_70714_bg.func_75776_a(2, new GapCloserGoal(this));
		this.field_70714_bg.func_75776_a(2, new ChargedPunchWrapperGoal(this));

		// A guard distance of 7.0 is set on the goal before it is registered.
		this.field_70714_bg.func_75776_a(2, new PuniWrapperGoal(this).setGuardDistance(7.0D));
		this.field_70714_bg.func_75776_a(3, new TackleWrapperGoal(this));
		// Each pad goal gets its own setRange pair: 6 to 32 here, 4 to 22 for Tsuppari and 8 to 40
		// for Ursus Shock.
		this.field_70714_bg.func_75776_a(3, new PadHoWrapperGoal(this).setRange(6.0D, 32.0D));
		this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));

		// Custom goal for getting out of water.
		this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));

		// Phase-2 goals — registered dynamically at the 50% HP threshold.
		this.phaseTwoGoals.add(new BusoshokuHakiInternalDestructionWrapperGoal(this));
		this.phaseTwoGoals.add(new SuplexWrapperGoal(this));
		this.phaseTwoGoals.add(new GeppoWrapperGoal(this));
		this.phaseTwoGoals.add(new TsuppariPadHoWrapperGoal(this).setRange(4.0D, 22.0D));
		// These five goals stay off the selector until phase 2.
		this.phaseTwoGoals.add(new UrsusShockWrapperGoal(this).setRange(8.0D, 40.0D));
		// Retaliate against and target entities of enemy factions.
		Predicate<Entity> factionScope = ModEntityPredicates.getEnemyFactions(this);
		// If no enemy-faction predicate is returned, both faction target goals are skipped and
		// only the player target goal is added.
		if (factionScope != null) {
			this.field_70715_bh.func_75776_a(1, new FactionHurtByTargetGoal(this, factionScope));
			// A target chance of 10 means a search starts on about one in ten ticks; the two true
			// flags require sight and nearby targets, and the predicate limits targets to enemy
			// factions.
			this.field_70715_bh.func_75776_a(2,
					new NearestAttackableTargetGoal<>(this, MobEntity.class, 10, true, true,
							target -> factionScope.test(target)));
		}
		// Player targeting is always added, at the same priority 2 as the faction mob search.
		this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(this, PlayerEntity.class, true));
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		// Every boss starts in phase 1.
		this.field_70180_af.func_187214_a(PHASE, 1);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if (this.field_70170_p.field_72995_K) {
			return;
		}
		if (!this.statsInitialized) {
			// The boss is set to its max health once, for example 1300.
			this.func_70606_j(this.func_110138_aP());
			this.statsInitialized = true;
		}
		// Fraction for the bar, for example 650 / 1300 = 0.5.
		this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());

		double ratio = this.func_110143_aJ() / this.func_110138_aP();
		// This is the only threshold. Once PHASE is 2, the check fails, so the phase 2 goals are
		// added only once.
		if (this.getPhase() < 2 && ratio <= PHASE_TWO_THRESHOLD) {
			this.enterPhase(2);
		}
	}

	private void enterPhase(int phase) {
		// Only phase 2 adds goals; any other value just updates PHASE.
		if (phase == 2) {
			for (Goal goal : this.phaseTwoGoals) {
				this.field_70714_bg.func_75776_a(2, goal);
			}
		}
		// Stored after the goals are added, which blocks the transition from running again.
		this.field_70180_af.func_187227_b(PHASE, phase);
	}

	public int getPhase() {
		return this.field_70180_af.func_187225_a(PHASE);
	}

	@Override
	public void func_184178_b(ServerPlayerEntity player) {
		super.func_184178_b(player);
		// The bar is shown while a player tracks the boss and removed when tracking stops.
		this.bossInfo.func_186760_a(player);
	}

	@Override
	public void func_184203_c(ServerPlayerEntity player) {
		super.func_184203_c(player);
		this.bossInfo.func_186761_b(player);
	}

	public ResourceLocation getTexture() {
		return TEXTURE;
	}

	protected void func_213337_cE() {
	}

	public IPacket<?> func_213297_N() {
		// A Forge spawn packet, so clients can create this modded entity.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void func_70645_a(DamageSource source) {
		super.func_70645_a(source);
	}

	@Override
	public void func_213281_b(CompoundNBT nbt) {
		super.func_213281_b(nbt);
		nbt.func_74768_a("phase", this.getPhase());
		// Saved with the phase so a reload neither heals the boss again nor drops it back to phase
		// 1.
		nbt.func_74757_a("statsInitialized", this.statsInitialized);
	}

	@Override
	public void func_70037_a(CompoundNBT nbt) {
		super.func_70037_a(nbt);
		this.statsInitialized = nbt.func_74767_n("statsInitialized");
		// A missing tag reads as 0.
		int phase = nbt.func_74762_e("phase");
		// Only the goals are restored; there is no item to swap for this boss.
		if (phase >= 2) {
			for (Goal goal : this.phaseTwoGoals) {
				this.field_70714_bg.func_75776_a(2, goal);
			}
		}
		// For example, saved 2 stays 2 and a missing 0 becomes 1.
		this.field_70180_af.func_187227_b(PHASE, Math.max(1, phase));
	}
}
