/*
 * Defines a three-phase boss mob whose health fraction drives both its boss bar and its phase
 * changes. On the server, the constructor sets its stats, devil fruit and haki and registers its
 * base goals. It also builds two lists of goals that are held back until later. Each server tick
 * checks health against the thresholds and adds the held-back goals when a phase is entered, and
 * the phase is synced to clients and saved to NBT. A string-wall cage can be raised around the
 * boss and is removed again on death or on permanent removal.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.mobs.goals.ParasiteGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.StringCageGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.SummonBlackKnightGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito.FullbrightWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito.KumoNoSugakiWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito.OverheatWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito.SoraNoMichiWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito.TamaitoWrapperGoal;
import net.minecraft.block.Blocks;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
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
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.api.protection.block.AirBlockProtectionRule;
import xyz.pixelatedw.mineminenomi.api.protection.block.FoliageBlockProtectionRule;
import xyz.pixelatedw.mineminenomi.api.protection.block.LiquidBlockProtectionRule;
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
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiFullbodyHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.HaoshokuHakiInfusionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModValues;

public class DoflamingoEntity extends OPEntity {

    /**
     * Health fractions compared with `<=`, so at 1200 max health phase two starts at exactly 720
     * health and phase three at 360.
     */
    public static final double PHASE_TWO_THRESHOLD = 0.60D;
    public static final double PHASE_THREE_THRESHOLD = 0.30D;
    public static final int CAGE_RADIUS = 12;

    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece",
            "textures/entity/doflamingo.png");

    /**
     * Synced phase number, registered with a default of 1 in func_70088_a, so clients can read the
     * current phase through getPhase.
     */
    private static final DataParameter<Integer> PHASE = EntityDataManager.func_187226_a(DoflamingoEntity.class,
            DataSerializers.field_187192_b);

    /**
     * Lets the cage sphere be placed only into air, foliage, liquid or an existing string wall,
     * and ignores the grief rule so the cage still forms where griefing is restricted.
     */
    private static final BlockProtectionRule CAGE_RULE = new BlockProtectionRule.Builder(
            new BlockProtectionRule[] { AirBlockProtectionRule.INSTANCE, FoliageBlockProtectionRule.INSTANCE,
                    LiquidBlockProtectionRule.INSTANCE })
            .addApprovedBlocks(new RegistryObject[] { ModBlocks.STRING_WALL })
            .setBypassGriefRule().build();

    protected final ServerBossInfo bossInfo = new ServerBossInfo(
            new StringTextComponent("Donquixote Doflamingo"),
            BossInfo.Color.PINK, BossInfo.Overlay.PROGRESS);

    /**
     * Goals built in the constructor but added to the goal selector only when a phase is entered
     * or restored from NBT; on the client both lists stay empty.
     */
    private final List<Goal> phaseTwoGoals = new ArrayList<>();
    private final List<Goal> phaseThreeGoals = new ArrayList<>();
    /**
     * Positions returned by createSphere, kept so closeCage can remove exactly what the cage
     * placed.
     */
    private final List<BlockPos> cageBlocks = new ArrayList<>();

    /**
     * Non-null exactly while a cage is up; openCage and closeCage use it as the open flag.
     */
    @Nullable
    private BlockPos cageCenter;
    /**
     * Saved to NBT so the health reset in the tick runs once per boss, not again after every
     * reload.
     */
    protected boolean statsInitialized = false;

    public DoflamingoEntity(EntityType<? extends DoflamingoEntity> type, World world) {
        super(type, world);

        // Stats and goals are set up only on the server, so client copies never run AI goals.
        if (world != null && !world.field_72995_K) {
            this.initializeStats();
            this.initializeGoals();
        }
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 1200.0D)
                .func_233815_a_(Attributes.field_233823_f_, 16.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.3D)
                .func_233815_a_(Attributes.field_233826_i_, 22.0D)
                .func_233815_a_(Attributes.field_233827_j_, 14.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.7D)
                .func_233815_a_(Attributes.field_233819_b_, 70.0D);
    }

    private void initializeStats() {
        IEntityStats entityStats = EntityStatsCapability.get(this);
        if (entityStats != null) {
            entityStats.setBelly(0);
            entityStats.setDoriki(23000);
            entityStats.setRace(ModValues.HUMAN);
            entityStats.setFaction(ModValues.PIRATE);
            entityStats.setBounty(340000000L);
        }

        IDevilFruit fruitData = DevilFruitCapability.get(this);
        if (fruitData != null) {
            fruitData.setDevilFruit(ModAbilities.ITO_ITO_NO_MI.getRegistryName());
        }

        IHakiData hakiData = HakiDataCapability.get(this);
        if (hakiData != null) {
            hakiData.setBusoshokuHakiExp(50000.0F);
            hakiData.setKenbunshokuHakiExp(45000.0F);
            hakiData.setHakiOveruse(0);
        }
    }

    private void initializeGoals() {
        MobsHelper.addBasicNPCGoals(this);

        this.field_70714_bg.func_75776_a(0, new JumpOutOfHoleGoal(this));
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.1D, true));
        this.field_70714_bg.func_75776_a(1, new SprintTowardsTargetGoal(this));
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiFullbodyHardeningWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new GapCloserGoal(this));
        this.field_70714_bg.func_75776_a(2, new KumoNoSugakiWrapperGoal(this).setGuardDistance(10.0D));
        this.field_70714_bg.func_75776_a(3, new TamaitoWrapperGoal(this).setRange(5.0D, 32.0D));
        this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));

        // isClone returns false here, so the parasite and black knight summoning goals are added
        // unless a subclass overrides isClone to return true.
        if (!this.isClone()) {
            this.field_70714_bg.func_75776_a(0, new ParasiteGoal(this));
            this.field_70714_bg.func_75776_a(2, new SummonBlackKnightGoal(this));
        }

        // Phase-two goals all go in at priority 2 when that phase starts.
        this.phaseTwoGoals.add(new KenbunshokuHakiFutureSightWrapperGoal(this));
        this.phaseTwoGoals.add(new SoraNoMichiWrapperGoal(this).setClimbThreshold(2.5D).setMaxDistance(40.0D));
        this.phaseTwoGoals.add(new OverheatWrapperGoal(this).setRange(8.0D, 35.0D));
        this.phaseTwoGoals.add(new DashDodgeProjectilesGoal(this, 250.0f, 2.5f));
        this.phaseTwoGoals.add(new DashDodgeTargetGoal(this, 250.0f, 2.5f));

        this.phaseThreeGoals.add(new BusoshokuHakiInternalDestructionWrapperGoal(this));
        this.phaseThreeGoals.add(new HaoshokuHakiInfusionWrapperGoal(this));
        this.phaseThreeGoals.add(new FullbrightWrapperGoal(this).setRange(5.0D, 30.0D));

        // The cage goal is held back for phase three and, like the summoning goals, is skipped
        // when isClone is true.
        if (!this.isClone()) {
            this.phaseThreeGoals.add(new StringCageGoal(this));
        }
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(PHASE, 1);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (this.field_70170_p.field_72995_K) {
            return;
        }

        // On the first server tick health is set to the attribute maximum, so the boss starts at
        // full health against the 1200 maximum set in createAttributes.
        if (!this.statsInitialized) {
            this.func_70606_j(this.func_110138_aP());
            this.statsInitialized = true;
        }

        // Boss bar progress is the health fraction, e.g. 900 of 1200 shows 0.75.
        this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
        this.tickPhases();
    }

    private void tickPhases() {
        // The else-if lets a single tick advance only one phase. If a hit drops health from 100%
        // to 25%, this tick enters phase 2 and the next tick enters phase 3, with the phase-two
        // goals still in place.
        double healthPercentage = this.func_110143_aJ() / this.func_110138_aP();
        int currentPhase = this.getPhase();

        if (currentPhase < 2 && healthPercentage <= PHASE_TWO_THRESHOLD) {
            this.enterPhase(2);
        } else if (currentPhase < 3 && healthPercentage <= PHASE_THREE_THRESHOLD) {
            this.enterPhase(3);
        }
    }

    /**
     * Values other than 2 or 3 add no goals and only update the synced phase.
     */
    private void enterPhase(int phase) {
        if (phase == 2) {
            for (Goal goal : this.phaseTwoGoals) {
                this.field_70714_bg.func_75776_a(2, goal);
            }
        } else if (phase == 3) {
            for (Goal goal : this.phaseThreeGoals) {
                // Phase-three goals use priority 1, ahead of the phase-two goals at 2.
                this.field_70714_bg.func_75776_a(1, goal);
            }
        }

        this.field_70180_af.func_187227_b(PHASE, phase);
    }

    public int getPhase() {
        return this.field_70180_af.func_187225_a(PHASE);
    }

    public boolean isClone() {
        return false;
    }

    protected boolean showBossBar() {
        return true;
    }

    public boolean isCageOpen() {
        return this.cageCenter != null;
    }

    @Nullable
    public BlockPos getCageCenter() {
        return this.cageCenter;
    }

    /**
     * Does nothing on the client or while a cage already exists, so repeated calls never stack
     * spheres. The sphere is centred on the boss's current block position with radius CAGE_RADIUS.
     */
    public void openCage() {
        if (this.field_70170_p.field_72995_K || this.cageCenter != null) {
            return;
        }

        this.cageCenter = this.func_233580_cy_();
        this.cageBlocks.addAll(AbilityHelper.createSphere(
                this.field_70170_p,
                this.cageCenter,
                CAGE_RADIUS,
                true,
                ModBlocks.STRING_WALL.get(),
                2,
                CAGE_RULE));
    }

    /**
     * Only positions that still hold a string wall are set to air, so blocks placed in the cage's
     * spots since it went up are kept. The list and center are then cleared, which lets openCage
     * run again.
     */
    public void closeCage() {
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        for (BlockPos blockPos : this.cageBlocks) {
            if (this.field_70170_p.func_180495_p(blockPos).func_177230_c() == ModBlocks.STRING_WALL.get()) {
                this.field_70170_p.func_175656_a(blockPos, Blocks.field_150350_a.func_176223_P());
            }
        }

        this.cageBlocks.clear();
        this.cageCenter = null;
    }

    /**
     * Matches any DoflamingoEntity, subclasses included, and is false for null.
     */
    public boolean isAlly(@Nullable LivingEntity entity) {
        return entity != null && entity instanceof DoflamingoEntity;
    }

    @Override
    public boolean func_213336_c(LivingEntity target) {
        // Allies are refused before the parent check runs.
        return !this.isAlly(target) && super.func_213336_c(target);
    }

    @Override
    public void func_70624_b(@Nullable LivingEntity target) {
        // A null target still reaches the parent call, so clearing the target works, while setting
        // an ally as the target is ignored.
        if (target != null && this.isAlly(target)) {
            return;
        }

        super.func_70624_b(target);
    }

    public boolean isPhaseThreeActive() {
        return this.getPhase() >= 3;
    }

    @Override
    public void func_184178_b(ServerPlayerEntity player) {
        super.func_184178_b(player);

        // A player is added to the bar only when showBossBar allows it, but removal below always
        // runs when the player stops tracking the boss.
        if (this.showBossBar()) {
            this.bossInfo.func_186760_a(player);
        }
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
        // Does nothing for this boss.
    }

    public IPacket<?> func_213297_N() {
        // Uses the Forge spawn packet so the custom entity type is created on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_70645_a(DamageSource cause) {
        // The cage is removed before the parent death handling runs, so its blocks do not outlive
        // the boss.
        this.closeCage();
        super.func_70645_a(cause);
    }

    @Override
    public void remove(boolean keepData) {
        // Removal that keeps data leaves the cage blocks in place; only a removal without kept
        // data clears them.
        if (!keepData) {
            this.closeCage();
        }

        super.remove(keepData);
    }

    @Override
    public void func_213281_b(CompoundNBT compound) {
        super.func_213281_b(compound);
        // Only the phase and the init flag are written; the cage center and block list are not
        // saved.
        compound.func_74768_a("phase", this.getPhase());
        compound.func_74757_a("statsInitialized", this.statsInitialized);
    }

    @Override
    public void func_70037_a(CompoundNBT compound) {
        super.func_70037_a(compound);
        this.statsInitialized = compound.func_74767_n("statsInitialized");
        // A missing key reads as 0. The phase-two and phase-three goals are added again for the
        // saved phase, and Math.max turns 0 into 1, so a save without a phase resumes in phase 1
        // with no extra goals.
        int phase = compound.func_74762_e("phase");

        if (phase >= 2) {
            for (Goal goal : this.phaseTwoGoals) {
                this.field_70714_bg.func_75776_a(2, goal);
            }
        }

        if (phase >= 3) {
            for (Goal goal : this.phaseThreeGoals) {
                this.field_70714_bg.func_75776_a(1, goal);
            }
        }

        this.field_70180_af.func_187227_b(PHASE, Math.max(1, phase));
    }
}
