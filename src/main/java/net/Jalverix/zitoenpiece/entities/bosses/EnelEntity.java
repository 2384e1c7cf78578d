/*
 * Defines a three-phase boss mob on OPEntity whose AI, weapon and weather change as the ratio
 * func_110143_aJ()/func_110138_aP() falls. The constructor runs only when the world's
 * field_72995_K is false. It fills the stats, devil fruit and haki capabilities, registers the
 * phase-one goals at once and holds the later goals in two lists. Each server tick updates the
 * boss bar and runs tickPhases, which calls enterPhase to register a held list, swap the weapon or
 * start a storm, and then writes the new phase to synced data. The phase and the first-tick flag
 * are saved to NBT and replayed on load, and hits taken while Raigo charges are scaled down.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro.ElThorWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro.KariWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro.RaigoWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro.SangoWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro.VariWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro.VoltAmaruWrapperGoal;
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
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.abilities.goro.GoroLogiaAbility;
import xyz.pixelatedw.mineminenomi.abilities.goro.RaigoAbility;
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
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeProjectilesGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.JumpOutOfHoleGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Within a running entity the phase only rises, since tickPhases enters a phase only when it is
 * above the current one; only func_70037_a sets it from outside that path, using the saved NBT
 * value.
 */
public class EnelEntity extends OPEntity
{
    /**
     * Both thresholds are compared with <=, so a ratio of exactly 0.60 already enters phase 2, and
     * 0.30 enters phase 3.
     */
    public static final double PHASE_TWO_THRESHOLD = 0.60D;
    public static final double PHASE_THREE_THRESHOLD = 0.30D;
    public static final int THUNDERSTORM_DURATION = 12_000;
    /**
     * This is a multiplier, not the share removed: while isChannelingRaigo is true a 20-point hit
     * is passed on as 8.
     */
    public static final float RAIGO_DAMAGE_REDUCTION = 0.40f;

    /**
     * The id is looked up in the Forge item registry by equipWeapon; if no item is registered
     * under it, the main hand is left as it was.
     */
    private static final ResourceLocation STAFF = new ResourceLocation("mineminenomi", "nonosama_staff");
    private static final ResourceLocation TRIDENT = new ResourceLocation("mineminenomi", "nonosama_trident");
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/enel.png");

    /**
     * Phase number kept in the entity data manager rather than in a plain field, so getPhase reads
     * the tracked value; func_70088_a registers it with a default of 1.
     */
    private static final DataParameter<Integer> PHASE = EntityDataManager.func_187226_a(EnelEntity.class, DataSerializers.field_187192_b);

    /**
     * The boss bar's progress is set on every server tick, and players are added and removed by
     * the two tracking overrides further down.
     */
    private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("Enel"), BossInfo.Color.YELLOW, BossInfo.Overlay.PROGRESS);
    /**
     * Built once by initializeGoals and left unregistered until enterPhase or func_70037_a adds
     * them to the goal selector; when the constructor skips setup, both lists stay empty.
     */
    private final List<Goal> phaseTwoGoals = new ArrayList<>();
    private final List<Goal> phaseThreeGoals = new ArrayList<>();
    /**
     * Stays false until the first server tick heals and arms the boss; it is saved to NBT so a
     * reloaded boss is not healed again.
     */
    private boolean statsInitialized = false;

    public EnelEntity(EntityType<? extends EnelEntity> type, World world)
    {
        super(type, world);
        // The same field_72995_K flag also makes func_70071_h_ and equipWeapon return early, so
        // the setup and the phase logic run only on one side.
        if (world != null && !world.field_72995_K)
        {
            this.initializeStats();
            this.initializeGoals();
        }
    }

    public static AttributeModifierMap.MutableAttribute createAttributes()
    {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 900.0D) // MAX_HEALTH
                .func_233815_a_(Attributes.field_233823_f_, 18.0D) // ATTACK_DAMAGE
                .func_233815_a_(Attributes.field_233821_d_, 0.32D) // MOVEMENT_SPEED
                .func_233815_a_(Attributes.field_233826_i_, 14.0D) // ARMOR
                .func_233815_a_(Attributes.field_233827_j_, 8.0D) // ARMOR_TOUGHNESS
                .func_233815_a_(Attributes.field_233820_c_, 0.40D) // KNOCKBACK_RESISTANCE
                .func_233815_a_(Attributes.field_233819_b_, 70.0D); // FOLLOW_RANGE
    }

    private void initializeStats()
    {
        // Each capability may be absent, so each block is skipped on null instead of throwing; the
        // three capabilities are set independently of each other.
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null)
        {
            stats.setBelly(0L);
            stats.setDoriki(22_000D);
            stats.setRace(ModValues.HUMAN);
            stats.setFaction(ModValues.PIRATE);
        }
        IDevilFruit fruitData = DevilFruitCapability.get(this);
        if (fruitData != null)
        {
            fruitData.setDevilFruit(ModAbilities.GORO_GORO_NO_MI.getRegistryName());
        }
        IHakiData hakiData = HakiDataCapability.get(this);
        if (hakiData != null)
        {
            hakiData.setBusoshokuHakiExp(20_000F);
            hakiData.setKenbunshokuHakiExp(60_000F);
            hakiData.setHakiOveruse(0);
        }
    }

    private void initializeGoals()
    {
        // Shared AI baseline — see MobsHelper.addBasicNPCGoals for context.
        MobsHelper.addBasicNPCGoals(this);

        // --- Phase 1: melee, Kari and Vari --------------------------------
        this.field_70714_bg.func_75776_a(0, new JumpOutOfHoleGoal(this));
        // Lower priority numbers win when goals compete, so the priority-0 entries
        // (JumpOutOfHoleGoal and the Logia wrapper) outrank melee and sprint at 1.
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.00D, true));
        this.field_70714_bg.func_75776_a(1, new SprintTowardsTargetGoal(this));
        this.field_70714_bg.func_75776_a(2, new GapCloserGoal(this));
        this.field_70714_bg.func_75776_a(2, new KariWrapperGoal(this).setGuardDistance(6.0D));
        this.field_70714_bg.func_75776_a(3, new VariWrapperGoal(this).setRange(4.0D, 24.0D));
        // Nothing in this class removes goals, so the GoroLogiaAbility wrapper added in phase one
        // stays registered through all three phases.
        this.field_70714_bg.func_75776_a(0, new AlwaysActiveAbilityWrapperGoal(this, GoroLogiaAbility.INSTANCE));

        // --- Phase 2 (<=60% HP): Sango + future sight + dodges ------------
        this.phaseTwoGoals.add(new KenbunshokuHakiFutureSightWrapperGoal(this));
        // Phase three later adds a second DashDodgeProjectilesGoal with 180 and 5.0; this 220 and
        // 3.5 one stays registered alongside it.
        this.phaseTwoGoals.add(new DashDodgeProjectilesGoal(this, 220.0F, 3.5F));
        this.phaseTwoGoals.add(new DashDodgeTargetGoal(this, 220.0F, 3.5F));
        this.phaseTwoGoals.add(new SangoWrapperGoal(this).setRange(6.0D, 30.0D));

        // --- Phase 3 (<=30% HP): El Thor, Volt Amaru and Raigo -------------
        this.phaseThreeGoals.add(new DashDodgeProjectilesGoal(this, 180.0F, 5.0F));
        this.phaseThreeGoals.add(new ElThorWrapperGoal(this).setRange(8.0D, 40.0D));
        this.phaseThreeGoals.add(new VoltAmaruWrapperGoal(this));
        this.phaseThreeGoals.add(new RaigoWrapperGoal(this).setMaxDistance(40.0D));
    }

    @Override
    protected void func_70088_a()
    {
        super.func_70088_a();
        // New entities start at phase 1; func_70037_a overwrites this from NBT when a saved boss
        // loads.
        this.field_70180_af.func_187214_a(PHASE, 1);
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();

        if (this.field_70170_p.field_72995_K)
            return;

        if (!this.statsInitialized)
        {
            // Full heal and equip the phase weapon on the first tick.
            this.func_70606_j(this.func_110138_aP());
            // The weapon choice reads the phase, so a reloaded boss already at phase 2 or 3 whose
            // flag is still false gets the trident rather than the staff.
            this.equipWeapon(this.getPhase() >= 2 ? TRIDENT : STAFF);
            this.statsInitialized = true;
        }

        // The bar is set before tickPhases runs, using the same ratio that tickPhases tests.
        this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
        this.tickPhases();
    }

    private void tickPhases()
    {
        // Because of the else-if, at most one phase starts per tick: a drop from 0.70 to 0.20
        // enters phase 2 now (1 < 2 and 0.20 <= 0.60) and phase 3 on the next tick, when the first
        // test fails and the second passes.
        double ratio = this.func_110143_aJ() / this.func_110138_aP();
        int phase = this.getPhase();
        if (phase < 2 && ratio <= PHASE_TWO_THRESHOLD)
        {
            this.enterPhase(2);
        }
        else if (phase < 3 && ratio <= PHASE_THREE_THRESHOLD)
        {
            this.enterPhase(3);
        }
    }

    /**
     * Callers must pass a phase above the current one, because goals are appended without checking
     * whether they are already registered; any value other than 2 or 3 registers nothing but is
     * still written to PHASE.
     */
    private void enterPhase(int phase)
    {
        if (phase == 2)
        {
            // Swap weapon + register Sango / DashDodge.
            this.equipWeapon(TRIDENT);
            for (Goal goal : this.phaseTwoGoals)
            {
                this.field_70714_bg.func_75776_a(2, goal);
            }
        }
        else if (phase == 3)
        {
            // Spawn storm + Raigo / ElThor / VoltAmaru.
            this.summonThunderstorm();
            // Phase-three goals go in at priority 1, level with melee and sprint and ahead of the
            // phase-two goals; the trident from phase 2 is kept, since no weapon is equipped here.
            for (Goal goal : this.phaseThreeGoals)
            {
                this.field_70714_bg.func_75776_a(1, goal);
            }
        }
        // PHASE is written last, so getPhase still returns the old value while the goals are being
        // added.
        this.field_70180_af.func_187227_b(PHASE, phase);
    }

    public int getPhase()
    {
        return this.field_70180_af.func_187225_a(PHASE);
    }

    private void equipWeapon(ResourceLocation id)
    {
        if (this.field_70170_p.field_72995_K)
            return;
        net.minecraft.item.Item weapon = ForgeRegistries.ITEMS.getValue(id);
        if (weapon != null)
        {
            this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(weapon));
            this.func_184642_a(EquipmentSlotType.MAINHAND, 0F);
        }
    }

    private void summonThunderstorm()
    {
        // The instanceof check guards the cast; in any other World type no storm starts, but the
        // phase-three goals are still added.
        if (this.field_70170_p instanceof ServerWorld)
        {
            ((ServerWorld) this.field_70170_p).func_241113_a_(0, THUNDERSTORM_DURATION, true, true);
        }
    }

    public boolean isChannelingRaigo()
    {
        // Returns false when the capability is missing or Raigo is not equipped; only an equipped
        // Raigo that reports isCharging counts.
        IAbilityData abilityData = AbilityDataCapability.get(this);
        if (abilityData == null)
            return false;
        RaigoAbility raigo = (RaigoAbility) abilityData.getEquippedAbility(RaigoAbility.INSTANCE);
        return raigo != null && raigo.isCharging();
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount)
    {
        // Scaling happens before the call to super, so everything super does sees the reduced
        // amount: a 25-point hit while charging becomes 10.
        float f = this.isChannelingRaigo()
                ? amount * RAIGO_DAMAGE_REDUCTION
                : amount;
        return super.func_70097_a(source, f);
    }

    public boolean isPhaseThreeActive()
    {
        return this.getPhase() >= 3;
    }

    // ------------------------------------------------------------------------
    // Boss bar + rendering + networking
    // ------------------------------------------------------------------------

    @Override
    public void func_184178_b(ServerPlayerEntity player)
    {
        super.func_184178_b(player);
        // Paired with func_184203_c below, which removes the same player from bossInfo, so the
        // bar's viewers follow these two calls.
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

    }

    public IPacket<?> func_213297_N()
    {
        // Forge's spawning packet is returned so the client can build this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_70645_a(DamageSource source)
    {
        super.func_70645_a(source);
    }

    // ------------------------------------------------------------------------
    // Persist phase + init flag between reloads.
    // ------------------------------------------------------------------------

    @Override
    public void func_213281_b(CompoundNBT nbt)
    {
        super.func_213281_b(nbt);
        // Phase and flag are the only values this class writes; the goals and weapon are rebuilt
        // from them in func_70037_a and on the first tick.
        nbt.func_74768_a("phase", this.getPhase());
        nbt.func_74757_a("statsInitialized", this.statsInitialized);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt)
    {
        super.func_70037_a(nbt);
        this.statsInitialized = nbt.func_74767_n("statsInitialized");
        // A missing "phase" tag reads as 0, which skips both blocks below and is raised to phase 1
        // by Math.max.
        int phase = nbt.func_74762_e("phase");
        if (phase >= 2)
        {
            // Restore the phase-2 weapon and goals.
            this.equipWeapon(TRIDENT);
            // Goals are added cumulatively, so a saved phase 3 registers both lists, as a live
            // boss that passed through phase 2 would have.
            for (Goal goal : this.phaseTwoGoals)
                this.field_70714_bg.func_75776_a(2, goal);
        }
        if (phase >= 3)
        {
            for (Goal goal : this.phaseThreeGoals)
                this.field_70714_bg.func_75776_a(1, goal);
        }
        this.field_70180_af.func_187227_b(PHASE, Math.max(1, phase));
    }
}
