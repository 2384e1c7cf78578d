/*
 * A prisoner mob that wanders inside its assigned cell until it is given an escape target, then
 * runs toward that target and fights back when hit. The first server tick applies the loadout
 * once, scaled by tier, and the flag recording this is saved with the mob so a reload does not
 * apply it again. An outside caller sets the cell, tier and escape state, and the goals read them:
 * FleeToExitGoal runs while an escape target is set, and WanderInCellGoal asks the world's
 * ImpelDownConfig for the cell's bounds. The tier, the escape state, the cell id and the target
 * are all saved and loaded with the mob.
 */
package net.Jalverix.zitoenpiece.entities;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.impeldown.Cell;
import net.Jalverix.zitoenpiece.data.impeldown.IPrisonNpc;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * Prisoner NPC used by the Impel Down escape system.
 * <p>
 * Behavior in short:
 * <ul>
 *     <li>Spawns with Pirate faction, low doriki, and a tiny loadout.</li>
 *     <li>Wanders inside its assigned cell while it is not escaping and has no escape target.</li>
 *     <li>Once it has an {@link #escapeTarget}, walks toward it.</li>
 *     <li>Will fight back if attacked.</li>
 * </ul>
 */
public class PrisonerNpcEntity extends CreatureEntity implements IPrisonNpc {

    /**
     * Set on the first server tick that applies the loadout and saved with the mob, so the loadout
     * is applied only once.
     */
    private boolean statsInitialized = false;
    private boolean escaping = false;
    /**
     * Always kept within 1..3, both by setTier and when read from saved data.
     */
    private int tier = 1;
    /**
     * Id of the cell to look up in ImpelDownConfig; while it is null, WanderInCellGoal never
     * starts.
     */
    @Nullable private UUID assignedCellId = null;
    /**
     * While this is non-null, FleeToExitGoal runs and WanderInCellGoal is blocked.
     */
    @Nullable private BlockPos escapeTarget = null;

    public PrisonerNpcEntity(EntityType<? extends CreatureEntity> type, World world) {
        super(type, world);
        this.func_110163_bv();
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)  // MAX_HEALTH
                .func_233815_a_(Attributes.field_233821_d_, 0.28D)  // MOVEMENT_SPEED
                .func_233815_a_(Attributes.field_233823_f_, 2.0D)   // ATTACK_DAMAGE
                .func_233815_a_(Attributes.field_233819_b_, 24.0D)  // FOLLOW_RANGE
                .func_233815_a_(Attributes.field_233820_c_, 0.0D)   // KNOCKBACK_RESISTANCE
                .func_233815_a_(ModAttributes.GCD.get(), 60D);
    }

    // -----------------------------------------------------------------------
    // State accessors
    // -----------------------------------------------------------------------

    public boolean isEscaping() {
        return this.escaping;
    }

    public void setEscaping(boolean escaping) {
        // Setting true leaves the target as it is, because only the target drives FleeToExitGoal;
        // setting false also clears the target so the prisoner stops fleeing.
        this.escaping = escaping;
        if (!escaping) {
            this.escapeTarget = null;
        }
    }

    public int getTier() {
        return this.tier;
    }

    public void setTier(int tier) {
        // Clamps the value, so setTier(5) gives 3 and setTier(0) gives 1; applyLoadout reads the
        // tier only on the first server tick, so later calls do not change stats or gear.
        this.tier = Math.max(1, Math.min(3, tier));
    }

    @Nullable
    public UUID getAssignedCellId() {
        return this.assignedCellId;
    }

    public void setAssignedCellId(@Nullable UUID cellId) {
        this.assignedCellId = cellId;
    }

    @Nullable
    public BlockPos getEscapeTarget() {
        return this.escapeTarget;
    }

    public void setEscapeTarget(@Nullable BlockPos target) {
        this.escapeTarget = target;
    }

    // -----------------------------------------------------------------------
    // Loadout & stats
    // -----------------------------------------------------------------------

    private void applyLoadout() {
        // When the capability is missing, the faction and stats steps are skipped, but the
        // attributes and equipment below are still applied.
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setFaction(ModValues.PIRATE);
            stats.setRace(ModValues.HUMAN);
            // Tier 2 gives a swordsman style and 400 doriki; tier 1 gives a brawler style and 200
            // doriki.
            stats.setFightingStyle(this.tier >= 2 ? ModValues.SWORDSMAN : ModValues.BRAWLER);
            stats.setDoriki(200 * this.tier);
        }

        // Slightly tougher health/damage scaled by tier
        this.func_110148_a(Attributes.field_233818_a_).func_111128_a(16.0D + 8.0D * this.tier);
        // Tier 1 gives 24 health and 2 damage, and tier 3 gives 40 health and 4 damage.
        this.func_110148_a(Attributes.field_233823_f_).func_111128_a(1.0D + this.tier);
        // Raising the maximum health does not raise the current health, so this heals the prisoner
        // to the new maximum, for example 24 at tier 1.
        this.func_70606_j(this.func_110138_aP());

        if (this.tier >= 2) {
            this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(ModWeapons.CUTLASS.get()));
        } else {
            this.func_184201_a(EquipmentSlotType.MAINHAND, ItemStack.field_190927_a);
        }
        // Basic prisoner clothing; neither slot drops on death.
        this.func_184201_a(EquipmentSlotType.CHEST, new ItemStack(Items.field_151027_R)); // LEATHER_CHESTPLATE
        // A drop chance of 0 keeps the cutlass and the chestplate from dropping.
        this.func_184642_a(EquipmentSlotType.MAINHAND, 0.0F);
        this.func_184642_a(EquipmentSlotType.CHEST, 0.0F);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(1, new SwimGoal(this));
        // Fleeing has a better priority (2) than melee (3), and both goals need movement, so an
        // escaping prisoner keeps running instead of chasing whoever hit it.
        this.field_70714_bg.func_75776_a(2, new FleeToExitGoal(this));
        this.field_70714_bg.func_75776_a(3, new MeleeAttackGoal(this, 1.0D, false));
        this.field_70714_bg.func_75776_a(4, new WanderInCellGoal(this));
        this.field_70714_bg.func_75776_a(5, new LookRandomlyGoal(this));
        // The only target goal, so the prisoner picks targets only by retaliating against whatever
        // hurt it.
        this.field_70715_bh.func_75776_a(1, new HurtByTargetGoal(this));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Running this on the first server tick, not in the constructor, means a setTier call made
        // after spawning but before that tick still shapes the loadout.
        if (!this.field_70170_p.field_72995_K && !this.statsInitialized) {
            this.applyLoadout();
            this.statsInitialized = true;
        }
    }

    @Override
    public boolean func_213397_c(double distance) {
        // Together with the persistence call in the constructor, this keeps the prisoner from
        // despawning however far away players are.
        return false;
    }

    @Override
    public boolean func_184222_aU() {
        return false;
    }

    @Override
    protected boolean func_225511_J_() {
        return false;
    }

    @Override
    public boolean func_94059_bO() {
        return true;
    }

    @Override
    public void func_213281_b(CompoundNBT tag) {
        super.func_213281_b(tag);
        tag.func_74757_a("StatsInitialized", this.statsInitialized);
        tag.func_74757_a("Escaping", this.escaping);
        tag.func_74768_a("Tier", this.tier);
        if (this.assignedCellId != null) tag.func_186854_a("AssignedCellId", this.assignedCellId);
        // The target is stored as a packed long and turned back into a position on load.
        if (this.escapeTarget != null) tag.func_74772_a("EscapeTarget", this.escapeTarget.func_218275_a());
    }

    @Override
    public void func_70037_a(CompoundNBT tag) {
        super.func_70037_a(tag);
        this.statsInitialized = tag.func_74767_n("StatsInitialized");
        this.escaping = tag.func_74767_n("Escaping");
        // A missing "Tier" key reads as 0, which the clamp turns into tier 1.
        this.tier = Math.max(1, Math.min(3, tag.func_74762_e("Tier")));
        this.assignedCellId = tag.func_186855_b("AssignedCellId") ? tag.func_186857_a("AssignedCellId") : null;
        this.escapeTarget = tag.func_74764_b("EscapeTarget") ? BlockPos.func_218283_e(tag.func_74763_f("EscapeTarget")) : null;
    }

    // -----------------------------------------------------------------------
    // Goals
    // -----------------------------------------------------------------------

    /**
     * While not escaping, walk to a random position inside the assigned cell.
     * Triggers infrequently to feel like idle prisoner roaming.
     */
    static class WanderInCellGoal extends Goal {
        private final PrisonerNpcEntity prisoner;
        /**
         * Counts down only when shouldExecute gets past the earlier checks, so it does not tick
         * down while the prisoner is escaping or has no cell.
         */
        private int cooldown = 0;

        WanderInCellGoal(PrisonerNpcEntity prisoner) {
            this.prisoner = prisoner;
            this.func_220684_a(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean func_75250_a() {
            if (this.prisoner.getEscapeTarget() != null) return false;
            if (this.prisoner.isEscaping()) return false;
            if (this.prisoner.getAssignedCellId() == null) return false;
            // The post-decrement compares the old value, so a cooldown of 3 blocks three more
            // checks before the goal can start.
            if (this.cooldown-- > 0) return false;

            // Waits between 60 and 179 ticks (3 to about 9 seconds) before the next wander.
            this.cooldown = 60 + this.prisoner.func_70681_au().nextInt(120);
            return true;
        }

        @Override
        public void func_75249_e() {
            // The cell config is read only on the server world; on the client the goal does
            // nothing.
            if (!(this.prisoner.field_70170_p instanceof ServerWorld)) return;
            ImpelDownConfig cfg = ImpelDownConfig.get((ServerWorld) this.prisoner.field_70170_p);
            Cell cell = cfg.getCell(this.prisoner.getAssignedCellId());
            // An id with no matching cell leaves the prisoner standing still.
            if (cell == null) return;

            BlockPos min = cell.getMinCorner();
            BlockPos max = cell.getMaxCorner();
            // The span is at least 1, so the random bound below is always positive.
            int dx = Math.max(1, max.func_177958_n() - min.func_177958_n());
            int dz = Math.max(1, max.func_177952_p() - min.func_177952_p());
            // The bound dx + 1 includes the max corner: with min x 10 and max x 14, dx is 4,
            // nextInt(5) gives 0..4, and wx ranges over 10..14.
            int wx = min.func_177958_n() + this.prisoner.func_70681_au().nextInt(dx + 1);
            int wz = min.func_177952_p() + this.prisoner.func_70681_au().nextInt(dz + 1);
            // The height comes from the cell's spawn position, not from the corners, so every
            // wander point is at spawn level.
            int wy = cell.getSpawnPos().func_177956_o();

            this.prisoner.func_70661_as().func_75492_a(wx + 0.5D, wy, wz + 0.5D, 0.5D);
        }
    }

    /**
     * While the prisoner has an escape target, repath toward
     * {@link PrisonerNpcEntity#getEscapeTarget()} once per second.
     */
    static class FleeToExitGoal extends Goal {
        private final PrisonerNpcEntity prisoner;
        /**
         * Starts at 0, so the first tick after the goal starts sets a path at once.
         */
        private int repathTimer = 0;

        FleeToExitGoal(PrisonerNpcEntity prisoner) {
            this.prisoner = prisoner;
            this.func_220684_a(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean func_75250_a() {
            return this.prisoner.getEscapeTarget() != null;
        }

        @Override
        public boolean func_75253_b() {
            // Keeps running exactly as long as a target is set, so clearing the target (or calling
            // setEscaping(false)) ends the goal.
            return this.func_75250_a();
        }

        @Override
        public void func_75246_d() {
            // The timer is reset to 20 and then counts 20, 19, …, 0, so a new path is set every 21
            // ticks, about once a second.
            if (this.repathTimer-- > 0) return;
            this.repathTimer = 20;
            BlockPos target = this.prisoner.getEscapeTarget();
            if (target == null) return;
            // The target block's centre is used, at speed 1.15, which is faster than the 0.5 used
            // for wandering.
            this.prisoner.func_70661_as().func_75492_a(
                    target.func_177958_n() + 0.5D,
                    target.func_177956_o(),
                    target.func_177952_p() + 0.5D,
                    1.15D
            );
        }
    }
}
