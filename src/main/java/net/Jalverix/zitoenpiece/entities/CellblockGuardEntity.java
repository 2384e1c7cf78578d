package net.Jalverix.zitoenpiece.entities;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.impeldown.IPrisonNpc;
import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.items.CellKeyItem;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * Guardia de bloque de celdas: humano del Gobierno Mundial con estilo de
 * pelea, doriki y haki configurables por subclase ({@link #getFightingStyle()},
 * {@link #getGuardDoriki()}, {@link #getGuardBusoHaki()}, {@link #equipGuard()}).
 *
 * <p>Custodia una celda asignada, vuelve a su puesto cuando no tiene target,
 * ataca a presos fuera de su celda, a NPCs presos que escapan y a
 * piratas/revolucionarios/bandidos. Puede soltar la llave de su celda al morir.</p>
 */
public class CellblockGuardEntity extends CreatureEntity {

    /** Evita aplicar el stat-block más de una vez. */
    private boolean statsInitialized = false;

    /**
     * Preso concreto al que caza un guardia refuerzo
     * (ver {@link #isReinforcement}). NULL = sin preso asignado.
     */
    @Nullable
    private UUID targetPrisonerId = null;

    /** Celda que este guardia patrulla/custodia (también dropea su llave). */
    @Nullable
    private UUID assignedCellId = null;

    /** Punto de la celda al que el guardia HOLDS cuando no tiene target. */
    @Nullable
    private BlockPos guardPostPos = null;

    /**
     * Refuerzo post-desbloqueo de celda: un guardia refuerzo caza al preso
     * concreto {@link #targetPrisonerId} esté donde esté, NO solo fuera de su celda.
     * {@code false} = guardia normal de celda.
     */
    private boolean isReinforcement = false;

    /**
     * Makes the guard persistent as soon as it is built, so it stays in the world even after being
     * saved and reloaded far from players.
     */
    public CellblockGuardEntity(EntityType<? extends CreatureEntity> type, World world) {
        super(type, world);
        // el guardia nunca desaparece por despawn
        func_110163_bv();
    }

    // ─── ATTRIBUTES ──────────────────────────────────────────────────────────

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Base guard stats. Chief guards register their own full set and do not inherit these
        // values.
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 25.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.3D)
                .func_233815_a_(Attributes.field_233823_f_, 3.0)
                .func_233815_a_(Attributes.field_233824_g_, 1.0)
                .func_233815_a_(Attributes.field_233819_b_, 30.0)
                .func_233815_a_(Attributes.field_233826_i_, 2.0)
                .func_233815_a_(Attributes.field_233820_c_, 0.2D)
                .func_233815_a_(ModAttributes.GCD.get(), 60.0);
    }

    /**
     * Read only by isValidTarget. It is saved to NBT, so a reinforcement stays one after a reload.
     */
    public boolean isReinforcement() {
        return this.isReinforcement;
    }

    public void setReinforcement(boolean reinforcement) {
        this.isReinforcement = reinforcement;
    }

    @Nullable
    public UUID getTargetPrisonerId() {
        return this.targetPrisonerId;
    }

    public void setTargetPrisonerId(@Nullable UUID id) {
        this.targetPrisonerId = id;
    }

    // ─── GUARD ARCHETYPE (lo que subclases overridean) ───────────────────────

    /**
     * Fighting style del guardia. El base ({@link CellblockGuardEntity}) =
     * espadachín; el {@link ChiefGuardEntity Chief} = brawler.
     */
    protected ResourceLocation getFightingStyle() {
        // This hook and the two below are read once, by applyGuardLoadout, on the first server
        // tick.
        return ModValues.SWORDSMAN;
    }

    /** Doriki fijo del guardia. */
    protected int getGuardDoriki() {
        return 1000;
    }

    /** Busoshoku haki del guardia; 0 = sin haki. */
    protected int getGuardBusoHaki() {
        return 0;
    }

    /**
     * Equipo del guardia (espada Marine) — base impl. {@link ChiefGuardEntity}
     * override con su propio set.
     */
    protected void equipGuard() {
        this.func_184201_a(EquipmentSlotType.MAINHAND,
                new ItemStack(ModWeapons.MARINE_SWORD.get()));
    }

    /**
     * Stat-init del guardia — directo contra {@link EntityStatsCapability}
     * (facción Gobierno Mundial, raza humana, su fighting style, su doriki fijo),
     * más haki vía {@link MobsHelper} y el equipo.
     */
    private void applyGuardLoadout() {
        // If the capability is missing, the faction, race, style and doriki are skipped, but haki
        // and equipment are still applied.
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setFaction(ModValues.WORLD_GOVT);
            stats.setRace(ModValues.HUMAN);
            stats.setFightingStyle(this.getFightingStyle());
            stats.setDoriki(this.getGuardDoriki());
        }

        // Zero or negative means no haki is added.
        int buso = this.getGuardBusoHaki();
        if (buso > 0) {
            MobsHelper.addBusoshokuHaki(this, buso);
        }

        // visual/functional equip
        this.equipGuard();

        // el equipo no se dropea
        this.func_184642_a(EquipmentSlotType.MAINHAND, 0.0F);
        this.func_184642_a(EquipmentSlotType.OFFHAND, 0.0F);
        this.func_184642_a(EquipmentSlotType.CHEST, 0.0F);
    }

    // ─── AI GOALS ────────────────────────────────────────────────────────────

    @Override
    protected void func_184651_r() {
        // Lower numbers win. HoldPost sits below MeleeAttack, so chasing a target overrides
        // walking back. It sits above random walking, so a guard returning to its post does not
        // wander.
        this.field_70714_bg.func_75776_a(1, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(2, new MeleeAttackGoal(this, 1.0D, false));
        // HOLD el puesto cuando no hay target, antes que vagar
        this.field_70714_bg.func_75776_a(3, new HoldPostGoal(this));
        this.field_70714_bg.func_75776_a(4, new WaterAvoidingRandomWalkingGoal(this, 0.6D));
        this.field_70714_bg.func_75776_a(5, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(6, new LookRandomlyGoal(this));

        // Retaliation comes first, then players, then escaping NPC prisoners.
        this.field_70715_bh.func_75776_a(1, new HurtByTargetGoal(this));
        // player targeting: ver isValidTarget
        this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(
                this,
                PlayerEntity.class,
                10, true, false,
                this::isValidTarget));
        // NPCs presos que están escapando
        this.field_70715_bh.func_75776_a(3, new NearestAttackableTargetGoal<>(
                this, LivingEntity.class, 1, true, false,
                e -> e instanceof IPrisonNpc && ((IPrisonNpc) e).isEscaping()));
    }

    /** Filter: ¿esta entidad/player cuenta como amenaza válida para este guardia? */
    private boolean isValidTarget(LivingEntity entity) {
        // Only players pass this filter. NPC prisoners are handled by the third target goal.
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;

        // En Newkama Haven nunca es target
        IPrisonerData prisonerCheck = PrisonerCapability.get(player);
        // This check comes before all others, so nobody in Newkama Haven is targeted, not even
        // pirates or escapees.
        if (prisonerCheck != null && prisonerCheck.isInNewkamaHaven()) {
            return false;
        }

        // pase de visita vigente (ni preso ni fugado) = NO target
        if (prisonerCheck != null
                && !prisonerCheck.isImprisoned()
                && !prisonerCheck.isEscapee()
                && prisonerCheck.getVisitPassUntil() > this.field_70170_p.func_82737_E()) {
            // A valid pass also protects pirates, revolutionaries and bandits, because this return
            // comes before the faction check. The pass ends once the world time reaches the stored
            // value.
            return false;
        }

        // Preso de nuestra celda asignada que está fuera de ella
        if (this.assignedCellId != null) {
            // A positive out-of-cell count is what separates a wandering prisoner from one sitting
            // in the cell.
            IPrisonerData prisoner = PrisonerCapability.get(player);
            if (prisoner != null
                    && prisoner.isImprisoned()
                    && this.assignedCellId.equals(prisoner.getCellId())
                    && prisoner.getTicksOutOfCell() > 0) {
                return true;
            }
        }

        // Guardia REFUERZO (post-desbloqueo de celda): caza a SU preso
        // concreto sin importar la posición.
        if (this.isReinforcement
                && this.targetPrisonerId != null
                && this.targetPrisonerId.equals(player.func_110124_au())) {
            // Once the prisoner is neither imprisoned nor an escapee, only the faction check below
            // can still make them a target.
            IPrisonerData prisoner = PrisonerCapability.get(player);
            if (prisoner != null && (prisoner.isImprisoned() || prisoner.isEscapee())) {
                return true;
            }
        }

        // Cualquier pirata/revolucionario/bandido es target.
        IEntityStats stats = EntityStatsCapability.get(player);
        // This is the fallback for every other player. With no stats capability, the player is
        // never a target.
        return stats != null && (stats.isPirate() || stats.isRevolutionary() || stats.isBandit());
    }

    // ─── DROP DE LLAVE DE CELDA ──────────────────────────────────────────────

    @Override
    protected void func_213333_a(DamageSource source, int looting, boolean recentlyHit) {
        // Normal loot is dropped first, and the key is an extra roll on top of it.
        super.func_213333_a(source, looting, recentlyHit);
        // Un guardia sin celda no dropea llave.
        if (this.assignedCellId == null) return;
        // Celda sin puerta: no hay llave que soltar.
        if (!ImpelDownConfig.get((ServerWorld) this.field_70170_p).cellHasDoor(this.assignedCellId)) return;
        // probabilidad base + bonus por looting
        float chance = 0.35F + looting * 0.10F;
        // Example chances: 0.35 with no looting, 0.65 with Looting III. From looting 7 upward the
        // chance reaches 1.05, so the key always drops.
        if (this.field_70146_Z.nextFloat() < chance) {
            this.func_199701_a_(CellKeyItem.createForCell(this.assignedCellId));
        }
    }

    @Override
    public void func_70071_h_() {
        // statsInitialized is saved to NBT, so a reloaded guard does not run the loadout again or
        // re-equip.
        super.func_70071_h_();

        // stat-init una sola vez, en el primer tick de servidor
        if (!statsInitialized && !this.field_70170_p.field_72995_K) {
            applyGuardLoadout();
            statsInitialized = true;
        }

        // cada 10 ticks: si el target es un preso de nuestra celda que ya volvió
        // a ella, olvidarlo
        if (!this.field_70170_p.field_72995_K && this.field_70173_aa % 10 == 0) {
            // Only an own-cell prisoner back inside is dropped as a target. Reinforcement targets
            // and faction targets are kept.
            LivingEntity target = this.func_70638_az();
            if (this.assignedCellId != null
                    && target instanceof PlayerEntity) {
                IPrisonerData prisoner = PrisonerCapability.get(target);
                if (prisoner != null
                        && prisoner.isImprisoned()
                        && this.assignedCellId.equals(prisoner.getCellId())
                        && prisoner.getTicksOutOfCell() == 0) {
                    // Preso ya no está out-of-cell → release target
                    this.func_70624_b(null);
                }
            }
        }
    }

    // ─── Setters/getters para spawning ───────────────────────────────────────

    @Nullable
    public UUID getAssignedCellId() {
        return assignedCellId;
    }

    public void setAssignedCellId(@Nullable UUID id) {
        this.assignedCellId = id;
    }

    @Nullable
    public BlockPos getGuardPostPos() {
        return guardPostPos;
    }

    public void setGuardPostPos(@Nullable BlockPos pos) {
        this.guardPostPos = pos;
    }

    // ─── Sin despawn, no es boss, sin nametag siempre visible ────────────────

    @Override
    public boolean func_213397_c(double distance) {
        // Returns false at every distance, so distance never causes a despawn.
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
        return false;
    }

    // ─── NBT ─────────────────────────────────────────────────────────────────

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        // These keys must match the ones read below. Optional values are left out when null.
        nbt.func_74757_a("StatsInitialized", statsInitialized);
        if (assignedCellId != null) nbt.func_186854_a("AssignedCellId", assignedCellId);
        if (guardPostPos != null) {
            nbt.func_74768_a("PostX", guardPostPos.func_177958_n());
            nbt.func_74768_a("PostY", guardPostPos.func_177956_o());
            nbt.func_74768_a("PostZ", guardPostPos.func_177952_p());
        }
        nbt.func_74757_a("IsReinforcement", isReinforcement);
        if (targetPrisonerId != null) nbt.func_186854_a("TargetPrisonerId", targetPrisonerId);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // If the key is missing, this reads false, and the loadout is applied again on the first
        // tick.
        statsInitialized = nbt.func_74767_n("StatsInitialized");
        assignedCellId = nbt.func_186855_b("AssignedCellId")
                ? nbt.func_186857_a("AssignedCellId") : null;
        // Only PostX is tested, because all three coordinates are always written together.
        if (nbt.func_74764_b("PostX")) {
            guardPostPos = new BlockPos(
                    nbt.func_74762_e("PostX"),
                    nbt.func_74762_e("PostY"),
                    nbt.func_74762_e("PostZ"));
        } else {
            guardPostPos = null;
        }
        isReinforcement = nbt.func_74767_n("IsReinforcement");
        targetPrisonerId = nbt.func_186855_b("TargetPrisonerId")
                ? nbt.func_186857_a("TargetPrisonerId") : null;
    }

    // ─── HOLD-POST goal (custom AI) ───────────────────────────────────────────

    /**
     * Hold-en-post goal: keeps the guard within a leash radius around their
     * {@link #guardPostPos} when no target is engaged, so guards stand at their
     * posts instead of wandering.
     */
    static class HoldPostGoal extends Goal {
        /**
         * Hysteresis: the goal starts when the guard is more than 6 blocks away (squared 36), and
         * it keeps walking until within 2 blocks (squared 4). Example: a guard 7 blocks away
         * starts walking back and stops at about 2 blocks.
         */
        private static final double LEASH_RADIUS = 6.0D; // ~6 blocks from post

        private final CellblockGuardEntity guard;
        private int repathTimer = 0;

        HoldPostGoal(CellblockGuardEntity guard) {
            this.guard = guard;
            // This goal uses only the MOVE flag, so look goals can still run while the guard walks
            // back.
            this.func_220684_a(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean func_75250_a() {
            BlockPos post = guard.getGuardPostPos();
            if (post == null) return false;
            // Only holds when no chase-target; otherwise MeleeAttack handles movement
            if (guard.func_70638_az() != null && guard.func_70638_az().func_70089_S()) {
                return false;
            }
            // The squared distance is measured between block positions, so it is compared to the
            // radius squared.
            return guard.func_233580_cy_().func_177951_i(post) > LEASH_RADIUS * LEASH_RADIUS;
        }

        @Override
        public boolean func_75253_b() {
            BlockPos post = guard.getGuardPostPos();
            if (post == null) return false;
            if (guard.func_70638_az() != null && guard.func_70638_az().func_70089_S()) {
                return false;
            }
            // Uses a tighter threshold than the start check, so the guard does not stop right at
            // the leash edge and start again.
            return guard.func_233580_cy_().func_177951_i(post) > 4.0D;
        }

        @Override
        public void func_75251_c() {
            // Resetting to zero means the next start paths right away.
            this.repathTimer = 0;
        }

        @Override
        public void func_75246_d() {
            // When the timer is 0 the guard paths at once. After that it skips 20 ticks, so it
            // repaths every 21 ticks.
            if (this.repathTimer-- > 0) return;
            this.repathTimer = 20;

            BlockPos post = guard.getGuardPostPos();
            // The post can be cleared after the goal starts.
            if (post == null) return;
            // Walk back to post at slow 0.8 speed
            guard.func_70661_as().func_75492_a(
                    post.func_177958_n() + 0.5D,
                    post.func_177956_o(),
                    post.func_177952_p() + 0.5D,
                    0.8D);
        }
    }
}
