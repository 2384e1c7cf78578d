/*
 * Defines a three-phase boss mob with Ope Ope abilities, sword goals and a boss health bar. On the
 * server, the constructor fills the stats, devil fruit and haki capabilities and registers the
 * goals used from the start, while the phase-two and phase-three goals are built up front and kept
 * in lists. Each server tick sets the boss bar from the health ratio, then moves into phase 2 at
 * or below 60% health or phase 3 at or below 30%, adding that phase's goals. The phase is kept in
 * synced entity data and saved to NBT with a first-tick flag, and loading re-adds the goals for
 * the saved phase. Room helpers read the equipped RoomAbility, whose continuity is stopped on
 * death or permanent removal.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.mobs.goals.AmputateGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.HoldRoomGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope.GammaKnifeWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope.InjectionShotWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope.RoomWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope.ShamblesWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope.TaktWrapperGoal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.player.PlayerEntity;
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
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiImbuingWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.SanbyakurokujuPoundHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Trafalgar D. Water Law boss, fought in three phases:
 * - Phase 1: sword melee, Haki imbuing, Room, Amputate, Shambles, Soru.
 * - Phase 2 (HP at or below 60%): adds Sanbyaku Rokuju Pound Hô, Geppo, Takt and Injection Shot.
 * - Phase 3 (HP at or below 30%): discards Kikoku and adds Gamma Knife.
 */
public class LawEntity extends OPEntity
{
	/** HP fraction at which the phase two goals are added. */
	public static final double PHASE_TWO_THRESHOLD = 0.60;
	/** HP fraction at which Law discards Kikoku and gains the phase three goals. */
	public static final double PHASE_THREE_THRESHOLD = 0.30;
	/** Cast distance of the Room goal. */
	public static final double ROOM_CAST_DISTANCE = 48.0D;

	private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/law.png");
	/**
	 * Synced phase number, registered with default 1 in the data setup below and raised to 2 or 3
	 * by enterPhase or by loading NBT.
	 */
	private static final DataParameter<Integer> PHASE = EntityDataManager.func_187226_a(LawEntity.class, DataSerializers.field_187192_b);

	/**
	 * Players join and leave this bar through the tracking hooks below, and its progress is set on
	 * every server tick.
	 */
	private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("Trafalgar D. Water Law"), BossInfo.Color.YELLOW, BossInfo.Overlay.PROGRESS);
	/**
	 * Filled only by initializeGoals, so it stays empty on the client; the goals join the goal
	 * selector only when phase 2 is entered or restored from NBT.
	 */
	private final List<Goal> phaseTwoGoals = new ArrayList<>();
	private final List<Goal> phaseThreeGoals = new ArrayList<>();
	/** Whether the one-time setup on the first tick (full health, Kikoku) has run. */
	private boolean statsInitialized = false;

	public LawEntity(EntityType<? extends LawEntity> type, World world)
	{
		super((EntityType) type, world);
		// Setup runs only when the world is not client side.
		if (world != null && !world.field_72995_K)
		{
			this.initializeStats();
			this.initializeGoals();
		}
	}

	/**
	 * Max health of 1000 means phase 2 begins at 600 HP or less and phase 3 at 300 HP or less.
	 */
	public static AttributeModifierMap.MutableAttribute createAttributes()
	{
		return OPEntity.createAttributes()
				.func_233815_a_(Attributes.field_233818_a_, 1000.0D)            // max health
				.func_233815_a_(Attributes.field_233823_f_, 13.0D)              // attack damage
				.func_233815_a_(Attributes.field_233821_d_, 0.31D)              // movement speed
				.func_233815_a_(Attributes.field_233826_i_, 20.0D)              // armour
				.func_233815_a_(Attributes.field_233827_j_, 12.0D)              // armour toughness
				.func_233815_a_(Attributes.field_233820_c_, 0.7D)               // knockback resistance
				.func_233815_a_(Attributes.field_233819_b_, 70.0D);             // follow range
	}

	/** Stats setup: Ope Ope no Mi fruit, human race, pirate faction, swordsman, hakis and bounty. */
	private void initializeStats()
	{
		// Each capability is null-checked on its own, so a missing one only skips its own block.
		IEntityStats stats = EntityStatsCapability.get(this);
		if (stats != null)
		{
			stats.setBelly(0L);
			stats.setDoriki(18000.0D);
			stats.setRace(ModValues.HUMAN);
			stats.setFaction(ModValues.PIRATE);
			stats.setFightingStyle(ModValues.SWORDSMAN);
			stats.setBounty(440_000_000L);
		}

		IDevilFruit fruitData = DevilFruitCapability.get(this);
		if (fruitData != null)
			fruitData.setDevilFruit(ModAbilities.OPE_OPE_NO_MI.getRegistryName());

		IHakiData hakiData = HakiDataCapability.get(this);
		if (hakiData != null)
		{
			hakiData.setBusoshokuHakiExp(40000.0F);
			hakiData.setKenbunshokuHakiExp(40000.0F);
			hakiData.setHakiOveruse(0);
		}
	}

	private void initializeGoals()
	{
		// Shared NPC goals are added first, then the boss goals; within the selector a lower
		// priority number wins, so Room and Amputate at 0 come before melee at 1.
		MobsHelper.addBasicNPCGoals(this);

		// Goals active from the start of the fight.
		this.field_70714_bg.func_75776_a(0, new RoomWrapperGoal(this).setCastDistance(ROOM_CAST_DISTANCE));
		this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.15D, true));
		this.field_70714_bg.func_75776_a(1, new BusoshokuHakiImbuingWrapperGoal(this));
		this.field_70714_bg.func_75776_a(2, new ShiShishiSonsonWrapperGoal(this));
		this.field_70714_bg.func_75776_a(2, new YakkodoriWrapperGoal(this));
		this.field_70714_bg.func_75776_a(0, new AmputateGoal(this));
		this.field_70714_bg.func_75776_a(2, new ShamblesWrapperGoal(this).setRange(6D, 32D));
		this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));
		this.field_70714_bg.func_75776_a(4, new HoldRoomGoal(this));

		// Priority -1 puts water escape ahead of every other goal added here.
		this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));

		// Goals swapped in at phase transitions.
		this.phaseTwoGoals.add(new SanbyakurokujuPoundHoWrapperGoal(this));
		// These goals are only built here; they are added at priority 2 when phase 2 begins.
		this.phaseTwoGoals.add(new GeppoWrapperGoal(this));
		this.phaseTwoGoals.add(new TaktWrapperGoal(this).setRange(4D, 24D));
		this.phaseTwoGoals.add(new InjectionShotWrapperGoal(this).setRange(5D, 20D));

		// Added at priority 1 on entering phase 3, after the weapon is discarded.
		this.phaseThreeGoals.add(new GammaKnifeWrapperGoal(this).setEngageDistance(18D));

		// Targets: enemy factions, and players always.
		Predicate<Entity> factionScope = ModEntityPredicates.getEnemyFactions(this);
		// With no enemy-faction predicate, only the player targeting goal below is added.
		if (factionScope != null)
		{
			this.field_70715_bh.func_75776_a(1, new FactionHurtByTargetGoal(this, factionScope, new Class[0]));
			this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(this, MobEntity.class, 10, true, true, (target) -> factionScope.test(target)));
		}
		// Player targeting is added whether or not the faction goals are.
		this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal(this, PlayerEntity.class, true));
	}

	@Override
	protected void func_70088_a()
	{
		super.func_70088_a();
		// Every boss starts in phase 1 until tickPhases or NBT loading changes it.
		this.field_70180_af.func_187214_a(PHASE, 1);
	}

	// --- Kikoku ---

	private void equipKikoku()
	{
		// If the item is not registered, nothing is equipped and the hand stays as it was.
		Item kikoku = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "kikoku"));
		if (kikoku != null)
		{
			// The drop chance set to 0 right after keeps Kikoku out of the death drops.
			this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(kikoku));
			// Never drop Kikoku.
			this.func_184642_a(EquipmentSlotType.MAINHAND, 0.0F);
		}
	}

	private void discardWeapon()
	{
		// Only the server changes equipment and plays the sound.
		if (this.field_70170_p.field_72995_K)
			return;
		// The empty stack clears the main hand, and the sound then plays at the boss's position
		// with pitch 0.7.
		this.func_184201_a(EquipmentSlotType.MAINHAND, ItemStack.field_190927_a);
		this.field_70170_p.func_184148_a(null, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), SoundEvents.field_187635_cQ, SoundCategory.HOSTILE, 1.0F, 0.7F);
	}

	// --- Room ---

	@Nullable
	public RoomAbility getRoomAbility()
	{
		// Returns null when the ability capability is missing; the result is cast to RoomAbility.
		IAbilityData abilityData = AbilityDataCapability.get(this);
		if (abilityData == null)
			return null;
		return (RoomAbility) abilityData.getEquippedAbility(RoomAbility.INSTANCE);
	}

	public boolean isRoomActive()
	{
		RoomAbility room = this.getRoomAbility();
		// Room counts as active only while its ability is in its continuous state.
		return room != null && room.isContinuous();
	}

	public boolean isInRoom(Entity entity)
	{
		RoomAbility room = this.getRoomAbility();
		// The entity check is only reached when Room exists and is continuous.
		return room != null && room.isContinuous() && room.isEntityInRoom(entity);
	}

	public int getRoomRadius()
	{
		RoomAbility room = this.getRoomAbility();
		// With no Room ability the radius is 0.
		return room == null ? 0 : room.getROOMSize();
	}

	@Nullable
	public BlockPos getRoomCenter()
	{
		RoomAbility room = this.getRoomAbility();
		return room == null ? null : room.getCenterBlock();
	}

	// --- Tick / phases / boss bar ---

	@Override
	public void func_70071_h_()
	{
		// Parent tick runs on both sides; the rest is server only.
		super.func_70071_h_();
		if (this.field_70170_p.field_72995_K)
			return;

		// Full health and Kikoku are set once, on the first server tick.
		if (!this.statsInitialized)
		{
			// Health is set to max once; the flag is saved to NBT so a reload does not heal the
			// boss again.
			this.func_70606_j(this.func_110138_aP());
			this.equipKikoku();
			this.statsInitialized = true;
		}

		// Progress is the health fraction, for example 450 of 1000 gives 0.45.
		this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
		this.tickPhases();
	}

	private void tickPhases()
	{
		// The else-if lets only one phase change happen per tick: if a hit drops a phase-1 boss to
		// 250 of 1000 (0.25), this tick enters phase 2 and the next tick enters phase 3, so
		// phase-two goals are always added before phase-three ones.
		double ratio = (double) this.func_110143_aJ() / this.func_110138_aP();
		int phase = this.getPhase();
		if (phase < 2 && ratio <= PHASE_TWO_THRESHOLD)
			this.enterPhase(2);
		else if (phase < 3 && ratio <= PHASE_THREE_THRESHOLD)
			this.enterPhase(3);
	}

	/**
	 * Adds the goals of the given phase and stores it as the current phase.
	 */
	private void enterPhase(int phase)
	{
		// Phase 3 does not add the phase-two goals again, since tickPhases always passes through
		// phase 2 first.
		if (phase == 2)
		{
			for (Goal goal : this.phaseTwoGoals)
				this.field_70714_bg.func_75776_a(2, goal);
		}
		else if (phase == 3)
		{
			this.discardWeapon();
			for (Goal goal : this.phaseThreeGoals)
				this.field_70714_bg.func_75776_a(1, goal);
		}
		// The phase is stored last, so the checks in tickPhases stop firing for this phase from
		// the next tick on.
		this.field_70180_af.func_187227_b(PHASE, phase);
	}

	public int getPhase()
	{
		return this.field_70180_af.func_187225_a(PHASE);
	}

	@Override
	public void func_184178_b(ServerPlayerEntity player)
	{
		super.func_184178_b(player);
		// A player who starts tracking the boss is shown its bar, and is removed from it when
		// tracking stops below.
		this.bossInfo.func_186760_a(player);
	}

	@Override
	public void func_184203_c(ServerPlayerEntity player)
	{
		super.func_184203_c(player);
		this.bossInfo.func_186761_b(player);
	}

	public ResourceLocation getTexture()
	{
		return TEXTURE;
	}

	protected void func_213337_cE()
	{
		// Intentionally does nothing.
	}

	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/**
	 * Stops the continuity of the boss's Room, if it has one.
	 */
	public void closeRoom()
	{
		// On the client this does nothing; the continuous component is stopped only if the Room
		// ability has one.
		if (this.field_70170_p.field_72995_K)
			return;
		RoomAbility room = this.getRoomAbility();
		if (room != null)
			room.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(comp -> comp.stopContinuity(this));
	}

	@Override
	public void func_70645_a(DamageSource source)
	{
		// Room is closed before the parent death handling runs.
		this.closeRoom();
		super.func_70645_a(source);
	}

	@Override
	public void remove(boolean keepData)
	{
		// The Room is only closed when the entity is removed for good.
		if (!keepData)
			this.closeRoom();
		super.remove(keepData);
	}

	// --- NBT ---

	@Override
	public void func_213281_b(CompoundNBT nbt)
	{
		super.func_213281_b(nbt);
		// Saves the phase and first-tick flag so loading can restore the goals and skip healing
		// again.
		nbt.func_74768_a("phase", this.getPhase());
		nbt.func_74757_a("statsInitialized", this.statsInitialized);
	}

	@Override
	public void func_70037_a(CompoundNBT nbt)
	{
		super.func_70037_a(nbt);
		// A missing key reads as false, so the first tick will again set full health and equip
		// Kikoku.
		this.statsInitialized = nbt.func_74767_n("statsInitialized");

		// A missing phase reads as 0; phase 2 or 3 re-adds the phase-two goals, and phase 3 also
		// discards the weapon and adds the phase-three goals.
		int phase = nbt.func_74762_e("phase");
		if (phase >= 2)
			for (Goal goal : this.phaseTwoGoals)
				this.field_70714_bg.func_75776_a(2, goal);
		if (phase >= 3)
		{
			this.discardWeapon();
			for (Goal goal : this.phaseThreeGoals)
				this.field_70714_bg.func_75776_a(1, goal);
		}
		// Math.max keeps a missing or 0 phase at the default of 1.
		this.field_70180_af.func_187227_b(PHASE, Math.max(1, phase));
	}
}
