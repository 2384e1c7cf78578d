/*
 * Runs a boss mob whose synced phase number rises from 1 to 3 as its health fraction falls. The
 * constructor fills capability stats, registers the base goals and builds two goal lists that are
 * held back until needed. Each server tick heals to full once, updates the pink boss bar and
 * checks the thresholds. Entering a phase registers that phase's list and may swap the main-hand
 * item. Phase and the first-tick flag go to NBT, and reading them re-adds the goals and weapon for
 * the saved phase, so a reloaded boss resumes mid-fight.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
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
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeProjectilesGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.JumpOutOfHoleGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Three-phase boss. Phase 2 (at 60% HP) equips the trident and adds future
 * sight and dash dodge goals; phase 3 (at 30% HP) adds a faster projectile dodge.
 */
public class KatakuriEntity extends OPEntity {

	/** Phase 2 kicks in at HP fraction <= 60%. */
	public static final double PHASE_TWO_THRESHOLD = 0.60D;
	/** Phase 3 kicks in at HP fraction <= 30%. */
	public static final double PHASE_THREE_THRESHOLD = 0.30D;

	/**
	 * Registry names used by equipWeapon: TRIDENT from phase 2 on, EMPTY before that.
	 */
	private static final ResourceLocation TRIDENT = new ResourceLocation("mineminenomi", "mogura");
	private static final ResourceLocation EMPTY = new ResourceLocation("mineminenomi", "nonosama_trident");
	private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/katakuri.png");
	/**
	 * Synced integer phase from 1 to 3, registered with default 1 in the data-registration
	 * override, so getPhase works before the first tick.
	 */
	private static final DataParameter<Integer> PHASE = EntityDataManager.func_187226_a(KatakuriEntity.class, DataSerializers.field_187192_b);

	/**
	 * Server-side boss bar, shown only to players added through the tracking overrides below.
	 */
	private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("Katakuri"), BossInfo.Color.PINK, BossInfo.Overlay.PROGRESS);
	/**
	 * Built once in initializeGoals and kept out of the goal selector until the matching phase is
	 * entered or restored from NBT.
	 */
	private final List<Goal> phaseTwoGoals = new ArrayList<>();
	private final List<Goal> phaseThreeGoals = new ArrayList<>();
	/**
	 * Makes the full heal and starting weapon happen on one tick only; it is saved to NBT so a
	 * reloaded boss is not healed again.
	 */
	private boolean statsInitialized = false;

	public KatakuriEntity(EntityType<? extends KatakuriEntity> type, World world) {
		super((EntityType) type, world);
		// Stats and goals are set only on the logical server, so a client-side instance keeps
		// empty phase lists.
		if (world != null && !world.field_72995_K) {
			this.initializeStats();
			this.initializeGoals();
		}
	}

	/**
	 * Defaults in order: max health 900, attack damage 18, movement speed 0.32, armor 14, armor
	 * toughness 8, knockback resistance 0.4, follow range 70.
	 */
	public static AttributeModifierMap.MutableAttribute createAttributes() {
		return OPEntity.createAttributes()
				.func_233815_a_(Attributes.field_233818_a_, 900.0D)
				.func_233815_a_(Attributes.field_233823_f_, 18.0D)
				.func_233815_a_(Attributes.field_233821_d_, 0.32D)
				.func_233815_a_(Attributes.field_233826_i_, 14.0D)
				.func_233815_a_(Attributes.field_233827_j_, 8.0D)
				.func_233815_a_(Attributes.field_233820_c_, 0.4D)
				.func_233815_a_(Attributes.field_233819_b_, 70.0D);
	}

	private void initializeStats() {
		IEntityStats stats = EntityStatsCapability.get(this);
		// Either capability may be absent, in which case its block is skipped.
		if (stats != null) {
			stats.setBelly((long) 0);
			stats.setDoriki(22000.0D);
			stats.setRace(ModValues.HUMAN);
			stats.setFaction(ModValues.PIRATE);
		}

		IHakiData hakiData = HakiDataCapability.get(this);
		if (hakiData != null) {
			hakiData.setBusoshokuHakiExp(20000f);
			hakiData.setKenbunshokuHakiExp(60000f);
			hakiData.setHakiOveruse(0);
		}
	}

	private void initializeGoals() {
		MobsHelper.addBasicNPCGoals(this);

		// Shared melee
		this.field_70714_bg.func_75776_a(0, new JumpOutOfHoleGoal(this));
		// The goal selector prefers lower numbers, so melee and sprint at 1 outrank the gap closer
		// at 2.
		this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.0D, true));
		this.field_70714_bg.func_75776_a(1, new SprintTowardsTargetGoal(this));
		this.field_70714_bg.func_75776_a(2, new GapCloserGoal(this));

		// Phase-2 goals, registered when phase 2 is entered.
		this.phaseTwoGoals.add(new KenbunshokuHakiFutureSightWrapperGoal(this));
		// The phase 3 projectile dodge is a separate instance with other numbers (180/5.0 against
		// 220/3.5) and runs beside this one, not in its place.
		this.phaseTwoGoals.add(new DashDodgeProjectilesGoal(this, 220.0f, 3.5f));
		this.phaseTwoGoals.add(new DashDodgeTargetGoal(this, 220.0f, 3.5f));

		// Phase-3 goals, registered when phase 3 is entered.
		this.phaseThreeGoals.add(new DashDodgeProjectilesGoal(this, 180.0f, 5.0f));
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		// Every boss starts in phase 1 until tickPhases or NBT reading changes it.
		this.field_70180_af.func_187214_a(PHASE, 1);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if (this.field_70170_p.field_72995_K) {
			return;
		}

		if (!this.statsInitialized) {
			// Health is set to max health once attributes apply, for example 900.
			this.func_70606_j(this.func_110138_aP());
			// Equip the starting weapon once, on the first server tick.
			this.equipWeapon(this.getPhase() >= 2 ? TRIDENT : EMPTY);
			this.statsInitialized = true;
		}

		// Fraction for the bar, for example 450 / 900 = 0.5.
		this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
		this.tickPhases();
	}

	private void tickPhases() {
		double ratio = this.func_110143_aJ() / this.func_110138_aP();
		int phase = this.getPhase();
		// With 900 max health, phase 2 starts at 540 or less and phase 3 at 270 or less. Only one
		// step happens per tick: a hit from 600 to 200 enters phase 2 now and phase 3 on the next
		// tick, so the phase 2 goals stay registered.
		if (phase < 2 && ratio <= PHASE_TWO_THRESHOLD) {
			this.enterPhase(2);
		} else if (phase < 3 && ratio <= PHASE_THREE_THRESHOLD) {
			this.enterPhase(3);
		}
	}

	private void enterPhase(int phase) {
		if (phase == 2) {
			this.equipWeapon(TRIDENT);
			for (Goal goal : this.phaseTwoGoals) {
				// Phase 2 goals go in at priority 2 and phase 3 goals at priority 1, so the faster
				// dodge outranks the earlier ones.
				this.field_70714_bg.func_75776_a(2, goal);
			}
		} else if (phase == 3) {
			for (Goal goal : this.phaseThreeGoals) {
				this.field_70714_bg.func_75776_a(1, goal);
			}
		}
		// Once PHASE is stored, the phase < n checks fail, so each phase is entered only once.
		this.field_70180_af.func_187227_b(PHASE, phase);
	}

	public int getPhase() {
		return this.field_70180_af.func_187225_a(PHASE);
	}

	private void equipWeapon(ResourceLocation id) {
		// Item changes are made only on the server.
		if (this.field_70170_p.field_72995_K) {
			return;
		}
		Item weapon = ForgeRegistries.ITEMS.getValue(id);
		// If the lookup gives null, the current main-hand item is left as it is.
		if (weapon != null) {
			this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(weapon));
			// A drop chance of 0 keeps the weapon from dropping on death.
			this.func_184642_a(EquipmentSlotType.MAINHAND, 0F);
		}
	}

	/** True if the boss is currently at phase 3. */
	public boolean isPhaseThreeActive() {
		return this.getPhase() >= 3;
	}

	@Override
	public void func_184178_b(ServerPlayerEntity player) {
		super.func_184178_b(player);
		// Players see the bar while they track the boss and lose it when tracking ends.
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
		// Saving this flag keeps the first-tick heal from running again after a reload.
		nbt.func_74757_a("statsInitialized", this.statsInitialized);
	}

	@Override
	public void func_70037_a(CompoundNBT nbt) {
		super.func_70037_a(nbt);
		this.statsInitialized = nbt.func_74767_n("statsInitialized");
		// A missing tag reads as 0, which is clamped to 1 below.
		int phase = nbt.func_74762_e("phase");
		// Restore the weapon and phase goals for the saved phase.
		if (phase >= 2) {
			this.equipWeapon(TRIDENT);
			// A saved phase 3 re-adds both lists, the same state live play reaches.
			for (Goal goal : this.phaseTwoGoals) this.field_70714_bg.func_75776_a(2, goal);
		}
		if (phase >= 3) {
			for (Goal goal : this.phaseThreeGoals) this.field_70714_bg.func_75776_a(1, goal);
		}
		// For example, saved 3 stays 3, and a missing value of 0 becomes 1.
		this.field_70180_af.func_187227_b(PHASE, Math.max(1, phase));
	}
}
