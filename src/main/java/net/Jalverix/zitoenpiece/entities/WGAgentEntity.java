/*
 * Runs a stationary World Government NPC whose main job is answering a right-click. Pirates are
 * sent an SOpenWGAgentScreenPacket filled with their warlord state, gathered from
 * WarlordApplicationData, WarlordTaskHelper, WarlordQualification, WarlordData and WarlordSeats.
 * Marines must pass a chain of rank and justice checks before they get the same packet with every
 * flag cleared, and every refusal is a grey chat line. On its first server tick the agent writes
 * its own faction and stats once, and when it spawns it registers its position with
 * NavyNpcRespawnHandler under the WG_AGENT role.
 */
package net.Jalverix.zitoenpiece.entities;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordApplicationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordQualification;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordSeats;
import net.Jalverix.zitoenpiece.data.world.NavyNpcData;
import net.Jalverix.zitoenpiece.events.navy.NavyNpcRespawnHandler;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.wg.SOpenWGAgentScreenPacket;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordTaskHelper;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ILivingEntityData;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * World Government Agent.
 *
 * Right-clicking opens the agent screen for pirates and for dark-justice
 * marines of captain rank or above (except the Fleet Admiral); everyone else
 * gets a chat reply.
 */
public class WGAgentEntity extends CreatureEntity {

    /**
     * Kept only in memory and never written to NBT, so the stat setup runs again on the first tick
     * after every load.
     */
    private boolean initialized = false;

    public WGAgentEntity(EntityType<? extends CreatureEntity> type, World level) {
        super(type, level);
        this.func_110163_bv();
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 60.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.3)
                .func_233815_a_(Attributes.field_233820_c_, 0.7);
    }

    @Override
    protected void func_184651_r() {
        // No movement goals — only swims and looks at nearby players.
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        // Goals run in order of ascending priority number, so swimming (0) takes precedence over
        // looking at players within 8 blocks (1) and idle looking (2).
        this.field_70714_bg.func_75776_a(1, new LookAtGoal(this, PlayerEntity.class, 8.0f));
        this.field_70714_bg.func_75776_a(2, new LookRandomlyGoal(this));
    }

    @Override
    protected void func_213333_a(
            DamageSource source, int lootLevel, boolean hitByPlayer) {}

    // One-time stat setup on the first server tick.
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        // Runs on the first tick where field_72995_K is false. The flag is set even when no stats
        // capability exists, so a missing capability is not retried.
        if (!this.field_70170_p.field_72995_K && !initialized) {
            IEntityStats stats = EntityStatsCapability.get(this);
            if (stats != null) {
                stats.setFaction(ModValues.WORLD_GOVT);
                stats.setDoriki(1000);
                stats.setBelly(0);
                stats.setRace(new ResourceLocation("mineminenomi", "human"));
                stats.setFightingStyle(new ResourceLocation("mineminenomi", "brawler"));
            }
            initialized = true;
        }
    }

    @Override
    protected ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        // The side with field_72995_K set just reports SUCCESS; all checks and packets happen on
        // the other side.
        if (this.field_70170_p.field_72995_K) return ActionResultType.SUCCESS;
        if (hand != Hand.MAIN_HAND) return ActionResultType.PASS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.PASS;

        ServerPlayerEntity sp = (ServerPlayerEntity) player;
        IEntityStats stats = EntityStatsCapability.get(sp);
        // A player without stats is the only case answered with FAIL; every reply below, refusals
        // included, returns SUCCESS and consumes the click.
        if (stats == null) return ActionResultType.FAIL;

        // Pirate status is tested before marine status, so a player for whom both are true takes
        // the pirate path.
        if (stats.isPirate()) {
            ServerWorld world = sp.func_71121_q();
            WarlordApplicationData appData = WarlordApplicationData.get(world);
            // When WarlordApplicationData.get returns null, app is null too, so hasApplication and
            // onCooldown come out false and tributeAmount is 0.
            WarlordApplicationData.Application app = appData != null ? appData.getApplication(sp.func_110124_au()) : null;
            boolean taskComplete = WarlordTaskHelper.isTaskComplete(sp);
            boolean eligible = WarlordQualification.isEligibleToAsk(sp);
            // Because && short-circuits, qualifies can only be true when eligible is, and
            // qualifies(sp) is never called for an ineligible player.
            boolean qualifies = eligible && WarlordQualification.qualifies(sp);
            boolean isWarlord = WarlordData.get(world).isWarlord(sp.func_110124_au());
            boolean hasFreeSeat = WarlordSeats.hasVacancy(world);
            boolean hasApplication = app != null;
            boolean onCooldown = appData != null && appData.isOnCooldown(sp.func_110124_au(), world.func_82737_E());
            // Non-zero only for an existing application whose task type is "tribute"; putting the
            // literal first also covers a null task type.
            long tributeAmount = (app != null && "tribute".equals(app.getTaskType())) ? app.getTributeAmount() : 0L;
            // The arguments follow the packet's parameter order (entity id, eligible, qualifies,
            // isWarlord, hasFreeSeat, hasApplication, onCooldown, taskComplete, tribute), which
            // differs from the order the values are computed above, so reordering them here would
            // swap flags.
            ModNetwork.sendToPlayer(
                    new SOpenWGAgentScreenPacket(
                            this.func_145782_y(), eligible, qualifies, isWarlord,
                            hasFreeSeat, hasApplication, onCooldown, taskComplete, tributeAmount), sp);
            return ActionResultType.SUCCESS;
        }

        if (!stats.isMarine()) {
            sp.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "The agent does not acknowledge you."), sp.func_110124_au());
            return ActionResultType.SUCCESS;
        }

        FactionHelper.MarineRank rank = stats.getMarineRank();
        // Rank is compared by enum ordinal, so this relies on MarineRank being declared from
        // lowest to highest; a null rank is refused with the same message.
        if (rank == null || rank.ordinal() < FactionHelper.MarineRank.CAPTAIN.ordinal()) {
            sp.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Come back when you've earned your stripes, marine."), sp.func_110124_au());
            return ActionResultType.SUCCESS;
        }

        // Reached only by ranks whose ordinal is at or above CAPTAIN; FLEET_ADMIRAL is then
        // singled out and refused.
        if (rank == FactionHelper.MarineRank.FLEET_ADMIRAL) {
            sp.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "The Fleet Admiral does not leave their post. Not even for us."), sp.func_110124_au());
            return ActionResultType.SUCCESS;
        }

        IContributionData contrib =
                ContributionCapability.get(sp);
        // Missing contribution data is treated like any non-DARK justice type and refused.
        if (contrib == null || contrib.getJusticeType() != JusticeType.DARK) {
            sp.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Your convictions aren't aligned with our work."), sp.func_110124_au());
            return ActionResultType.SUCCESS;
        }

        // Dark-justice marines get the same screen packet with every flag false and a tribute of
        // 0L, so it carries none of the pirate warlord state.
        ModNetwork.sendToPlayer(
                new SOpenWGAgentScreenPacket(
                        this.func_145782_y(), false, false, false, false, false, false, false, 0L), sp);

        return ActionResultType.SUCCESS;
    }

    @Override public boolean func_213397_c(double distSq) { return false; }
    @Override protected boolean func_225511_J_() { return false; }
    @Override public boolean func_174833_aM() { return false; }
    @Override public boolean func_94059_bO() { return false; }
    @Override public boolean func_184652_a(PlayerEntity player) { return false; }
    @Override public void func_70108_f(Entity entity) {}
    // WG agents are immovable — cancel knockback
    @Override public void func_233627_a_(float strength, double x, double z) {}

    /** Recorded where it is placed, so NavyNpcRespawnHandler keeps a WG agent there. */
    @Override
    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason, ILivingEntityData data, CompoundNBT nbt) {
        // Registration happens before the superclass call and records this agent's block position
        // and UUID under the WG_AGENT role.
        NavyNpcRespawnHandler.registerEntry(world, NavyNpcData.Role.WG_AGENT, this.func_233580_cy_(), this.func_110124_au());
        return super.func_213386_a(world, difficulty, reason, data, nbt);
    }
}
