/*
 * Defines a three-phase boss mob on OPEntity whose AI gains extra goals as the ratio
 * func_110143_aJ()/func_110138_aP() falls past 0.60 and 0.30. The constructor runs only when
 * field_72995_K is false. It sets the stats, devil fruit and haki capabilities, registers the
 * phase-one goals and fills two held lists. Each server tick heals once on the first tick, updates
 * the boss bar and runs tickPhases, whose enterPhase registers a held list and then writes the
 * synced phase. The phase and the first-tick flag go to NBT, and loading replays the goal
 * registration for every saved phase.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.mero.MeroMeroMellowWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.mero.PerfumeFemurWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.mero.PistolKissWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.mero.SlaveArrowWrapperGoal;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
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
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeProjectilesGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.JumpOutOfHoleGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.ExtraHachisWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.PartyTableKickCourseWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.HaoshokuHakiInfusionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModValues;

public class HancockEntity extends OPEntity
{
    /**
     * Tested with <= against the health ratio, so exactly 0.60 starts phase 2 and exactly 0.30
     * starts phase 3.
     */
    public static final double PHASE_TWO_THRESHOLD = 0.60D;
    public static final double PHASE_THREE_THRESHOLD = 0.30D;

    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/hancock.png");
    /**
     * Phase number stored in the entity data manager, with a default of 1 registered in
     * func_70088_a; getPhase reads it and enterPhase and func_70037_a write it.
     */
    private static final DataParameter<Integer> PHASE = EntityDataManager.func_187226_a(HancockEntity.class, DataSerializers.field_187192_b);

    private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("Boa Hancock"), BossInfo.Color.PINK, BossInfo.Overlay.PROGRESS);
    /**
     * Filled once by initializeGoals and registered only when the boss reaches the phase; if the
     * constructor skips setup, both lists stay empty.
     */
    private final List<Goal> phaseTwoGoals = new ArrayList<>();
    private final List<Goal> phaseThreeGoals = new ArrayList<>();
    /**
     * Marks that the first-tick heal has run; it is persisted, so a reloaded boss keeps its
     * current health.
     */
    private boolean statsInitialized = false;

    public HancockEntity(EntityType<? extends HancockEntity> type, World world)
    {
        super(type, world);
        // The field_72995_K guard matches the early return in func_70071_h_, so the stats, goals
        // and phase changes all live on the same side.
        if (world != null && !world.field_72995_K)
        {
            this.initializeStats();
            this.initializeGoals();
        }
    }

    public static AttributeModifierMap.MutableAttribute createAttributes()
    {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 950.0D)
                .func_233815_a_(Attributes.field_233823_f_, 15.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.33D)
                .func_233815_a_(Attributes.field_233826_i_, 16.0D)
                .func_233815_a_(Attributes.field_233827_j_, 10.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.50D)
                .func_233815_a_(Attributes.field_233819_b_, 60.0D);
    }

    private void initializeStats()
    {
        // Each capability is optional and is skipped when null; beyond what EnelEntity sets, this
        // boss also gets a fighting style and a bounty.
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null)
        {
            stats.setBelly(0L);
            stats.setDoriki(19_000D);
            stats.setRace(ModValues.HUMAN);
            stats.setFaction(ModValues.PIRATE);
            stats.setFightingStyle(ModValues.BLACK_LEG);
            stats.setBounty(80_000_000L);
        }
        IDevilFruit fruitData = DevilFruitCapability.get(this);
        if (fruitData != null)
        {
            fruitData.setDevilFruit(ModAbilities.MERO_MERO_NO_MI.getRegistryName());
        }
        IHakiData hakiData = HakiDataCapability.get(this);
        if (hakiData != null)
        {
            hakiData.setBusoshokuHakiExp(45_000F);
            hakiData.setKenbunshokuHakiExp(45_000F);
            hakiData.setHakiOveruse(0);
        }
    }

    private void initializeGoals()
    {
        // Shared AI baseline — see MobsHelper.addBasicNPCGoals for context.
        MobsHelper.addBasicNPCGoals(this);

        // --- Phase 1: Black Leg kicks, Mero Mero attacks and Soru ----------
        // Water escape runs at priority -1, ahead of the combat goals.
        this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));
        this.field_70714_bg.func_75776_a(0, new JumpOutOfHoleGoal(this));
        // Priority 1 holds melee, sprint, Party Table Kick Course and hardening; the phase-three
        // goals later join this same level.
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.15D, true));
        this.field_70714_bg.func_75776_a(1, new SprintTowardsTargetGoal(this));
        this.field_70714_bg.func_75776_a(1, new PartyTableKickCourseWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiHardeningWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new GapCloserGoal(this));
        this.field_70714_bg.func_75776_a(2, new ExtraHachisWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new PerfumeFemurWrapperGoal(this).setEngageDistance(5.0D));
        this.field_70714_bg.func_75776_a(3, new PistolKissWrapperGoal(this).setRange(5.0D, 30.0D));
        this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));

        // --- Phase 2 (<=60% HP): Mero Mellow + Geppo + future sight --------
        this.phaseTwoGoals.add(new KenbunshokuHakiFutureSightWrapperGoal(this));
        // Phase-two dodges use 260 and 2.5; no later phase replaces them, since nothing here
        // removes goals.
        this.phaseTwoGoals.add(new DashDodgeProjectilesGoal(this, 260.0F, 2.5F));
        this.phaseTwoGoals.add(new DashDodgeTargetGoal(this, 260.0F, 2.5F));
        this.phaseTwoGoals.add(new GeppoWrapperGoal(this));
        this.phaseTwoGoals.add(new MeroMeroMellowWrapperGoal(this).setRange(6.0D, 35.0D));

        // --- Phase 3 (<=30% HP): Internal Destruction + Haoshoku + Slave Arrow
        this.phaseThreeGoals.add(new BusoshokuHakiInternalDestructionWrapperGoal(this));
        this.phaseThreeGoals.add(new HaoshokuHakiInfusionWrapperGoal(this));
        this.phaseThreeGoals.add(new SlaveArrowWrapperGoal(this).setRange(8.0D, 32.0D));
    }

    @Override
    protected void func_70088_a()
    {
        super.func_70088_a();
        // Default for newly spawned bosses; func_70037_a overwrites it from NBT on load.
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
            // Only heals: this boss has no phase weapon, so nothing is equipped here or in
            // enterPhase.
            this.func_70606_j(this.func_110138_aP());
            this.statsInitialized = true;
        }

        // The bar is updated before tickPhases, so on the tick a phase starts it still shows that
        // tick's ratio.
        this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
        this.tickPhases();
    }

    private void tickPhases()
    {
        // The else-if allows one phase change per tick: a ratio falling from 0.65 to 0.25 enters
        // phase 2 now and phase 3 on the following tick.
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
     * Assumes the target phase is above the current one, since the lists are appended without a
     * duplicate check; any other number still ends up in PHASE.
     */
    private void enterPhase(int phase)
    {
        if (phase == 2)
        {
            // Register phase-2 goals.
            for (Goal goal : this.phaseTwoGoals)
            {
                // Phase-two goals sit at priority 2, beside GapCloserGoal, Extra Hachis and
                // Perfume Femur.
                this.field_70714_bg.func_75776_a(2, goal);
            }
        }
        else if (phase == 3)
        {
            // Register high-priority aggression goals.
            for (Goal goal : this.phaseThreeGoals)
            {
                this.field_70714_bg.func_75776_a(1, goal);
            }
        }
        // PHASE is set after registration, so getPhase reports the old phase until the goals are
        // in place.
        this.field_70180_af.func_187227_b(PHASE, phase);
    }

    public int getPhase()
    {
        return this.field_70180_af.func_187225_a(PHASE);
    }

    /** Whether the third phase has been entered. */
    public boolean isPhaseThreeActive()
    {
        return this.getPhase() >= 3;
    }

    @Override
    public void func_184178_b(ServerPlayerEntity player)
    {
        super.func_184178_b(player);
        // Matched by func_184203_c, which takes the same player off bossInfo, so each player who
        // is added is also removed.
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
        // Returns Forge's spawning packet so the client can create this modded entity type.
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
        // Only the phase and the flag are saved; the goals are rebuilt from the phase when
        // func_70037_a runs.
        nbt.func_74768_a("phase", this.getPhase());
        nbt.func_74757_a("statsInitialized", this.statsInitialized);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt)
    {
        super.func_70037_a(nbt);
        this.statsInitialized = nbt.func_74767_n("statsInitialized");
        // A missing tag reads as 0, so neither block runs and Math.max below restores phase 1.
        int phase = nbt.func_74762_e("phase");
        if (phase >= 2)
        {
            // Registration is cumulative: a saved phase 3 runs both blocks, matching a boss that
            // reached it live through phase 2.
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
