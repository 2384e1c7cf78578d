/*
 * Implements a prison boss mob whose hostility is decided per player by isValidTarget, which the
 * nearest-player targeting goal uses as its filter. Three saved flags shape behaviour: rogue
 * widens targeting to every player, and escaping is exposed through IPrisonNpc. Pacified overrides
 * everything, clearing target and path each tick, freezing AI and refusing damage. Stats, haki and
 * the katana are applied on the first server tick and not again, since statsInitialized is saved.
 * On death a Cell Key for assignedCellId can drop when the prison config gives that cell a door;
 * guardPostPos is only stored, saved and returned here.
 */
package net.Jalverix.zitoenpiece.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.impeldown.IPrisonNpc;
import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.items.CellKeyItem;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiFullbodyHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.SanbyakurokujuPoundHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * Vice Warden Shiryu — a sword-wielding, haki-using prison NPC.
 *
 * Lifecycle:
 * <ul>
 *   <li>Aggro is evaluated by {@code isValidTarget}: pirates, bandits and
 *       Revolutionaries always qualify, as do prisoners and escapees. Visitors
 *       with a valid visit pass and players in Newkama Haven are spared.</li>
 *   <li>{@link #goRogue()} turns him against every player.</li>
 *   <li>{@link #pacifyAndJail(UUID)} makes him a harmless, motionless prisoner
 *       of the given cell.</li>
 *   <li>On death, a Cell Key for his assigned cell may drop if that cell has
 *       a door.</li>
 * </ul>
 */
public class ShiryuEntity extends OPEntity implements IPrisonNpc {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/shiryu.png");

    /**
     * Guards the one-time stats setup in tick; saved so a reloaded Shiryu does not repeat it.
     */
    private boolean statsInitialized = false;
    private boolean rogue = false;
    /**
     * Takes precedence over rogue: targeting, tick, AI and damage all check it first, and goRogue
     * changes no flag or label once it is set.
     */
    private boolean pacified = false;
    private boolean escaping = false;
    /**
     * The cell he belongs to; it also selects which key can drop on death, and null disables the
     * drop.
     */
    @Nullable private UUID assignedCellId = null;
    @Nullable private BlockPos guardPostPos = null;

    public ShiryuEntity(EntityType<? extends ShiryuEntity> type, World world) {
        super(type, world);
        this.func_110163_bv();
        // Default label; goRogue, pacifyAndJail and loading saved flags replace it.
        this.func_200203_b(new StringTextComponent("Vice Warden Shiryu"));
        this.func_174805_g(true);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Starts from OPEntity's attribute set and overrides six values on top of it.
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 300.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.32D)
                .func_233815_a_(Attributes.field_233823_f_, 18.0D)
                .func_233815_a_(Attributes.field_233824_g_, 3.0D)
                .func_233815_a_(Attributes.field_233819_b_, 50.0D)
                .func_233815_a_(Attributes.field_233820_c_, 1.0D);
    }

    public ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    protected void func_184651_r() {
        // Sprinting toward the target sits at priority 0; swimming, melee and the three haki
        // wrappers share priority 1, and the three sword techniques share 2.
        this.field_70714_bg.func_75776_a(0, new SprintTowardsTargetGoal(this));
        this.field_70714_bg.func_75776_a(1, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.1D, true));
        this.field_70714_bg.func_75776_a(3, new WaterAvoidingRandomWalkingGoal(this, 0.6D));
        this.field_70714_bg.func_75776_a(4, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(5, new LookRandomlyGoal(this));

        // Sword and haki ability goals.
        this.field_70714_bg.func_75776_a(2, new ShiShishiSonsonWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new YakkodoriWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new SanbyakurokujuPoundHoWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiInternalDestructionWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiFullbodyHardeningWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new KenbunshokuHakiFutureSightWrapperGoal(this));

        // Retaliation outranks the filtered search and is not passed isValidTarget.
        this.field_70715_bh.func_75776_a(1, new HurtByTargetGoal(this));
        // Only players are searched, and each candidate passes through isValidTarget.
        this.field_70715_bh.func_75776_a(2,
                new NearestAttackableTargetGoal<>(this, PlayerEntity.class, 10, true, false,
                        this::isValidTarget));
    }

    private boolean isValidTarget(LivingEntity entity) {
        // The first matching rule decides: pacified, non-player, rogue, Newkama Haven, visit pass,
        // outlaw faction, then inmate status; a player matching none is not a target.
        if (pacified) return false;
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;
        // A rogue Shiryu attacks every player.
        if (rogue) return true;

        // A rogue Shiryu returns before this, so neither Newkama Haven nor a visit pass protects
        // anyone from him. A pass lasting until 12000 spares a visitor while func_82737_E reads
        // 11999, but not once it reads 12000.
        IPrisonerData prisoner = PrisonerCapability.get(player);
        // Players in Newkama Haven are spared.
        if (prisoner != null && prisoner.isInNewkamaHaven()) return false;
        // Non-prisoners holding an unexpired visit pass are left alone.
        if (prisoner != null && !prisoner.isImprisoned() && !prisoner.isEscapee()
                && prisoner.getVisitPassUntil() > this.field_70170_p.func_82737_E()) return false;
        // Because the pass check runs first, a pirate, bandit or Revolutionary holding a live pass
        // is spared, while an inmate or escapee never is.
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && (stats.isPirate() || stats.isRevolutionary() || stats.isBandit()))
            return true;
        // Inmates and escapees are always targets.
        return prisoner != null && (prisoner.isImprisoned() || prisoner.isEscapee());
    }

    public boolean isRogue() { return rogue; }
    public boolean isPacified() { return pacified; }

    public void goRogue() {
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) stats.setRogue(true);
        // Only the stats flag above changes on a pacified or already-rogue Shiryu; the label and
        // local flag stay as they are.
        if (rogue || pacified) return;
        rogue = true;
        this.func_200203_b(new StringTextComponent("Shiryu — Traitor"));
        this.func_174805_g(true);
        // Drops the current target so the next choice is made under the rogue rule.
        this.func_70624_b(null);
    }

    public void pacifyAndJail(@Nullable UUID cellId) {
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) stats.setRogue(false);
        // There is no early return here, so this also converts a rogue Shiryu; rogue stays true,
        // but every check reads pacified first.
        pacified = true;
        // A null cell is accepted and disables the key drop.
        assignedCellId = cellId;
        this.func_70624_b(null);
        this.func_200203_b(new StringTextComponent("Shiryu — Prisoner"));
        this.func_174805_g(true);
        this.func_70606_j(this.func_110138_aP());
    }

    /**
     * Sets Shiryu's faction, race, fighting style and doriki, grants him
     * Busoshoku Haki and arms him with a katana.
     */
    private void initStatsAndHaki() {
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setFaction(ModValues.WORLD_GOVT);
            stats.setRace(ModValues.HUMAN);
            stats.setFightingStyle(ModValues.SWORDSMAN);
            // Doriki 5000 and haki level 100; the stat setters run only when the capability is
            // present, while haki and the katana are applied regardless.
            stats.setDoriki(5000.0);
        }
        MobsHelper.addBusoshokuHaki(this, 100);
        this.func_184201_a(EquipmentSlotType.MAINHAND,
                new ItemStack((IItemProvider) (Object) ModWeapons.KATANA.get()));
        // Zero the weapon drop chance so he doesn't drop his katana on death.
        this.func_184642_a(EquipmentSlotType.MAINHAND, 0.0F);
    }

    @Override public boolean isEscaping() { return escaping; }
    @Override public void setEscaping(boolean v) { this.escaping = v; }
    @Override public boolean isNotable() { return true; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Runs on the first server-side tick rather than in the constructor; because
        // statsInitialized is then set and saved, it happens once per entity, reloads included.
        if (!statsInitialized && this.field_70170_p instanceof ServerWorld) {
            initStatsAndHaki();
            statsInitialized = true;
        }
        // Pacified Shiryu stays put: no target, no path, no horizontal motion.
        if (pacified && !this.field_70170_p.field_72995_K) {
            this.func_70624_b(null);
            this.func_70661_as().func_75499_g();
            this.func_213293_j(0, this.func_213322_ci().field_72448_b, 0);
        }
    }

    @Override
    public void func_70619_bc() {
        // Pacified Shiryu's AI is frozen entirely.
        if (pacified) return;
        super.func_70619_bc();
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Every damage source is refused while pacified, so damage cannot kill a jailed Shiryu and
        // trigger his key drop.
        if (pacified) return false;
        return super.func_70097_a(source, amount);
    }

    @Override
    @Nullable
    public UUID getAssignedCellId() { return assignedCellId; }

    @Override
    public void setAssignedCellId(@Nullable UUID id) { this.assignedCellId = id; }

    @Nullable
    public BlockPos getGuardPostPos() { return guardPostPos; }

    public void setGuardPostPos(@Nullable BlockPos pos) { this.guardPostPos = pos; }

    @Override
    protected void func_213333_a(DamageSource source, int looting, boolean recentlyHit) {
        super.func_213333_a(source, looting, recentlyHit);
        // The inherited drops come first; the key is extra and needs both an assigned cell and a
        // door for it.
        if (assignedCellId == null) return;
        ImpelDownConfig config = ImpelDownConfig.get((ServerWorld) this.field_70170_p);
        // No door configured for his cell => nothing to open, skip the key.
        if (!config.cellHasDoor(assignedCellId)) return;
        // 35% base plus 10% per looting level: looting 0 gives 0.35, looting 3 gives 0.65, and
        // looting 7 or more reaches at least 1.05, so the key always drops.
        float chance = 0.35f + (looting * 0.1f);
        if (this.field_70146_Z.nextFloat() < chance) {
            this.func_199701_a_(CellKeyItem.createForCell(assignedCellId));
        }
    }

    @Override public boolean func_213397_c(double distance) { return false; }
    @Override public boolean func_184222_aU() { return false; }
    @Override protected boolean func_225511_J_() { return false; }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74757_a("StatsInitialized", statsInitialized);
        nbt.func_74757_a("Rogue", rogue);
        nbt.func_74757_a("Pacified", pacified);
        nbt.func_74757_a("Escaping", escaping);
        // Optional values are written only when set; the guard post is split into three ints.
        if (assignedCellId != null) nbt.func_186854_a("AssignedCellId", assignedCellId);
        if (guardPostPos != null) {
            nbt.func_74768_a("PostX", guardPostPos.func_177958_n());
            nbt.func_74768_a("PostY", guardPostPos.func_177956_o());
            nbt.func_74768_a("PostZ", guardPostPos.func_177952_p());
        }
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.statsInitialized = nbt.func_74767_n("StatsInitialized");
        this.rogue = nbt.func_74767_n("Rogue");
        this.pacified = nbt.func_74767_n("Pacified");
        this.escaping = nbt.func_74767_n("Escaping");
        this.assignedCellId = nbt.func_186855_b("AssignedCellId")
                ? nbt.func_186857_a("AssignedCellId") : null;
        // PostX alone decides whether a post exists; PostY and PostZ are read without their own
        // check.
        if (nbt.func_74764_b("PostX")) {
            this.guardPostPos = new BlockPos(
                    nbt.func_74762_e("PostX"),
                    nbt.func_74762_e("PostY"),
                    nbt.func_74762_e("PostZ"));
        } else {
            this.guardPostPos = null;
        }
        // Labels are reapplied from the restored flags, with pacified winning when both are set;
        // with neither flag he keeps his current name.
        if (pacified) {
            this.func_200203_b(new StringTextComponent("Shiryu — Prisoner"));
            this.func_174805_g(true);
        } else if (rogue) {
            this.func_200203_b(new StringTextComponent("Shiryu — Traitor"));
            this.func_174805_g(true);
        }
    }
}
