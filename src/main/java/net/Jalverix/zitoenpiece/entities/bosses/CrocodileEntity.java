/*
 * Boss entity whose combat kit grows as its health ratio falls. The server-side constructor fills
 * its capabilities and registers the base goals while holding the later goals back in two lists;
 * every server tick updates the boss bar and calls tickPhases, which passes those lists to the
 * goal selector through enterPhase and stores the phase in a synced data parameter. Saving writes
 * the phase and the first-tick flag, and loading re-adds the held goals for the saved phase so a
 * reloaded boss keeps the kit it had reached.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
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

import xyz.pixelatedw.mineminenomi.abilities.suna.SunaLogiaAbility;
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
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiFullbodyHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna.BarjanWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna.DesertEncierroWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna.DesertGrandeEspadaWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna.DesertSpadaWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna.GroundSeccoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna.SablesGuardWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna.SablesPesadoWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Sir Crocodile — three-phase Suna boss.
 *
 * Phase 1 (100–60 % HP): standard Suna kit
 * Phase 2 (60–30 % HP): adds dashes, Sables Pesado and Ground Secco
 * Phase 3 (30–0 % HP): adds Kenbunshoku Future Sight, Desert Grande Espada and Desert Encierro
 */

public class CrocodileEntity extends OPEntity {
    /**
     * Fixed texture location handed out by getTexture.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/crocodile.png");

    /**
     * Synced integer holding the phase number; registered with default 1 in func_70088_a and
     * written only by enterPhase and func_70037_a.
     */
    private static final DataParameter<Integer> PHASE = EntityDataManager.func_187226_a(CrocodileEntity.class, DataSerializers.field_187192_b);

    /**
     * Compared with <= in tickPhases, so a ratio of exactly 0.60 already counts as phase two and
     * exactly 0.30 as phase three.
     */
    public static final double PHASE_TWO_THRESHOLD = 0.60;
    public static final double PHASE_THREE_THRESHOLD = 0.30;

    /**
     * Boss bar whose progress is set each server tick from the same ratio tickPhases reads;
     * players join and leave it through the func_184178_b and func_184203_c overrides.
     */
    private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("Sir Crocodile"), BossInfo.Color.YELLOW, BossInfo.Overlay.PROGRESS);

    // Phase goal containers
    private final List<Goal> phaseTwoGoals = new ArrayList<>();
    /**
     * Both lists are filled once in initializeGoals and kept out of the goal selector until
     * enterPhase or a load with a high enough saved phase adds them; the same goal objects are
     * reused rather than rebuilt.
     */
    private final List<Goal> phaseThreeGoals = new ArrayList<>();

    /**
     * Saved in NBT so the one-time call in func_70071_h_ runs on the first server tick of a new
     * boss but not again after a reload.
     */
    private boolean statsInitialized = false;

    public CrocodileEntity(EntityType<? extends CrocodileEntity> type, World world) {
        super(type, world);
        // Stats and goals are set up only when the world is present and field_72995_K is false;
        // otherwise the phase lists stay empty and enterPhase would add nothing.
        if (world != null && !world.field_72995_K) {
            initializeStats();
            initializeGoals();
        }
    }

    // =========================================================================
    // Attributes
    // =========================================================================

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Starts from OPEntity's attribute set and overrides seven values, each func_233815_a_
        // call setting the base value of one attribute.
        return OPEntity.createAttributes().func_233815_a_(Attributes.field_233818_a_, 1050.0).func_233815_a_(Attributes.field_233823_f_, 15.0).func_233815_a_(Attributes.field_233821_d_, 0.29).func_233815_a_(Attributes.field_233826_i_, 22.0).func_233815_a_(Attributes.field_233827_j_, 12.0).func_233815_a_(Attributes.field_233820_c_, 0.7).func_233815_a_(Attributes.field_233819_b_, 65.0);
    }

    // =========================================================================
    // Setup
    // =========================================================================

    private void initializeStats() {
        // Each capability is null-checked on its own, so a missing one skips only its own block
        // and the others are still filled.
        IEntityStats entityStats = EntityStatsCapability.get(this);
        if (entityStats != null) {
            entityStats.setBelly(0L);
            entityStats.setDoriki(21000);
            entityStats.setRace(ModValues.HUMAN);
            entityStats.setFaction(ModValues.PIRATE);
            entityStats.setFightingStyle(ModValues.BRAWLER);
            entityStats.setBounty(81_000_000L);
        }

        IDevilFruit devilFruit = DevilFruitCapability.get(this);
        if (devilFruit != null) {
            // Stores the fruit's registry name rather than the item object.
            devilFruit.setDevilFruit(ModAbilities.SUNA_SUNA_NO_MI.getRegistryName());
        }

        IHakiData haki = HakiDataCapability.get(this);
        if (haki != null) {
            // Busoshoku experience 30000 and Kenbunshoku 25000, with overuse reset to 0.
            haki.setBusoshokuHakiExp(30000f);
            haki.setKenbunshokuHakiExp(25000f);
            haki.setHakiOveruse(0);
        }
    }

    private void initializeGoals() {
        // The shared NPC goals from MobsHelper are added first and the boss-specific goals below
        // go on top of them.
        MobsHelper.addBasicNPCGoals(this);
        // Priority -1 places the water escape ahead of every other goal registered here.
        this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));

        // Priority 0 — movement / escape
        this.field_70714_bg.func_75776_a(0, new JumpOutOfHoleGoal(this));

        // Priority 1 — melee combat
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.05, true));
        this.field_70714_bg.func_75776_a(1, new SprintTowardsTargetGoal(this));

        // Haki
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiFullbodyHardeningWrapperGoal(this));

        this.field_70714_bg.func_75776_a(2, new GapCloserGoal(this));

        // Suna passive + core
        this.field_70714_bg.func_75776_a(0, new AlwaysActiveAbilityWrapperGoal(this, SunaLogiaAbility.INSTANCE));
        // The core Suna wrappers sit at 2 and 3, behind melee and haki at 1, while the logia
        // passive just above is held at 0.
        this.field_70714_bg.func_75776_a(2, new BarjanWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new SablesGuardWrapperGoal(this));
        this.field_70714_bg.func_75776_a(3, new DesertSpadaWrapperGoal(this));

        // --- Phase Two ---
        this.phaseTwoGoals.add(new DashDodgeProjectilesGoal(this, 240.0f, 3.0f));
        // Both dash goals take 240.0f and 3.0f; all four phase-two goals enter the selector at
        // priority 2 when phase two begins.
        this.phaseTwoGoals.add(new DashDodgeTargetGoal(this, 240.0f, 3.0f));
        this.phaseTwoGoals.add(new SablesPesadoWrapperGoal(this));
        this.phaseTwoGoals.add(new GroundSeccoWrapperGoal(this));

        // --- Phase Three ---
        this.phaseThreeGoals.add(new KenbunshokuHakiFutureSightWrapperGoal(this));
        // Added at priority 1 in phase three, ahead of the phase-two goals at 2.
        this.phaseThreeGoals.add(new DesertGrandeEspadaWrapperGoal(this));
        this.phaseThreeGoals.add(new DesertEncierroWrapperGoal(this));
    }

    // =========================================================================
    // Synced data
    // =========================================================================

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(PHASE, 1);
    }

    // =========================================================================
    // Tick — boss bar + phase management
    // =========================================================================

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Everything below runs only when field_72995_K is false, so stats, boss bar and phases
        // are driven from that side alone.
        if (this.field_70170_p.field_72995_K) return;

        if (!statsInitialized) {
            // Passes func_110138_aP() to func_70606_j on the first such tick only; the flag stops
            // it repeating.
            this.func_70606_j(this.func_110138_aP());
            statsInitialized = true;
        }

        // Uses func_110143_aJ() / func_110138_aP(), the same ratio tickPhases compares against the
        // thresholds.
        this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());

        tickPhases();
    }

    private void tickPhases() {
        // At most one transition per tick: with phase 1 and a ratio of 0.2, the first branch
        // enters phase 2; on the next tick that branch is skipped and the second enters phase 3.
        // Both branches need the stored phase below the target, so the phase never drops and
        // raising the ratio back above 0.60 keeps the added goals.
        double ratio = this.func_110143_aJ() / this.func_110138_aP();
        int phase = getPhase();

        if (phase < 2 && ratio <= PHASE_TWO_THRESHOLD) {
            enterPhase(2);
        } else if (phase < 3 && ratio <= PHASE_THREE_THRESHOLD) {
            enterPhase(3);
        }
    }

    private void enterPhase(int phase) {
        // Phase-two goals join the live selector at priority 2 and phase-three goals at 1; any
        // other number adds no goals but is still written to PHASE.
        if (phase == 2) {
            for (Goal g : this.phaseTwoGoals) {
                this.field_70714_bg.func_75776_a(2, g);
            }
        } else if (phase == 3) {
            for (Goal g : this.phaseThreeGoals) {
                this.field_70714_bg.func_75776_a(1, g);
            }
        }

        // Written after the goals are added, so the guards in tickPhases stop the same list from
        // being added again.
        this.field_70180_af.func_187227_b(PHASE, phase);
    }

    public int getPhase() {
        return this.field_70180_af.func_187225_a(PHASE);
    }

    /**
     * True from the moment enterPhase(3) runs or a load restores a saved phase of 3 or more.
     */
    public boolean isPhaseThreeActive() {
        return getPhase() >= 3;
    }

    // =========================================================================
    // Boss bar
    // =========================================================================

    @Override
    public void func_184178_b(ServerPlayerEntity player) {
        super.func_184178_b(player);
        // Paired with the func_186761_b call in func_184203_c, so each player passed in here is
        // later dropped from the same bar.
        this.bossInfo.func_186760_a(player);
    }

    @Override
    public void func_184203_c(ServerPlayerEntity player) {
        super.func_184203_c(player);
        this.bossInfo.func_186761_b(player);
    }

    // =========================================================================
    // Miscellaneous overrides
    // =========================================================================

    public ResourceLocation getTexture() {
        return TEXTURE;
    }

    /**
     * Replaces the superclass body with nothing, so OPEntity's version of func_213337_cE never
     * runs for this boss.
     */
    protected void func_213337_cE() {
        // Intentionally left empty
    }

    public IPacket<?> func_213297_N() {
        // Uses Forge's NetworkHooks helper to build the spawn packet for this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_70645_a(DamageSource source) {
        super.func_70645_a(source);
    }

    // =========================================================================
    // NBT persistence
    // =========================================================================

    @Override
    public void func_213281_b(CompoundNBT compound) {
        super.func_213281_b(compound);
        // The keys "phase" and "statsInitialized" must match the ones read in func_70037_a.
        compound.func_74768_a("phase", getPhase());
        compound.func_74757_a("statsInitialized", statsInitialized);
    }

    @Override
    public void func_70037_a(CompoundNBT compound) {
        super.func_70037_a(compound);
        this.statsInitialized = compound.func_74767_n("statsInitialized");
        int savedPhase = compound.func_74762_e("phase");
        // Cumulative: a saved phase of 3 re-adds both lists, phase two at 2 and phase three at 1,
        // matching what enterPhase(2) followed by enterPhase(3) would have done.
        if (savedPhase >= 2) {
            for (Goal g : this.phaseTwoGoals) {
                this.field_70714_bg.func_75776_a(2, g);
            }
        }
        if (savedPhase >= 3) {
            for (Goal g : this.phaseThreeGoals) {
                this.field_70714_bg.func_75776_a(1, g);
            }
        }
        // Values below 1 are raised to 1, e.g. a saved 0 loads as phase 1 with no extra goals.
        this.field_70180_af.func_187227_b(PHASE, Math.max(1, savedPhase));
    }
}
