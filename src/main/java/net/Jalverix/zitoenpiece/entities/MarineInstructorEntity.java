/*
 * Defines a marine brawler NPC that marine players right-click to move up the navy ranks. The
 * constructor fills the entity-stats capability and adds combat goals only when the world's
 * field_72995_K flag is false. The first func_70071_h_ pass under that same condition equips a
 * cape once, guarded by the initialized flag. The interaction checks, in order: Admiral promotion
 * through AdmiralPromotionHelper, any active mission in the NavyMissionManager singleton,
 * readiness from the contribution capability, and a registered trial in NavyMissionRegistry. It
 * then asks the manager to assign that trial. Placement registers the entity with
 * NavyNpcRespawnHandler under the INSTRUCTOR role.
 */
package net.Jalverix.zitoenpiece.entities;

import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.NavyRankHelper;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionRegistry;
import net.Jalverix.zitoenpiece.data.world.NavyNpcData;
import net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler;
import net.Jalverix.zitoenpiece.events.navy.NavyNpcRespawnHandler;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ILivingEntityData;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.PersonalSpaceTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.ChargedPunchWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Marine Instructor mob.
 *
 * Behavior:
 * - Fights as a brawler marine
 * - On right-click (player is a marine):
 *   - If eligible for Admiral promotion → start the promotion
 *   - If already has a mission → acknowledge it
 *   - If not ready for rank-up → encourage
 *   - If rank-up ready + no active mission → assign rank-up trial
 */
public class MarineInstructorEntity extends OPEntity {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/marine_instructor.png");

    /**
     * Not written to NBT, so every new instance, including one loaded from a save, starts at false
     * and equips the cape again on its first pass.
     */
    private boolean initialized = false;

    public MarineInstructorEntity(EntityType<? extends MarineInstructorEntity> type, World world) {
        super(type, world);
        // Stats and goals are set up only when field_72995_K is false; an instance where it is
        // true gets neither.
        if (!world.field_72995_K) {
            this.initializeStats();
            this.initializeGoals();
        }
    }

    /**
     * initializeStats writes these same six values onto the instance, so a change here must be
     * mirrored there or the two will disagree.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 100.0D)
                .func_233815_a_(Attributes.field_233823_f_, 5.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.32D)
                .func_233815_a_(Attributes.field_233826_i_, 6.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.3D)
                .func_233815_a_(Attributes.field_233819_b_, 30D);
    }

    private void initializeStats() {
        IEntityStats props = EntityStatsCapability.get(this);
        // A missing capability only skips the stat writes; the attribute writes below still run.
        if (props != null) {
            props.setDoriki(2000D);
            props.setBelly(0L);
            props.setRace(ModValues.HUMAN.toString());
            props.setFaction(ModValues.MARINE);
            props.setFightingStyle(ModValues.BRAWLER);
        }

        this.func_110148_a(Attributes.field_233818_a_).func_111128_a(100.0D);
        this.func_110148_a(Attributes.field_233823_f_).func_111128_a(5.0D);
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.32D);
        this.func_110148_a(Attributes.field_233826_i_).func_111128_a(6.0D);
        this.func_110148_a(Attributes.field_233820_c_).func_111128_a(0.3D);
        this.func_110148_a(Attributes.field_233819_b_).func_111128_a(30D);
        // Runs after the six attribute writes so that it sees the values just set.
        this.func_70606_j(this.func_110138_aP());
    }

    /**
     * The gap closer and sprint goals share priority 0, melee is 1, and the charged punch is 3,
     * the same level passed to addBrawlerAbilities. The PersonalSpaceTargetGoal goes into the
     * separate field_70715_bh selector.
     */
    private void initializeGoals() {
        MobsHelper.addBasicNPCGoals(this);
        this.field_70714_bg.func_75776_a(0, new GapCloserGoal(this));
        this.field_70714_bg.func_75776_a(0, new SprintTowardsTargetGoal(this));
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.0D, true));
        this.field_70714_bg.func_75776_a(3, new ChargedPunchWrapperGoal(this));
        MobsHelper.addBrawlerAbilities(this, 3);
        this.field_70715_bh.func_75776_a(1, new PersonalSpaceTargetGoal(this));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // initialized is set even when the cape item is missing, so the registry lookup is not
        // retried on later passes.
        if (this.field_70170_p.field_72995_K || this.initialized) return;

        // If mineminenomi has no marine_captain_cape registered, the null check below skips
        // equipping.
        Item marineCape = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("mineminenomi", "marine_captain_cape"));
        if (marineCape != null) {
            this.func_184201_a(EquipmentSlotType.CHEST, new ItemStack(marineCape));
            // A 0.0F chance for the chest slot, the same call MarineRecruiterEntity marks as
            // keeping the cape from dropping.
            this.func_184642_a(EquipmentSlotType.CHEST, 0.0F);
        }
        this.initialized = true;
    }

    public boolean func_174833_aM() {
        return false;
    }

    public boolean func_94059_bO() {
        return false;
    }

    // ── Right-click interaction ──────────────────────────────────────

    @Override
    protected ActionResultType func_230254_b_(PlayerEntity playerEntity, Hand hand) {
        // Guards run in order: field_72995_K returns SUCCESS without any work, the off hand and
        // non-server players PASS, and players with missing or non-marine stats PASS.
        if (this.field_70170_p.field_72995_K)
            return ActionResultType.SUCCESS;
        if (hand != Hand.MAIN_HAND)
            return ActionResultType.PASS;
        if (!(playerEntity instanceof ServerPlayerEntity))
            return ActionResultType.PASS;

        ServerPlayerEntity player = (ServerPlayerEntity) playerEntity;

        IEntityStats entityStats = EntityStatsCapability.get(player);
        if (entityStats == null || !entityStats.isMarine())
            return ActionResultType.PASS;

        // Admiral eligibility is checked before the mission lookup, so an eligible player is
        // promoted even while a mission is active.
        if (AdmiralPromotionHelper.canPromote(player)) {
            AdmiralPromotionHelper.startPromotion(player);
            return ActionResultType.SUCCESS;
        }

        // Already has a mission
        NavyMissionManager missionMgr = NavyMissionManager.getInstance();
        // Active missions are keyed by the player's func_110124_au value.
        NavyMissionManager.ActiveMission currentMission =
                missionMgr.getActiveMission(player.func_110124_au());

        // Any active mission blocks a new assignment; only the message differs between a rank-up
        // trial and another kind of mission.
        if (currentMission != null) {
            if (currentMission.mission.isRankUp()) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.WHITE + "Your rank-up trial is already underway. "
                                + TextFormatting.YELLOW + "Check your Navy Duties screen."
                ), player.func_110124_au());
            } else {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.WHITE + "You already have a mission. Complete it first."
                ), player.func_110124_au());
            }
            return ActionResultType.SUCCESS;
        }

        IContributionData contributionData = ContributionCapability.get(player);
        FactionHelper.MarineRank currentRank = NavyRankHelper.getRank(contributionData);

        // Either condition is enough. A flag stored by an earlier click still counts even if the
        // contribution total no longer meets NavyRankHelper's threshold for the current rank.
        boolean ready = contributionData.isRankUpReady()
                || NavyRankHelper.isReadyForRankUp(currentRank, contributionData.getContribution());

        if (!ready) {
            player.func_146105_b(new StringTextComponent(
                    TextFormatting.WHITE + "Keep working hard, marine. You're not ready yet."
            ), true);
            return ActionResultType.SUCCESS;
        }

        // A rank with no registered rank-up mission clears the stored flag and syncs the cleared
        // state through NavyMissionEventHandler, so that player stops qualifying through the flag
        // alone.
        if (NavyMissionRegistry.getRankUpMission(currentRank) == null) {
            contributionData.setRankUpReady(false);
            NavyMissionEventHandler.syncToClient(player);
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "There is no trial at your rank. Promotion to "
                            + "Admiral is earned through merit, not trials."
            ), player.func_110124_au());
            return ActionResultType.SUCCESS;
        }

        // The flag is set before assignment, so it stays true if assignRankUpMission fails and the
        // next click passes the readiness check through the flag.
        contributionData.setRankUpReady(true);

        // A false result is reported as a failure to find a trial location. Nothing is rolled
        // back, including the flag set above.
        boolean assigned = missionMgr.assignRankUpMission(player);
        if (assigned) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "Your rank-up trial has been assigned. "
                            + TextFormatting.YELLOW + "Check your Navy Duties screen for details."
            ), player.func_110124_au());
        } else {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "Command couldn't secure a trial location from here. "
                            + "Move to open terrain and try again."
            ), player.func_110124_au());
        }

        return ActionResultType.SUCCESS;
    }

    // ── Model & pathing ──────────────────────────────────────────────

    public ResourceLocation getTexture() {
        return TEXTURE;
    }

    protected void func_213337_cE() {}

    public boolean func_213397_c(double distance) {
        return false;
    }

    protected boolean func_225511_J_() {
        return false;
    }

    /**
     * Uses Forge's NetworkHooks spawn packet, which modded entity types send in place of the
     * vanilla one.
     */
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /** Recorded where it is placed, so NavyNpcRespawnHandler keeps an instructor there. */
    @Override
    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason, ILivingEntityData data, CompoundNBT nbt) {
        // Registration happens before the superclass call, on every spawn path that reaches this
        // method.
        NavyNpcRespawnHandler.registerEntry(world, NavyNpcData.Role.INSTRUCTOR, this.func_233580_cy_(), this.func_110124_au());
        return super.func_213386_a(world, difficulty, reason, data, nbt);
    }
}
