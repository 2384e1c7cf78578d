/*
 * Runs a summoned beast that carries a copy of an infused weapon, or that guards an Ancient Chest.
 * Each instance must go through initialize or initializeAsGuardian after construction. Both set
 * the fruit id first, then apply fruit-scaled stats and finally equip abilities and add the
 * matching AI goals, because those last steps read the fruit id and acceptance. Each tick runs the
 * equipped abilities and counts down the duration; owned summons are dismissed on expiry, and
 * guardians go through a chest check, a sleep check and a leash check. Dismissal and death route
 * the stored weapon back to its owner's inventory or the backup handler; a guardian's weapon goes
 * to its killer. Saving writes every field, and loading rebuilds the abilities and goals from
 * them.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import java.util.EnumSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponBackupHandler;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.data.ancientchest.AncientChestUtils;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.allosaurus.AncientBiteWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.allosaurus.AncientTailSpinWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.axolotl.PoisonSpitWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.brachiosaurus.BrachioBomberWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.daibutsu.ImpactBlastWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.giraffe.BiganWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.leopard.ClawStrikeWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.leopard.FerociousLeapWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.mammoth.AncientStompWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.mammoth.AncientSweepWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.phoenix.FujiazamiWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.phoenix.PhoenixGoenWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.phoenix.TenseiNoSoenWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.pteranodon.BarizodonWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.pteranodon.BeakGrabWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.pteranodon.TankyudonWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.pteranodon.TempuraudonWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.sai.HornDashWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.zou.GreatStompWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.zou.IvoryDartWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.zou.TrunkShotWrapperGoal;
import net.Jalverix.zitoenpiece.tileentities.AncientChestBlockEntity;
import net.minecraft.entity.AgeableEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.Pose;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.OwnerHurtByTargetGoal;
import net.minecraft.entity.ai.goal.OwnerHurtTargetGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.abilities.CommandAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility;
import xyz.pixelatedw.mineminenomi.abilities.hitodaibutsu.ImpactBlastAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.FerociousLeapAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.GeppoAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.KamieAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.RankyakuAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.ShiganAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.SoruAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientBiteAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientTailSpinAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus.BrachioBomberAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.BarizodonAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.BeakGrabAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TankyudonAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TempuraudonAbility;
import xyz.pixelatedw.mineminenomi.abilities.sai.HornDashAbility;
import xyz.pixelatedw.mineminenomi.abilities.saraaxolotl.PoisonSpitAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FlamesOfRegenerationAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FujiazamiAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixGoenAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.TenseiNoSoenAbility;
import xyz.pixelatedw.mineminenomi.abilities.ushigiraffe.BiganAbility;
import xyz.pixelatedw.mineminenomi.abilities.zou.GreatStompAbility;
import xyz.pixelatedw.mineminenomi.abilities.zou.IvoryDartAbility;
import xyz.pixelatedw.mineminenomi.abilities.zou.TrunkShotAbility;
import xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientStompAbility;
import xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientSweepAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ICommandReceiver;
import xyz.pixelatedw.mineminenomi.api.enums.NPCCommand;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.KamieWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.RankyakuWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.ShiganWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.TekkaiWrapperGoal;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * ZoanSummonEntity — the living Zoan beast summoned from an infused weapon.
 *
 * <p>When spawned:
 * <ul>
 *   <li>The weapon is stored inside the entity</li>
 *   <li>The weapon's name is transferred to the entity via CustomName</li>
 *   <li>Fruit-specific stats are applied based on acceptance level</li>
 *   <li>Fruit-specific abilities are added as equipped abilities / AI goals</li>
 *   <li>The owner can ride the beast</li>
 * </ul>
 *
 * <p>When dismissed, killed, or timer runs out, the weapon returns to the
 * owner's inventory with its infused fruit intact.</p>
 *
 * <p>Shared across Zoan fruits — the behavior branches via the fruit ID, with
 * per-fruit data looked up in {@link ZoanFruitRegistry}.</p>
 */
public class ZoanSummonEntity extends TameableEntity implements ICommandReceiver {

    /**
     * Only the DEBUG_MODE branches write to this logger, so with DEBUG_MODE false nothing is
     * logged.
     */
    private static final Logger LOGGER = LogManager.getLogger("ZoanSummon");

    private static final boolean DEBUG_MODE = false;

    /**
     * Fruit resource location kept as a string in the entity data manager; the empty string means
     * no fruit, and every fruit-dependent method treats it as such.
     */
    private static final DataParameter<String> FRUIT_ID =
            EntityDataManager.func_187226_a(ZoanSummonEntity.class, DataSerializers.field_187194_d);

    /**
     * Decremented once per server tick by func_70071_h_ for owned summons with a limited duration;
     * setUnlimitedDuration sets it to Integer.MAX_VALUE. The default of 600 matches the default
     * maxDuration, so getRemainingPercent starts at 1.0.
     */
    private static final DataParameter<Integer> REMAINING_TICKS =
            EntityDataManager.func_187226_a(ZoanSummonEntity.class, DataSerializers.field_187192_b);

    /**
     * Compared against INTERNAL_DESTRUCTION_ACCEPTANCE and passed to ZoanStatScaling; guardians
     * are always set to 100.
     */
    private static final DataParameter<Float> ACCEPTANCE =
            EntityDataManager.func_187226_a(ZoanSummonEntity.class, DataSerializers.field_187193_c);

    /**
     * Copied from ZoanFruitData.canFly() in applyFruitStats. It selects the flying branch of rider
     * travel, turns off fall handling, gates ZoanFlyingGoal and makes every tick call
     * func_189654_d(true).
     */
    private static final DataParameter<Boolean> CAN_FLY =
            EntityDataManager.func_187226_a(ZoanSummonEntity.class, DataSerializers.field_187198_h);

    /**
     * Inclusive threshold used by both initializeAbilities and addFruitAbilityGoals: an acceptance
     * of 80.0 unlocks Internal Destruction and 79.9 does not.
     */
    private static final float INTERNAL_DESTRUCTION_ACCEPTANCE = 80.0F;
    /**
     * Stored squared so it can be compared directly with the squared distance from func_70092_e;
     * 900 corresponds to 30 blocks from the chest anchor point.
     */
    private static final double GUARDIAN_LEASH_RANGE_SQR = 30.0 * 30.0;
    private static final double GUARDIAN_SLEEP_RADIUS = 48.0;
    /**
     * Counted in ticks, but tickGuardian adds 20 per call because it only runs every 20 ticks, so
     * 300 is reached after 15 consecutive checks with no player in range.
     */
    private static final int GUARDIAN_SLEEP_DELAY = 300;

    /**
     * -1 means there is no slot to restore; returnWeaponToOwner then skips the original-slot step
     * and goes straight to a general inventory insert.
     */
    private int boundWeaponSlot = -1;
    /**
     * Null for guardians and for entities not yet initialized; with null, both weapon-return paths
     * do nothing and the 256-block range check is skipped.
     */
    private UUID boundWeaponOwner = null;
    /**
     * A private copy of the weapon. Every path that hands it elsewhere resets it to empty right
     * after, so a later dismiss or death finds it empty and cannot return or hand off a second
     * copy.
     */
    private ItemStack storedWeapon = ItemStack.field_190927_a;
    /**
     * Denominator of getRemainingPercent; set to Integer.MAX_VALUE by setUnlimitedDuration and
     * restored from NBT on load.
     */
    private int maxDuration = 600;
    private boolean unlimitedDuration = false;

    /**
     * Sound started by the summon, kept so the matching stop packet can name it. soundStopTimer
     * only counts down while above zero, so -1 means no pending stop.
     */
    private ResourceLocation playingSound = null;
    private int soundStopTimer = -1;

    // ═══════════════════════════════════════════════════════════════════════
    //  Command State — the current command persists across save/load.
    // ═══════════════════════════════════════════════════════════════════════

    private NPCCommand currentCommand = NPCCommand.IDLE;
    /**
     * Neither the sender nor the time is saved to NBT, so after a reload they return null and 0
     * until a new command arrives.
     */
    private LivingEntity lastCommandSender = null;
    private long lastCommandTime = 0;

    /**
     * Guardian state. guardianValidated is true after initializeAsGuardian, because that call
     * gives a known-good chest link, but loading sets it false so the first server tick checks the
     * chest once.
     */
    private boolean guardian = false;
    private BlockPos guardianChestPos = null;
    private ResourceLocation guardianWeaponId = null;
    private int guardianSleepTicks = 0;
    private boolean guardianValidated = false;

    /**
     * Sets the tamed flag through func_70903_f(true) and field_70138_W to 1.0;
     * initializeAsGuardian later passes false to the same call because guardians have no owner.
     */
    public ZoanSummonEntity(EntityType<? extends TameableEntity> type, World world) {
        super(type, world);
        this.func_70903_f(true);
        this.field_70138_W = 1.0F;
    }

    /**
     * Defaults for a bare entity. Five of these attributes (those later fed by ZoanStatScaling
     * health, speed, damage, armor and knockback values) are overwritten in applyFruitStats;
     * field_233819_b_ (32.0) and field_233822_e_ (0.6) keep the values set here.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 60.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.3D)
                .func_233815_a_(Attributes.field_233823_f_, 8.0D)
                .func_233815_a_(Attributes.field_233826_i_, 4.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.5D)
                .func_233815_a_(Attributes.field_233819_b_, 32.0D)
                .func_233815_a_(Attributes.field_233822_e_, 0.6D);
    }

    @Override
    protected void func_70088_a() {
        // The superclass registers its own data parameters first; the four defaults below give an
        // entity with no fruit, 600 ticks remaining, 0 acceptance and no flight.
        super.func_70088_a();
        this.field_70180_af.func_187214_a(FRUIT_ID, "");
        this.field_70180_af.func_187214_a(REMAINING_TICKS, 600);
        this.field_70180_af.func_187214_a(ACCEPTANCE, 0.0f);
        this.field_70180_af.func_187214_a(CAN_FLY, false);
    }

    @Override
    public void func_184206_a(DataParameter<?> key) {
        // Runs on every synced data change, including values received from the other side. A
        // change to FRUIT_ID re-runs func_213323_x_, since func_213305_a derives the entity size
        // from the fruit data.
        super.func_184206_a(key);
        if (FRUIT_ID.equals(key)) {
            this.func_213323_x_();
        }
    }

    /**
     * Records who issued the command and when, using the world's func_82737_E value. STAY and
     * GUARD also call func_75499_g on the navigator and scale current motion by (0, 1, 0), keeping
     * only the vertical component so the beast stops where it is.
     */
    public void setCurrentCommand(@Nullable LivingEntity sender, NPCCommand command) {
        this.currentCommand = command;
        this.lastCommandSender = sender;
        this.lastCommandTime = this.field_70170_p.func_82737_E();

        if (command == NPCCommand.STAY || command == NPCCommand.GUARD) {
            this.func_70661_as().func_75499_g();
            this.func_213317_d(this.func_213322_ci().func_216372_d(0, 1.0D, 0));
        }
    }

    public NPCCommand getCurrentCommand() { return this.currentCommand; }

    /** Guardians never obey commands — they belong to the chest. */
    public boolean canReceiveCommandFrom(LivingEntity entity) {
        if (this.guardian) return false;
        return entity instanceof PlayerEntity && this.func_152114_e(entity);
    }

    public long getLastCommandTime() { return this.lastCommandTime; }
    @Nullable public LivingEntity getLastCommandSender() { return this.lastCommandSender; }

    // ═══════════════════════════════════════════════════════════════════════
    //  Permission Queries — read by custom goals to enforce commands
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Returns true if this entity should follow its owner via vanilla pathfinding.
     * Only IDLE and FOLLOW allow it; guardians never follow.
     */
    public boolean allowsOwnerFollowing() {
        if (this.guardian) return false;
        // ATTACK is excluded here and in allowsWandering, so an attacking beast neither follows
        // nor wanders, although allowsFreeFlight still lets it fly.
        return this.currentCommand == NPCCommand.IDLE || this.currentCommand == NPCCommand.FOLLOW;
    }

    /**
     * Returns true if this entity may wander randomly on the ground.
     * Only IDLE and FOLLOW allow it; guardians always wander.
     */
    public boolean allowsWandering() {
        if (this.guardian) return true;
        return this.currentCommand == NPCCommand.IDLE || this.currentCommand == NPCCommand.FOLLOW;
    }

    /**
     * Returns true if this entity may drift up in flight toward the owner/target.
     * Only IDLE, FOLLOW, and ATTACK allow it; guardians always may.
     */
    public boolean allowsFreeFlight() {
        if (this.guardian) return true;
        return this.currentCommand == NPCCommand.IDLE
                || this.currentCommand == NPCCommand.FOLLOW
                || this.currentCommand == NPCCommand.ATTACK;
    }

    @Override
    protected void func_184651_r() {
        // Runs while the fruit id is still empty, so only shared goals are registered.
        // Fruit-specific wrapper goals are added later at priority 1 by addFruitAbilityGoals once
        // initialize, initializeAsGuardian or load has set the fruit.
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        // ZoanFlyingGoal claims the MOVE flag at priority 1, ahead of melee, follow and wander,
        // whenever its own start condition holds.
        this.field_70714_bg.func_75776_a(1, new ZoanFlyingGoal(this));
        this.field_70714_bg.func_75776_a(2, new MeleeAttackGoal(this, 1.2D, true));
        this.field_70714_bg.func_75776_a(3, new CommandFollowOwnerGoal(this, 1.0D, 10.0F, 2.0F, false));
        this.field_70714_bg.func_75776_a(4, new CommandWanderGoal(this, 1.0D));
        this.field_70714_bg.func_75776_a(5, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(6, new LookRandomlyGoal(this));

        this.field_70715_bh.func_75776_a(1, new OwnerHurtByTargetGoal(this));
        this.field_70715_bh.func_75776_a(2, new OwnerHurtTargetGoal(this));
        this.field_70715_bh.func_75776_a(3, new HurtByTargetGoal(this).func_220794_a());
        // Owned summons pick their own targets only among MonsterEntity; guardians get an extra
        // player-targeting goal from addGuardianGoals.
        this.field_70715_bh.func_75776_a(4, new NearestAttackableTargetGoal<>(this, MonsterEntity.class, true));

        CommandAbility.addCommandGoals(this);
    }

    /**
     * Returns without adding anything when no fruit is set. Hardening is always added, and
     * Internal Destruction only at acceptance 80 or more. The if-chain runs only the first branch
     * whose substrings match, so order matters: an id containing both "hito_hito" and "daibutsu"
     * takes the ImpactBlast branch, and any other "hito_hito" id takes the six-goal branch. This
     * chain must stay in step with the one in initializeAbilities, which equips the abilities
     * these goals use.
     */
    private void addFruitAbilityGoals() {
        String idStr = this.getFruitId();
        if (idStr == null || idStr.isEmpty()) return;

        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiHardeningWrapperGoal(this));

        if (this.getAcceptance() >= INTERNAL_DESTRUCTION_ACCEPTANCE) {
            this.field_70714_bg.func_75776_a(1, new BusoshokuHakiInternalDestructionWrapperGoal(this));
        }

        // Only the phoenix branch sets this, and compat hooks add to it; its one reader is the
        // debug log.
        int specificGoals = 0;

        if (idStr.contains("tori_tori") && idStr.contains("phoenix")) {
            this.field_70714_bg.func_75776_a(1, new PhoenixGoenWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new FujiazamiWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new TenseiNoSoenWrapperGoal(this));
            specificGoals = 3;
        } else if (idStr.contains("ryu_ryu") && idStr.contains("pteranodon")) {
            this.field_70714_bg.func_75776_a(1, new BarizodonWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new TempuraudonWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new TankyudonWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new BeakGrabWrapperGoal(this));
        } else if (idStr.contains("ryu_ryu") && idStr.contains("brachiosaurus")) {
            this.field_70714_bg.func_75776_a(1, new BrachioBomberWrapperGoal(this));
        } else if (idStr.contains("zou_zou") && !idStr.contains("mammoth")) {
            this.field_70714_bg.func_75776_a(1, new TrunkShotWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new IvoryDartWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new GreatStompWrapperGoal(this));
        } else if (idStr.contains("zou_zou") && idStr.contains("mammoth")) {
            this.field_70714_bg.func_75776_a(1, new AncientStompWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new AncientSweepWrapperGoal(this));
        } else if (idStr.contains("hito_hito") && idStr.contains("daibutsu")) {
            this.field_70714_bg.func_75776_a(1, new ImpactBlastWrapperGoal(this));
        } else if (idStr.contains("ryu_ryu") && idStr.contains("allosaurus")) {
            this.field_70714_bg.func_75776_a(1, new AncientBiteWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new AncientTailSpinWrapperGoal(this));
        } else if (idStr.contains("neko_neko") && idStr.contains("leopard")) {
            this.field_70714_bg.func_75776_a(1, new ClawStrikeWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new FerociousLeapWrapperGoal(this));
        } else if (idStr.contains("ushi_ushi") && idStr.contains("giraffe")) {
            this.field_70714_bg.func_75776_a(1, new BiganWrapperGoal(this));
        } else if (idStr.contains("sai_sai")) {
            this.field_70714_bg.func_75776_a(1, new HornDashWrapperGoal(this));
        } else if (idStr.contains("sara_sara") && idStr.contains("axolotl")) {
            this.field_70714_bg.func_75776_a(1, new PoisonSpitWrapperGoal(this));
        } else if (idStr.contains("hito_hito") && !idStr.contains("daibutsu")) {
            this.field_70714_bg.func_75776_a(1,new SoruWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1,new GeppoWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1,new TekkaiWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1,new ShiganWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1,new RankyakuWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1,new KamieWrapperGoal(this));
        }

        // Compat goals from ZoanSummonCompatHooks are added after the built-in branch, also at
        // priority 1, so a fruit can get both built-in and compat goals.
        for (Function<ZoanSummonEntity, Goal> factory
                : ZoanSummonCompatHooks.getGoals(idStr)) {
            this.field_70714_bg.func_75776_a(1, factory.apply(this));
            specificGoals++;
        }

        if (DEBUG_MODE) {
            LOGGER.debug("[ZOAN SUMMON] Added {} wrapper goals for fruit '{}'", specificGoals, idStr);
        }
    }

    // =========================================================================
    // Initialization
    // =========================================================================

    public void initialize(PlayerEntity owner, ItemStack weapon, int weaponSlot, float acceptance) {
        // Ownership is set before anything else so that goals and ownership checks see the owner.
        // The weapon is copied into storedWeapon before the capability update below, which
        // therefore changes the caller's stack, not the copy.
        this.func_184754_b(owner.func_110124_au());
        this.func_70903_f(true);
        this.boundWeaponOwner = owner.func_110124_au();
        this.boundWeaponSlot = weaponSlot;
        this.storedWeapon = weapon.func_77946_l();

        // Resolve the weapon's infused fruit.
        ResourceLocation buffId = InfusedWeaponUtils.getInfusedFruit(weapon);
        // With no infused fruit the id stays empty; the registry lookup gets null, and the ability
        // and goal steps return early, leaving the createAttributes defaults.
        if (buffId != null) {
            this.setFruitId(buffId.toString());
        }
        // Acceptance must be set before initializeAbilities and addFruitAbilityGoals, which
        // compare it with the 80 threshold.
        this.setAcceptance(acceptance);
        this.applyWeaponName();

        ZoanFruitData fruitData = ZoanFruitRegistry.getFruitData(buffId);
        if (fruitData != null) {
            this.applyFruitStats(fruitData, acceptance, this.storedWeapon);
            if (fruitData.getSummonSound() != null) {
                this.playingSound = fruitData.getSummonSound();
                // The sound length is given in seconds and converted to ticks, for example 2.5 s
                // becomes 50 ticks. A length under 0.05 s gives 0, and since the countdown only
                // runs while above zero, no stop packet is then sent.
                this.soundStopTimer = (int)(fruitData.getSummonSoundDuration() * 20.0f);
            }
        }

        // Records on the weapon stack that its summon is out and which entity it is;
        // clearWeaponSummonState reverses both when the weapon comes back.
        weapon.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
            data.setGuardPointActive(true);
            data.setSummonedEntityUUID(this.func_110124_au());
        });

        // Abilities are equipped before the wrapper goals are added, so the goals start with the
        // abilities already in their slots.
        this.initializeAbilities();
        this.addFruitAbilityGoals();
    }

    /**
     * Marks this entity as the guardian of an Ancient Chest. Guardians:
     * <ul>
     *   <li>Have infinite duration (never auto-dismiss)</li>
     *   <li>Have no owner UUID (not tied to a player)</li>
     *   <li>Leave their chest if no player is within {@link #GUARDIAN_SLEEP_RADIUS}
     *       for {@link #GUARDIAN_SLEEP_DELAY} ticks</li>
     *   <li>Leash to 30 blocks from their chest pos, snapping back if they stray</li>
     *   <li>Do not receive commands</li>
     *   <li>On death, their weapon tries to go to whoever killed them</li>
     * </ul>
     */
    public void initializeAsGuardian(ItemStack weapon, BlockPos chestPos) {
        this.guardian = true;
        this.guardianChestPos = chestPos.func_185334_h();  // immutable copy
        // Kept apart from storedWeapon because the stored copy is emptied on death before
        // AncientChestUtils.onGuardianDefeated needs the weapon id.
        this.guardianWeaponId = weapon.func_77973_b().getRegistryName();

        // No owner — guardians don't belong to anyone
        this.func_70903_f(false);
        this.func_184754_b(null);
        this.boundWeaponOwner = null;
        this.boundWeaponSlot = -1;
        this.storedWeapon = weapon.func_77946_l();
        this.unlimitedDuration = true;
        // Set true because this call has just linked the chest; only a reload forces the chest
        // check in func_70071_h_.
        this.guardianValidated = true;

        // Never despawns naturally
        this.func_110163_bv();

        // Stats based on the weapon's fruit + level
        ResourceLocation buffId = InfusedWeaponUtils.getInfusedFruit(weapon);
        if (buffId != null) {
            this.setFruitId(buffId.toString());
        }
        // Acceptance 100 clears the Internal Destruction threshold, so every guardian gets both
        // Haki abilities; applyFruitStats ignores this value for health, damage and armor in
        // guardian mode.
        this.setAcceptance(100.0F);  // guardians are always at full power
        this.applyWeaponName();

        ZoanFruitData fruitData = ZoanFruitRegistry.getFruitData(buffId);
        if (fruitData != null) {
            this.applyFruitStats(fruitData, 100.0F, this.storedWeapon);
            if (fruitData.getSummonSound() != null) {
                this.playingSound = fruitData.getSummonSound();
                this.soundStopTimer = (int)(fruitData.getSummonSoundDuration() * 20.0f);
            }
        }

        // Added before the fruit goals; it goes into the target selector at priority 1, alongside
        // OwnerHurtByTargetGoal, which has no owner to act on here.
        this.addGuardianGoals();
        this.initializeAbilities();
        this.addFruitAbilityGoals();
    }

    private void addGuardianGoals() {
        // Guardians attack any player they can see.
        this.field_70715_bh.func_75776_a(1, new NearestAttackableTargetGoal<>(
                this, PlayerEntity.class, true));
    }

    public boolean isGuardian() { return this.guardian; }

    private void applyWeaponName() {
        // Only runs when field_72995_K is false, so the name is set in one place and spread from
        // there.
        if (this.field_70170_p.field_72995_K) return;

        // Prefer the stored weapon's name.
        if (!this.storedWeapon.func_190926_b()) {
            // The stored weapon's display name wins. The fruit display name is only used when no
            // weapon is stored, and if neither is available the name is left as it was.
            this.func_200203_b(this.storedWeapon.func_200301_q());
            this.func_174805_g(true);
            return;
        }

        ZoanFruitData fruitData = this.getFruitData();
        if (fruitData != null) {
            this.func_200203_b(new StringTextComponent(fruitData.getDisplayName()));
            this.func_174805_g(true);
        }
    }

    /**
     * Equips abilities into consecutive slots from 0 and returns early if the ability capability
     * is missing or no fruit is set. Hardening takes slot 0, and Internal Destruction takes slot 1
     * when acceptance is 80 or more, which moves the fruit abilities up by one. Phoenix at
     * acceptance 90 fills slots 0 to 5; at 50 it fills 0 to 4. Phoenix also gets
     * FlamesOfRegeneration, which has no wrapper goal in addFruitAbilityGoals.
     */
    private void initializeAbilities() {
        IAbilityData data = AbilityDataCapability.get(this);
        if (data == null) return;

        String idStr = this.getFruitId();
        if (idStr == null || idStr.isEmpty()) return;

        int slot = 0;
        data.setEquippedAbility(slot++, BusoshokuHakiHardeningAbility.INSTANCE.createAbility());

        if (this.getAcceptance() >= INTERNAL_DESTRUCTION_ACCEPTANCE) {
            data.setEquippedAbility(slot++, BusoshokuHakiInternalDestructionAbility.INSTANCE.createAbility());
        }

        if (idStr.contains("tori_tori") && idStr.contains("phoenix")) {
            data.setEquippedAbility(slot++, PhoenixGoenAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, FujiazamiAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, TenseiNoSoenAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, FlamesOfRegenerationAbility.INSTANCE.createAbility());
        } else if (idStr.contains("ryu_ryu") && idStr.contains("pteranodon")) {
            data.setEquippedAbility(slot++, BarizodonAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, TempuraudonAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, TankyudonAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, BeakGrabAbility.INSTANCE.createAbility());
        } else if (idStr.contains("ryu_ryu") && idStr.contains("brachiosaurus")) {
            data.setEquippedAbility(slot++, BrachioBomberAbility.INSTANCE.createAbility());
        } else if (idStr.contains("zou_zou") && !idStr.contains("mammoth")) {
            data.setEquippedAbility(slot++, TrunkShotAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, IvoryDartAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, GreatStompAbility.INSTANCE.createAbility());
        } else if (idStr.contains("zou_zou") && idStr.contains("mammoth")) {
            data.setEquippedAbility(slot++, AncientStompAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, AncientSweepAbility.INSTANCE.createAbility());
        } else if (idStr.contains("hito_hito") && idStr.contains("daibutsu")) {
            data.setEquippedAbility(slot++, ImpactBlastAbility.INSTANCE.createAbility());
        } else if (idStr.contains("ryu_ryu") && idStr.contains("allosaurus")) {
            data.setEquippedAbility(slot++, AncientBiteAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, AncientTailSpinAbility.INSTANCE.createAbility());
        } else if (idStr.contains("neko_neko") && idStr.contains("leopard")) {
            data.setEquippedAbility(slot++, ClawStrikeAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, FerociousLeapAbility.INSTANCE.createAbility());
        } else if (idStr.contains("ushi_ushi") && idStr.contains("giraffe")) {
            data.setEquippedAbility(slot++, BiganAbility.INSTANCE.createAbility());
        } else if (idStr.contains("sai_sai")) {
            data.setEquippedAbility(slot++, HornDashAbility.INSTANCE.createAbility());
        } else if (idStr.contains("sara_sara") && idStr.contains("axolotl")) {
            data.setEquippedAbility(slot++, PoisonSpitAbility.INSTANCE.createAbility());
        } else if (idStr.contains("hito_hito") && !idStr.contains("daibutsu")) {
            // At acceptance 80 or more this branch fills slots 0 to 7, so any compat ability would
            // land at slot 8, outside the 0 to 7 range that func_70071_h_ ticks.
            data.setEquippedAbility(slot++, SoruAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, GeppoAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, TekkaiAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, ShiganAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, RankyakuAbility.INSTANCE.createAbility());
            data.setEquippedAbility(slot++, KamieAbility.INSTANCE.createAbility());
        }

        // Compat abilities continue numbering from the slot after the last built-in ability.
        for (Supplier<Ability> factory
                : ZoanSummonCompatHooks.getAbilities(idStr)) {
            data.setEquippedAbility(slot++, factory.get());
        }

        if (DEBUG_MODE) {
            // After the loop, slot equals the number of abilities equipped.
            LOGGER.debug("[ZOAN SUMMON] Equipped {} abilities for '{}'", slot, idStr);
        }
    }

    /**
     * Guardians scale health, damage and armor from the weapon alone; owned summons also use
     * acceptance. Speed uses only acceptance. Knockback resistance is fixed at 1.0 for guardians.
     * Of fruitData, only canFly() is read.
     */
    private void applyFruitStats(ZoanFruitData fruitData, float acceptance, ItemStack weapon) {
        boolean isGuardian = this.guardian;

        this.func_110148_a(Attributes.field_233818_a_).func_111128_a(
                isGuardian ? ZoanStatScaling.guardianHealth(weapon)
                        : ZoanStatScaling.health(weapon, acceptance));
        this.func_110148_a(Attributes.field_233823_f_).func_111128_a(
                isGuardian ? ZoanStatScaling.guardianDamage(weapon)
                        : ZoanStatScaling.damage(weapon, acceptance));
        this.func_110148_a(Attributes.field_233826_i_).func_111128_a(
                isGuardian ? ZoanStatScaling.guardianArmor(weapon)
                        : ZoanStatScaling.armor(weapon, acceptance));

        // Speed depends on acceptance only.
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(
                ZoanStatScaling.speed(acceptance));
        // Guardians take no knockback.
        this.func_110148_a(Attributes.field_233820_c_).func_111128_a(
                isGuardian ? 1.0 : ZoanStatScaling.knockbackResistance(weapon));

        this.setCanFly(fruitData.canFly());
        // Health is set to the new maximum after the attributes change, so the summon starts at
        // full health whatever the scaled value.
        this.func_70606_j(this.func_110138_aP());
        this.field_70138_W = 1.0f;
    }

    public String getFruitId() { return this.field_70180_af.func_187225_a(FRUIT_ID); }
    public void setFruitId(String id) {
        // Null is stored as the empty string, so getFruitId never returns null for values set
        // here. func_213323_x_ is also called here directly, alongside the data-change notifier.
        this.field_70180_af.func_187227_b(FRUIT_ID, id != null ? id : "");
        this.func_213323_x_();
    }

    @Nullable
    public ResourceLocation getFruitResourceLocation() {
        String id = this.getFruitId();
        // An empty id gives null rather than a ResourceLocation, and getFruitData passes that null
        // on to the registry.
        return (id != null && !id.isEmpty()) ? new ResourceLocation(id) : null;
    }

    @Nullable
    public ZoanFruitData getFruitData() {
        return ZoanFruitRegistry.getFruitData(this.getFruitResourceLocation());
    }

    public float getAcceptance() { return this.field_70180_af.func_187225_a(ACCEPTANCE); }
    public void setAcceptance(float val) { this.field_70180_af.func_187227_b(ACCEPTANCE, val); }

    public boolean canFly() { return this.field_70180_af.func_187225_a(CAN_FLY); }
    public void setCanFly(boolean val) { this.field_70180_af.func_187227_b(CAN_FLY, val); }

    /**
     * Also clears unlimited mode. For example, setDuration(1200) followed by 300 ticks leaves 900
     * remaining, and getRemainingPercent returns 0.75.
     */
    public void setDuration(int ticks) {
        this.unlimitedDuration = false;
        this.maxDuration = ticks;
        this.field_70180_af.func_187227_b(REMAINING_TICKS, ticks);
    }

    public void setUnlimitedDuration() {
        this.unlimitedDuration = true;
        this.maxDuration = Integer.MAX_VALUE;
        this.field_70180_af.func_187227_b(REMAINING_TICKS, Integer.MAX_VALUE);
    }

    public boolean hasUnlimitedDuration() { return this.unlimitedDuration; }
    public int getRemainingTicks() { return this.field_70180_af.func_187225_a(REMAINING_TICKS); }
    public void setRemainingTicks(int ticks) { this.field_70180_af.func_187227_b(REMAINING_TICKS, ticks); }

    /**
     * Unlimited summons report 1.0. A maxDuration of 0, for example from NBT without a MaxDuration
     * key, returns 0 instead of dividing by zero.
     */
    public float getRemainingPercent() {
        if (unlimitedDuration) return 1.0F;
        int max = this.maxDuration;
        if (max <= 0) return 0.0F;
        return (float) getRemainingTicks() / max;
    }

    public ItemStack getStoredWeapon() { return this.storedWeapon; }

    @Override
    public boolean canBeRiddenInWater(Entity rider) { return false; }

    /**
     * Only a player as first passenger gets rider control; other passengers leave func_213352_e on
     * its unridden branch.
     */
    @Override
    public boolean func_82171_bF() { return func_184179_bs() instanceof PlayerEntity; }

    @Nullable
    @Override
    public Entity func_184179_bs() {
        // The first passenger, or null when there are none.
        return this.func_184188_bt().isEmpty() ? null : this.func_184188_bt().get(0);
    }

    @Override
    public ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        // When field_72995_K is true, or when the beast already has a passenger, returns at once
        // without running any of the checks below.
        if (this.field_70170_p.field_72995_K || this.func_184207_aI()) {
            return ActionResultType.func_233537_a_(this.field_70170_p.field_72995_K);
        }

        // Guardians are not rideable — they belong to the chest, not to anyone.
        if (this.guardian) return ActionResultType.FAIL;

        if (!this.func_152114_e(player)) {
            player.func_146105_b(new StringTextComponent(
                    "\u00A7cThis is not your summon!"), true);
            return ActionResultType.FAIL;
        }

        // A fruit with no registry data is treated as rideable; only data that says otherwise
        // blocks riding.
        ZoanFruitData fruitData = this.getFruitData();
        if (fruitData != null && !fruitData.isRideable()) {
            player.func_146105_b(new StringTextComponent(
                    "\u00A7cThis " + fruitData.getDisplayName() + " cannot be ridden!"), true);
            return ActionResultType.FAIL;
        }

        if (WyHelper.isInCombat(player)) {
            player.func_146105_b(new StringTextComponent(
                    "\u00A7cYou cannot ride while in combat!"), true);
            return ActionResultType.FAIL;
        }

        // Riding requires current health equal to maximum, so a player missing even half a heart
        // is refused.
        if (player.func_110143_aJ() < player.func_110138_aP()) {
            player.func_146105_b(new StringTextComponent(
                    "\u00A7cYou must have full health to ride!"), true);
            return ActionResultType.FAIL;
        }

        player.func_184220_m(this);
        return ActionResultType.SUCCESS;
    }

    @Override
    public void func_213352_e(Vector3d travelVector) {
        // Rider-controlled movement only applies when the entity is alive, has a passenger and
        // that passenger is a player; otherwise the final else uses the default travel.
        if (this.func_70089_S() && this.func_184207_aI() && this.func_82171_bF()) {
            LivingEntity rider = (LivingEntity) this.func_184179_bs();
            if (rider == null) { super.func_213352_e(travelVector); return; }

            // The beast takes the rider's yaw and half the rider's pitch, and its body and head
            // yaw follow, so it faces wherever the rider looks.
            this.field_70177_z = rider.field_70177_z;
            this.field_70126_B = this.field_70177_z;
            this.field_70125_A = rider.field_70125_A * 0.5F;
            this.func_70101_b(this.field_70177_z, this.field_70125_A);
            this.field_70761_aq = this.field_70177_z;
            this.field_70759_as = this.field_70761_aq;

            // Sideways input is halved and backward input cut to a quarter, for example full
            // reverse gives forward = -0.25.
            float strafe = rider.field_70702_br * 0.5F;
            float forward = rider.field_191988_bg;
            if (forward <= 0.0F) forward *= 0.25F;

            if (this.canFly()) {
                // The speed attribute times 2.5, for example 0.3 gives 0.75 blocks per tick of
                // target speed. 0.017453292 is π/180, turning the rider's degrees into radians.
                float flySpeed = (float) this.func_233637_b_(Attributes.field_233821_d_) * 2.5F;

                float pitchRad = rider.field_70125_A * 0.017453292F;
                float yaw = rider.field_70177_z * 0.017453292F;

                double motionX = 0, motionY = 0, motionZ = 0;

                if (forward != 0) {
                    motionX = -Math.sin(yaw) * Math.cos(pitchRad) * forward * flySpeed;
                    motionZ = Math.cos(yaw) * Math.cos(pitchRad) * forward * flySpeed;
                    // Looking down gives a negative pitch term and so a descent. With pitch 30,
                    // forward 1 and flySpeed 0.75: -30/30 × 1 × 0.75 × 0.5 = -0.375. Looking
                    // straight up (pitch -90) would give 1.125, which the clamp limits to 0.8.
                    motionY = -rider.field_70125_A / 30.0 * Math.abs(forward) * flySpeed * 0.5;
                    motionY = Math.max(-0.8, Math.min(0.8, motionY));
                }

                if (strafe != 0) {
                    motionX += Math.cos(yaw) * strafe * flySpeed * 0.5;
                    motionZ += Math.sin(yaw) * strafe * flySpeed * 0.5;
                }

                // When the rider's func_225608_bj_ is true and func_233570_aj_ is false, vertical
                // motion is forced to -0.5, whatever the pitch gave.
                if (rider instanceof PlayerEntity && ((PlayerEntity)rider).func_225608_bj_() && !this.func_233570_aj_()) {
                    motionY = -0.5;
                }

                Vector3d currentMotion = this.func_213322_ci();
                double smoothing = 0.6;
                // Each tick blends 40 % of the old motion with 60 % of the new target, for example
                // an old x of 1.0 with a target of 0 becomes 0.4. This smooths direction changes.
                this.func_213293_j(
                        currentMotion.field_72450_a * (1 - smoothing) + motionX * smoothing,
                        currentMotion.field_72448_b * (1 - smoothing) + motionY * smoothing,
                        currentMotion.field_72449_c * (1 - smoothing) + motionZ * smoothing
                );

                // With no input the smoothed motion is scaled by 0.9 each tick on top of the
                // blend, so a beast left alone slows down instead of gliding on.
                if (forward == 0 && strafe == 0) {
                    this.func_213317_d(this.func_213322_ci().func_216372_d(0.9, 0.9, 0.9));
                }

                this.func_213315_a(MoverType.SELF, this.func_213322_ci());
                this.func_233629_a_(this, false);
            } else {
                // Ground branch. The speed attribute is passed into the default travel along with
                // the rider's strafe and forward input.
                this.field_70747_aH = this.func_70689_ay() * 0.1F;
                if (this.func_184186_bw()) {
                    this.func_70659_e((float)this.func_233637_b_(Attributes.field_233821_d_));
                    super.func_213352_e(new Vector3d(strafe, travelVector.field_72448_b, forward));

                    // When both func_70122_E and func_70123_F are set and there is input, vertical
                    // motion is set to 0.42, lifting the beast while it keeps its horizontal
                    // motion.
                    if (this.field_70122_E && this.field_70123_F && (forward != 0 || strafe != 0)) {
                        this.func_213293_j(this.func_213322_ci().field_72450_a, 0.42, this.func_213322_ci().field_72449_c);
                    }
                } else if (rider instanceof PlayerEntity) {
                    this.func_213317_d(Vector3d.field_186680_a);
                }
                this.func_233629_a_(this, false);
            }
        } else {
            // Unridden travel resets field_70747_aH to 0.04 before the default travel.
            this.field_70747_aH = 0.04F;
            super.func_213352_e(travelVector);
        }
    }

    @Override
    public boolean func_225503_b_(float distance, float multiplier) {
        // Flying fruits return false without calling the superclass, so falls never reach the
        // default handling.
        return this.canFly() ? false : super.func_225503_b_(distance, multiplier);
    }

    @Override
    public double func_70042_X() {
        ZoanFruitData fruitData = this.getFruitData();
        // Uses the fruit's configured offset, or 0.75 of func_213302_cg() when no fruit data
        // exists.
        return fruitData != null ? fruitData.getRidingOffset() : this.func_213302_cg() * 0.75;
    }

    @Override
    public void func_70071_h_() {
        // The superclass tick runs first. Ability ticking, duration and guardian logic run only
        // when field_72995_K is false; the sound countdown and the fly flag run either way.
        super.func_70071_h_();

        if (!this.field_70170_p.field_72995_K) {
            IAbilityData abilityData = AbilityDataCapability.get(this);
            if (abilityData != null) {
                // Only equipped slots 0 to 7 are ticked; empty slots return null and are skipped.
                for (int i = 0; i < 8; i++) {
                    IAbility ability = abilityData.getEquippedAbility(i);
                    if (ability != null) {
                        ability.tick(this);
                    }
                }
            }
        }

        // The countdown runs on both sides, but stopSoundForNearbyPlayers only sends its packet in
        // a ServerWorld.
        if (this.soundStopTimer > 0) {
            this.soundStopTimer--;
            if (this.soundStopTimer == 0 && this.playingSound != null) {
                this.stopSoundForNearbyPlayers();
                this.playingSound = null;
            }
        }

        // Duration countdown — guardians are exempt.
        if (!this.field_70170_p.field_72995_K && !this.guardian) {
            if (!unlimitedDuration) {
                int remaining = this.getRemainingTicks();
                // Remaining ticks are checked before they are decremented, so a summon set to 600
                // ticks takes 600 decrements and is dismissed on the following tick. Returning
                // right after dismissal stops any further logic on an entity that is already
                // removed.
                if (remaining <= 0) {
                    this.dismiss();
                    return;
                }
                this.setRemainingTicks(remaining - 1);
            }

            if (this.func_70090_H()) {
                this.dismiss();
                return;
            }

            // Checked once every 20 ticks and only when an owner UUID exists. An owner who is
            // loaded and more than 256 blocks away (squared 65 536) triggers dismissal; an owner
            // who cannot be found leaves the summon alone.
            if (this.field_70173_aa % 20 == 0 && this.boundWeaponOwner != null) {
                LivingEntity owner = this.func_70902_q();
                if (owner != null && this.func_70068_e(owner) > 256.0 * 256.0) {
                    this.dismiss();
                }
            }
        }

        // Guardian lifecycle — removed if the chest no longer registers it, sleeps when no players are nearby.
        if (!this.field_70170_p.field_72995_K && this.guardian) {
            // Runs only once after a reload. If the chest no longer recognises this guardian, the
            // weapon is cleared before removal so the stale duplicate cannot hand over a second
            // weapon.
            if (!this.guardianValidated) {
                this.guardianValidated = true;
                if (!this.isRegisteredGuardian()) {
                    this.storedWeapon = ItemStack.field_190927_a;
                    this.func_70106_y();
                    return;
                }
            }

            if (this.field_70173_aa % 20 == 0) {
                this.tickGuardian();
            }
        }

        if (this.canFly()) {
            this.func_189654_d(true);
        }
    }

    /**
     * Accepts the guardian only if a chest block entity still sits at the saved position and
     * reports an active guardian. The registered UUID must then either be unset or equal this
     * entity's own UUID, so a second guardian with another UUID is rejected.
     */
    private boolean isRegisteredGuardian() {
        if (this.guardianChestPos == null) return false;
        TileEntity te = this.field_70170_p.func_175625_s(this.guardianChestPos);
        if (!(te instanceof AncientChestBlockEntity)) return false;
        AncientChestBlockEntity chest = (AncientChestBlockEntity) te;
        if (!chest.isGuardianActive()) return false;
        UUID registered = chest.getGuardianEntity();
        // Allow if the registry hasn't been set yet OR if it matches our own UUID.
        return registered == null || registered.equals(this.func_110124_au());
    }

    /**
     * Called every 20 ticks, so the sleep counter advances 20 at a time and resets as soon as any
     * player is within 48 blocks. Sleeping ends this call at once, skipping the leash check.
     */
    private void tickGuardian() {
        if (this.guardianChestPos == null) return;

        // Check if any player is within sleep radius of the guardian
        PlayerEntity nearest = this.field_70170_p.func_217362_a(this, GUARDIAN_SLEEP_RADIUS);
        if (nearest == null) {
            this.guardianSleepTicks += 20;
            if (this.guardianSleepTicks >= GUARDIAN_SLEEP_DELAY) {
                sleepGuardian();
                return;
            }
        } else {
            this.guardianSleepTicks = 0;
        }

        // Leash check — if too far from chest, teleport back
        double distSqr = this.func_70092_e(
                guardianChestPos.func_177958_n() + 0.5,
                guardianChestPos.func_177956_o() + 1,
                guardianChestPos.func_177952_p() + 0.5);
        if (distSqr > GUARDIAN_LEASH_RANGE_SQR) {
            this.func_70624_b(null);
            this.func_70634_a(
                    guardianChestPos.func_177958_n() + 0.5,
                    guardianChestPos.func_177956_o() + 1,
                    guardianChestPos.func_177952_p() + 0.5);
        }
    }

    /**
     * Frees the chest's guardian slot and removes the entity without handing the weapon anywhere,
     * so the guardian is no longer counted as present.
     */
    private void sleepGuardian() {
        // Clear the chest's guardian registry
        if (this.guardianChestPos != null) {
            TileEntity te = this.field_70170_p.func_175625_s(this.guardianChestPos);
            if (te instanceof AncientChestBlockEntity) {
                ((AncientChestBlockEntity) te).setGuardianEntity(null);
            }
        }
        this.storedWeapon = ItemStack.field_190927_a;  // do not drop on sleep
        this.func_70106_y();
    }

    /**
     * Sends the stop packet in the PLAYERS category only to players within 64 blocks (squared
     * 4096) at the moment the timer runs out.
     */
    private void stopSoundForNearbyPlayers() {
        if (this.playingSound == null) return;
        if (!(this.field_70170_p instanceof ServerWorld)) return;
        ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
        SStopSoundPacket packet =
                new SStopSoundPacket(this.playingSound,
                        SoundCategory.PLAYERS);
        for (ServerPlayerEntity player : serverWorld.func_217369_A()) {
            if (player.func_70068_e(this) < 64.0 * 64.0) {
                player.field_71135_a.func_147359_a(packet);
            }
        }
    }

    /**
     * The weapon goes home before removal. Because storedWeapon is then empty, a later death
     * callback on the same entity has nothing to return.
     */
    public void dismiss() {
        this.returnWeaponToOwner();
        this.func_70106_y();
    }

    /**
     * Clears the equipped abilities first, ignoring any exception. Guardians then take the killer
     * hand-off path and owned summons the owner-return path; the superclass death handling runs
     * last in both cases.
     */
    @Override
    public void func_70645_a(DamageSource source) {
        // Clear the equipped abilities of this summon.
        IAbilityData abilityData =
                AbilityDataCapability.get(this);
        if (abilityData != null) {
            try {
                abilityData.getRawEquippedAbilities().clear();
            } catch (Exception e) {
                // Clearing is best-effort
            }
        }

        if (this.guardian) {
            this.handleGuardianDeath(source);
            super.func_70645_a(source);
            return;
        }
        this.returnWeaponToOwner();
        super.func_70645_a(source);
    }

    /**
     * Guardian death — resolves the killer and attempts to give them the
     * guardian's weapon. If the killer has no room for it, the weapon is lost.
     */
    private void handleGuardianDeath(DamageSource source) {
        // When the chest block entity is gone, the weapon is discarded and no message is sent.
        if (this.field_70170_p.field_72995_K || this.guardianChestPos == null) return;

        TileEntity te = this.field_70170_p.func_175625_s(this.guardianChestPos);
        if (!(te instanceof AncientChestBlockEntity)) {
            this.storedWeapon = ItemStack.field_190927_a;
            return;
        }
        AncientChestBlockEntity chest =
                (AncientChestBlockEntity) te;

        // Clear the guardian entity pointer.
        chest.setGuardianEntity(null);

        // The stored copy is emptied before the hand-off, so a failed hand-off cannot be retried
        // by a later return path and the weapon is lost instead.
        ItemStack weapon = this.storedWeapon.func_77946_l();
        this.storedWeapon = ItemStack.field_190927_a;

        PlayerEntity killer = resolveKiller(source);

        // Attempt hand-off
        boolean handed = false;
        // func_70447_i() must report a free slot index (0 or more) before the insert is attempted.
        // Ownership is moved to the killer first, so the stack enters the inventory already
        // theirs.
        if (killer != null && !weapon.func_190926_b() && killer.field_71071_by.func_70447_i() >= 0) {
            // Transfer ownership to the killer before handing the weapon over.
            InfusedWeaponUtils.transferOwnership(weapon, killer);
            handed = killer.field_71071_by.func_70441_a(weapon);
            if (handed) {
                killer.field_71071_by.func_70296_d();
                killer.field_71070_bA.func_75142_b();
            }
        }

        // On success the chest is told who defeated it and with which weapon id; on failure the
        // guardian record is only cleared, and a message goes out only when there was a killer.
        if (handed) {
            AncientChestUtils.onGuardianDefeated(
                    this.field_70170_p, this.guardianChestPos, this.guardianWeaponId, killer);
            killer.func_145747_a(new StringTextComponent(
                    TextFormatting.DARK_GREEN
                            + "The guardian falls, and its blade is yours."),
                    Util.field_240973_b_);
        } else {
            // Full inventory / no killer — the weapon is lost.
            AncientChestUtils.clearGuardian(
                    this.field_70170_p, chest);
            if (killer != null) {
                killer.func_145747_a(new StringTextComponent(
                        TextFormatting.RED
                                + "Your inventory was full. The guardian's blade crumbled to dust."),
                        Util.field_240973_b_);
            }
        }
    }

    /**
     * Uses the damage source's entity when it is a player, otherwise the entity from
     * func_94060_bK() if that is a player, otherwise null.
     */
    @Nullable
    private PlayerEntity resolveKiller(DamageSource source) {
        if (source != null && source.func_76346_g() instanceof PlayerEntity) {
            return (PlayerEntity) source.func_76346_g();
        }
        LivingEntity credit = this.func_94060_bK();
        return credit instanceof PlayerEntity ? (PlayerEntity) credit : null;
    }

    /** Removes the summon without a message or inventory op. Weapon is handed to the backup handler. */
    public void dismissWithoutReturn() {
        this.handOffWeaponToBackup();
        this.func_70106_y();
    }

    /**
     * Does nothing for ownerless summons or when the weapon is already gone. The summon flags are
     * cleared before the copy is saved, so the pending return holds a weapon already marked as not
     * summoned.
     */
    private void handOffWeaponToBackup() {
        if (this.boundWeaponOwner == null || this.storedWeapon.func_190926_b()) return;
        clearWeaponSummonState();
        InfusedWeaponBackupHandler.savePendingReturn(
                this.boundWeaponOwner, this.storedWeapon.func_77946_l(), this.boundWeaponSlot);
        this.storedWeapon = ItemStack.field_190927_a;
    }

    /**
     * Undoes the two capability values that initialize set, so the weapon no longer points at a
     * summon that is leaving.
     */
    private void clearWeaponSummonState() {
        this.storedWeapon.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
            data.setGuardPointActive(false);
            data.setSummonedEntityUUID(null);
        });
    }

    /**
     * Returns the weapon in this order: owner not found in this world goes to the backup handler;
     * the original slot is used if it is in range and empty; otherwise any free inventory space;
     * otherwise the backup handler plus a chat notice. Both inventory paths clear the owner's
     * backup entry. For example, if slot 3 was filled while the summon was out, the weapon goes
     * wherever the general insert puts it.
     */
    private void returnWeaponToOwner() {
        if (this.boundWeaponOwner == null || this.storedWeapon.func_190926_b()) return;

        PlayerEntity owner = this.field_70170_p.func_217371_b(this.boundWeaponOwner);

        clearWeaponSummonState();

        if (owner == null) {
            // Owner not in this world right now — hand off to backup handler
            InfusedWeaponBackupHandler.savePendingReturn(
                    this.boundWeaponOwner, this.storedWeapon.func_77946_l(), this.boundWeaponSlot);
            this.storedWeapon = ItemStack.field_190927_a;
            return;
        }

        if (this.boundWeaponSlot >= 0
                && this.boundWeaponSlot < owner.field_71071_by.func_70302_i_()
                && owner.field_71071_by.func_70301_a(this.boundWeaponSlot).func_190926_b()) {
            owner.field_71071_by.func_70299_a(this.boundWeaponSlot, this.storedWeapon.func_77946_l());
            this.storedWeapon = ItemStack.field_190927_a;
            InfusedWeaponBackupHandler.clearBackup(owner);
            return;
        }

        if (owner.field_71071_by.func_70441_a(this.storedWeapon.func_77946_l())) {
            this.storedWeapon = ItemStack.field_190927_a;
            InfusedWeaponBackupHandler.clearBackup(owner);
            return;
        }

        // Owner is online but inventory is full — hand off to backup handler
        InfusedWeaponBackupHandler.savePendingReturn(
                this.boundWeaponOwner, this.storedWeapon.func_77946_l(), this.boundWeaponSlot);
        this.storedWeapon = ItemStack.field_190927_a;
        owner.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE
                        + "Your inventory is full. Your infused weapon will return once you make space."),
                Util.field_240973_b_);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74778_a("FruitId", this.getFruitId());
        nbt.func_74768_a("BoundWeaponSlot", this.boundWeaponSlot);
        nbt.func_74768_a("RemainingTicks", this.getRemainingTicks());
        nbt.func_74768_a("MaxDuration", this.maxDuration);
        nbt.func_74757_a("UnlimitedDuration", this.unlimitedDuration);
        nbt.func_74776_a("Acceptance", this.getAcceptance());
        nbt.func_74757_a("CanFly", this.canFly());
        // Saved by ordinal, so reordering NPCCommand would change what saved entities restore;
        // readAdditional falls back to IDLE for out-of-range values.
        nbt.func_74768_a("CurrentCommand", this.currentCommand.ordinal());
        nbt.func_74757_a("Guardian", this.guardian);
        nbt.func_74768_a("GuardianSleepTicks", this.guardianSleepTicks);
        if (this.guardianChestPos != null) {
            nbt.func_74772_a("GuardianChest", this.guardianChestPos.func_218275_a());
        }
        if (this.guardianWeaponId != null) {
            nbt.func_74778_a("GuardianWeaponId", this.guardianWeaponId.toString());
        }
        // The weapon owner, chest position, weapon id and stored weapon are written only when
        // present; readAdditional checks for each key before reading it.
        if (this.boundWeaponOwner != null) nbt.func_186854_a("BoundWeaponOwner", this.boundWeaponOwner);
        if (!this.storedWeapon.func_190926_b()) {
            nbt.func_218657_a("StoredWeapon", this.storedWeapon.func_77955_b(new CompoundNBT()));
        }
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // The fruit id is restored first because applyWeaponName and the ability and goal rebuild
        // below depend on it. Missing keys read as 0, false or the empty string, so an old save
        // without MaxDuration gets maxDuration 0.
        this.setFruitId(nbt.func_74779_i("FruitId"));
        this.boundWeaponSlot = nbt.func_74762_e("BoundWeaponSlot");
        this.maxDuration = nbt.func_74762_e("MaxDuration");
        this.unlimitedDuration = nbt.func_74767_n("UnlimitedDuration");
        this.setRemainingTicks(nbt.func_74762_e("RemainingTicks"));
        this.setAcceptance(nbt.func_74760_g("Acceptance"));
        this.setCanFly(nbt.func_74767_n("CanFly"));
        int commandOrdinal = nbt.func_74762_e("CurrentCommand");
        NPCCommand[] commands = NPCCommand.values();
        this.currentCommand = (commandOrdinal >= 0 && commandOrdinal < commands.length)
                ? commands[commandOrdinal] : NPCCommand.IDLE;
        this.guardian = nbt.func_74767_n("Guardian");
        this.guardianSleepTicks = nbt.func_74762_e("GuardianSleepTicks");
        if (nbt.func_74764_b("GuardianChest")) {
            this.guardianChestPos = BlockPos.func_218283_e(nbt.func_74763_f("GuardianChest"));
        }
        if (nbt.func_74764_b("GuardianWeaponId")) {
            this.guardianWeaponId = ResourceLocation.func_208304_a(
                    nbt.func_74779_i("GuardianWeaponId"));
        }
        if (nbt.func_186855_b("BoundWeaponOwner")) this.boundWeaponOwner = nbt.func_186857_a("BoundWeaponOwner");
        if (nbt.func_74764_b("StoredWeapon")) {
            this.storedWeapon = ItemStack.func_199557_a(nbt.func_74775_l("StoredWeapon"));
        }
        // Only renames when no custom name was restored, so a saved name is kept.
        if (!this.func_145818_k_()) this.applyWeaponName();

        // Guardians reload as guardians — restore their goals and abilities.
        if (this.guardian) {
            // The goals and abilities are rebuilt here because only func_184651_r's shared goals
            // exist on a freshly constructed entity. Guardians also get their player-targeting
            // goal back and are forced back to unlimited duration, whatever the saved flag says.
            this.guardianValidated = false;   // force a fresh chest lookup on next tick
            this.unlimitedDuration = true;
            this.func_110163_bv();
            this.addGuardianGoals();
            this.initializeAbilities();
            this.addFruitAbilityGoals();
        } else {
            this.initializeAbilities();
            this.addFruitAbilityGoals();
        }
    }

    @Override
    public EntitySize func_213305_a(Pose pose) {
        // Size comes from the fruit's width and height, or 2 by 2 when no fruit data is found.
        ZoanFruitData data = this.getFruitData();
        if (data != null) {
            float width = data.getWidth();
            float height = data.getHeight();
            return EntitySize.func_220314_b(width, height);
        }
        return EntitySize.func_220314_b(2.0F, 2.0F);
    }

    @Nullable @Override
    public AgeableEntity func_241840_a(ServerWorld world, AgeableEntity mate) { return null; }

    public boolean func_142018_a(LivingEntity target, LivingEntity owner) {
        // Refuses to attack the owner itself or any TameableEntity with the same owner; everything
        // else passes. For example, another summon of the same player is refused, and a tamed
        // animal of a different player is allowed.
        return target == owner ? false :
                (!(target instanceof TameableEntity) || !((TameableEntity)target).func_152114_e(owner));
    }

    @Override
    public void func_70624_b(@Nullable LivingEntity target) {
        super.func_70624_b(target);
    }

    /**
     * Name resolution: the custom name first, then the stored weapon's name,
     * then the default name.
     */
    @Override
    public ITextComponent func_200200_C_() {
        // The custom name is checked first, and applyWeaponName normally sets it to the weapon's
        // name, so the weapon-name fallback only matters when no custom name exists.
        ITextComponent custom = this.func_200201_e();
        if (custom != null) return custom;
        if (!this.storedWeapon.func_190926_b()) {
            return this.storedWeapon.func_200301_q();
        }
        return super.func_200200_C_();
    }

    @Override
    public ITextComponent func_145748_c_() {
        ITextComponent custom = this.func_200201_e();
        if (custom != null) return custom;
        if (!this.storedWeapon.func_190926_b()) {
            return this.storedWeapon.func_200301_q();
        }
        return super.func_145748_c_();
    }

    /**
     * Returns the weapon's name, falling back to the custom name, the fruit's
     * display name, or "Beast".
     */
    public String getWeaponDisplayName() {
        // Unlike the two name methods above, this one puts the stored weapon ahead of the custom
        // name, and it ends with the literal "Beast" when nothing else is available.
        if (!this.storedWeapon.func_190926_b()) {
            return this.storedWeapon.func_200301_q().getString();
        }
        ITextComponent custom = this.func_200201_e();
        if (custom != null) return custom.getString();
        ZoanFruitData fruitData = this.getFruitData();
        return fruitData != null ? fruitData.getDisplayName() : "Beast";
    }

    // =========================================================================
    // Custom AI Goals
    // =========================================================================

    static class ZoanFlyingGoal extends Goal {
        private final ZoanSummonEntity entity;

        public ZoanFlyingGoal(ZoanSummonEntity entity) {
            this.entity = entity;
            // Claims MOVE, so while active it displaces the melee, follow and wander goals, which
            // also drive movement.
            this.func_220684_a(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean func_75250_a() {
            // Only fly when not ridden and the current command allows free flight.
            return this.entity.canFly() && !this.entity.func_184207_aI() && this.entity.allowsFreeFlight();
        }

        /**
         * Continues under exactly the start condition, so mounting the beast or a STAY/GUARD
         * command ends the goal on the next check.
         */
        @Override
        public boolean func_75253_b() { return this.func_75250_a(); }

        @Override
        public void func_75246_d() {
            // The attack target comes first, then the owner, then hovering in place. Horizontal
            // motion is set straight from the speed attribute only when the target is more than 2
            // blocks away, or the owner more than 4, so the beast stops short instead of pushing
            // into them.
            double targetY = this.entity.func_226278_cu_();
            LivingEntity target = this.entity.func_70638_az();
            LivingEntity owner = this.entity.func_70902_q();

            // Target priority: attack target, then owner, then default altitude
            if (target != null) {
                // Aims two blocks above the target's position, and three above the owner's for
                // following.
                targetY = target.func_226278_cu_() + 2.0;
                double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
                double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > 2.0) {
                    double speed = this.entity.func_233637_b_(Attributes.field_233821_d_);
                    this.entity.func_213293_j(dx / dist * speed, this.entity.func_213322_ci().field_72448_b, dz / dist * speed);
                }
            } else if (owner != null) {
                targetY = owner.func_226278_cu_() + 3.0;
                double dx = owner.func_226277_ct_() - this.entity.func_226277_ct_();
                double dz = owner.func_226281_cx_() - this.entity.func_226281_cx_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > 4.0) {
                    double speed = this.entity.func_233637_b_(Attributes.field_233821_d_);
                    this.entity.func_213293_j(dx / dist * speed, this.entity.func_213322_ci().field_72448_b, dz / dist * speed);
                }
            } else {
                // With no target or owner the goal height is only 0.1 above the current height,
                // which is inside the 0.5 band, so the beast just hovers and slows down.
                targetY = this.entity.func_226278_cu_() + 0.1;
            }

            // Smooth vertical movement toward target altitude
            double dy = targetY - this.entity.func_226278_cu_();
            double verticalSpeed = 0.1;
            if (Math.abs(dy) > 0.5) {
                Vector3d motion = this.entity.func_213322_ci();
                this.entity.func_213293_j(motion.field_72450_a, dy > 0 ? verticalSpeed : -verticalSpeed, motion.field_72449_c);
            } else {
                // Dampen vertical motion when at target altitude
                Vector3d motion = this.entity.func_213322_ci();
                this.entity.func_213293_j(motion.field_72450_a * 0.9, 0, motion.field_72449_c * 0.9);
            }
        }
    }

    /**
     * Command-aware idle wandering — defers to {@link ZoanSummonEntity#allowsWandering}
     * so a STAY/GUARD command parks the beast instead of letting it stroll away.
     */
    static class CommandWanderGoal extends WaterAvoidingRandomWalkingGoal {
        private final ZoanSummonEntity zoan;

        public CommandWanderGoal(ZoanSummonEntity zoan, double speed) {
            super(zoan, speed);
            this.zoan = zoan;
        }

        @Override
        public boolean func_75250_a() {
            // Checked both when starting and on every continue check, so a command issued mid-walk
            // stops the walk at the next check.
            return this.zoan.allowsWandering() && super.func_75250_a();
        }

        @Override
        public boolean func_75253_b() {
            return this.zoan.allowsWandering() && super.func_75253_b();
        }
    }

    /**
     * Command-aware owner follow — defers to {@link ZoanSummonEntity#allowsOwnerFollowing}.
     * Vanilla {@link FollowOwnerGoal} would otherwise follow the owner
     * regardless of an active STAY/GUARD command.
     */
    static class CommandFollowOwnerGoal extends FollowOwnerGoal {
        private final ZoanSummonEntity zoan;

        public CommandFollowOwnerGoal(ZoanSummonEntity zoan, double speed, float startDist,
                                      float stopDist, boolean canFly) {
            super(zoan, speed, startDist, stopDist, canFly);
            this.zoan = zoan;
        }

        @Override
        public boolean func_75250_a() {
            // Built in func_184651_r with start distance 10, stop distance 2 and canFly false.
            // Guardians always fail allowsOwnerFollowing, so this goal never runs for them.
            return this.zoan.allowsOwnerFollowing() && super.func_75250_a();
        }

        @Override
        public boolean func_75253_b() {
            return this.zoan.allowsOwnerFollowing() && super.func_75253_b();
        }
    }
}
