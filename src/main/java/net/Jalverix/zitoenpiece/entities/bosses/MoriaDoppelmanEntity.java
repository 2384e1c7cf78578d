package net.Jalverix.zitoenpiece.entities.bosses;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.mobs.goals.DoppelmanEscortGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;

import xyz.pixelatedw.mineminenomi.abilities.kage.BlackBoxAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.BonusOperation;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.DoppelmanEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * A shadow clone serving Moria.
 *
 * <p>It uses the Brick Bat and Black Box wrapper goals and escorts Moria via
 * {@link DoppelmanEscortGoal}. This subclass adds:</p>
 * <ul>
 *   <li>A cooldown bonus on its Black Box ability.</li>
 *   <li>Moria as owner, with Moria, his clones and his soldiers treated as
 *       allies, and immunity to damage dealt by the owner.</li>
 *   <li>A fixed lifetime after which the clone is removed.</li>
 * </ul>
 * Water or the wet effect deals lethal damage to it.
 */
public class MoriaDoppelmanEntity extends DoppelmanEntity {

    /** Ticks before the clone is removed (90 seconds). */
    public static final int LIFETIME_TICKS = 1800;
    /** Upper bound on the shadow count copied from Moria. */
    public static final int MAX_INHERITED_SHADOWS = 10;

    /** Identifier of the Black Box cooldown bonus. */
    private static final java.util.UUID BLACK_BOX_COOLDOWN_BONUS_UUID = java.util.UUID.fromString("6c1f7a30-4d21-4f0b-9d84-2c1b7e5a9f11");

    /**
     * Only the UUID is persisted. moriaOwner is a cache rebuilt by getOwner.
     */
    @Nullable
    private java.util.UUID moriaId;
    @Nullable
    private net.minecraft.entity.LivingEntity moriaOwner;

    private int lifetime = LIFETIME_TICKS;
    private boolean configured = false;
    private boolean goalsAdded = false;

    public MoriaDoppelmanEntity(net.minecraft.entity.EntityType<? extends MoriaDoppelmanEntity> type, net.minecraft.world.World world) {
        super(type, world);
    }

    public static net.minecraft.entity.ai.attributes.AttributeModifierMap.MutableAttribute createAttributes() {
        return DoppelmanEntity.createAttributes()
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233818_a_, 320.0)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233823_f_, 9.0)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233821_d_, 0.3)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233826_i_, 8.0)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233819_b_, 70.0);
    }

    /**
     * Configures this clone as Moria's servant. Only the first server-side call
     * has an effect.
     */
    public void configureFor(MoriaEntity moria) {
        // configured is saved and loaded with the entity, so a reloaded clone ignores a second
        // call. Client-side calls never configure anything.
        if (field_70170_p.field_72995_K || configured) return;
        this.moriaId = moria.func_110124_au();
        this.moriaOwner = moria;

        this.setOwner(moria);

        xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats props =
                xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.get(this);
        if (props != null) {
            props.setHeart(false);
            props.setShadow(true);
        }

        // Copy Moria's Busoshoku experience.
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData ownerHaki =
                xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(moria);
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData ownHaki =
                xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(this);
        if (ownerHaki != null && ownHaki != null) {
            ownHaki.setBusoshokuHakiExp(ownerHaki.getBusoshokuHakiExp());
            ownHaki.setHakiOveruse(0);
        }

        this.func_110148_a(xyz.pixelatedw.mineminenomi.init.ModAttributes.TOUGHNESS.get()).func_111128_a(4.0);
        this.func_110148_a(net.minecraft.entity.ai.attributes.Attributes.field_233827_j_).func_111128_a(8.0);
        // Raised step height so the clone can keep up with Moria over uneven ground.
        this.func_110148_a(xyz.pixelatedw.mineminenomi.init.ModAttributes.STEP_HEIGHT.get()).func_111128_a(2.0);
        if (this.func_70661_as() instanceof net.minecraft.pathfinding.GroundPathNavigator) {
            ((net.minecraft.pathfinding.GroundPathNavigator) this.func_70661_as()).func_179688_b(true);
        }

        addServantGoals();

        // Copy Moria's shadow count, capped.
        setShadow(Math.min(moria.getShadows(), MAX_INHERITED_SHADOWS));

        // Health is set to the current maximum, so the clone starts at full health after
        // configuration.
        this.func_70606_j(this.func_110138_aP());
        this.configured = true;
    }

    /** Adds the ability, escort and water-escape goals once per entity instance. */
    private void addServantGoals() {
        if (goalsAdded) return;
        goalsAdded = true;
        // The fixed UUID identifies this bonus in the ability's bonus manager. ADD puts 80 onto
        // the cooldown of this wrapper's own Black Box instance.
        xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage.BlackBoxWrapperGoal blackBoxWrapper =
                new xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage.BlackBoxWrapperGoal(this);
        ((BlackBoxAbility) blackBoxWrapper.getAbility()).getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(comp -> comp.getBonusManager().addBonus(BLACK_BOX_COOLDOWN_BONUS_UUID,
                        "Black Box Cooldown Bonus", BonusOperation.ADD, 80.0F));
        net.minecraft.entity.ai.goal.Goal brickBatWrapper =
                new xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage.BrickBatWrapperGoal(this);

        // Brick Bat and Black Box share priority 2, so neither preempts the other. Both preempt
        // the escort goal at 4.
        this.field_70714_bg.func_75776_a(2, brickBatWrapper);
        this.field_70714_bg.func_75776_a(2, blackBoxWrapper);
        this.field_70714_bg.func_75776_a(4, new DoppelmanEscortGoal(this));
        // Priority -1 sorts ahead of every other goal in the selector.
        this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));
    }

    @Nullable
    public net.minecraft.entity.LivingEntity getOwner() {
        // The cached reference is used only while it is alive. Otherwise the owner is looked up by
        // UUID, and only on the server. A dead or unloaded Moria yields null.
        if (this.moriaOwner != null && this.moriaOwner.func_70089_S()) return this.moriaOwner;
        if (this.moriaId != null && this.field_70170_p instanceof net.minecraft.world.server.ServerWorld) {
            net.minecraft.entity.Entity found =
                    ((net.minecraft.world.server.ServerWorld) this.field_70170_p).func_217461_a(this.moriaId);
            if (found instanceof net.minecraft.entity.LivingEntity && found.func_70089_S()) {
                this.moriaOwner = (net.minecraft.entity.LivingEntity) found;
                return this.moriaOwner;
            }
        }
        return null;
    }

    @Nullable
    public MoriaEntity getMoria() {
        net.minecraft.entity.LivingEntity owner = getOwner();
        return owner instanceof MoriaEntity ? (MoriaEntity) owner : null;
    }

    /** True for Moria, his clones, the owner and soldiers serving the same owner. */
    public boolean isAlly(@Nullable net.minecraft.entity.LivingEntity entity) {
        // null counts as an ally, so the attack check above rejects a null target.
        if (entity == null || entity == this) return true;
        if (entity instanceof MoriaEntity || entity instanceof MoriaDoppelmanEntity) return true;
        net.minecraft.entity.LivingEntity owner = getOwner();
        if (owner != null && entity == owner) return true;
        if (entity instanceof MoriaNightmareSoldierEntity) {
            MoriaNightmareSoldierEntity soldier = (MoriaNightmareSoldierEntity) entity;
            // Without a resolvable owner, every Nightmare Soldier is treated as an ally.
            return owner == null || soldier.getOwner() == owner;
        }
        return false;
    }

    @Override
    public boolean func_213336_c(net.minecraft.entity.LivingEntity target) {
        return !isAlly(target) && super.func_213336_c(target);
    }

    @Override
    public void func_70624_b(@Nullable net.minecraft.entity.LivingEntity target) {
        // Clearing the target with null is always allowed. Setting an ally as target is dropped
        // silently.
        if (isAlly(target) && target != null) return;
        super.func_70624_b(target);
    }

    @Override
    public boolean func_70097_a(net.minecraft.util.DamageSource source, float amount) {
        // Damage dealt by the owner is ignored.
        if (source.func_76346_g() != null && source.func_76346_g() == getOwner()) return false;
        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70071_h_() {
        if (!this.field_70170_p.field_72995_K) {
            // The countdown reaches 0 after 1800 decrements. The clone is removed on the following
            // tick, before the parent's tick runs.
            if (this.lifetime <= 0) {
                this.func_70106_y();
                return;
            }
            this.lifetime--;

            // Water or the wet effect deals lethal damage.
            if (this.func_70089_S() && (this.func_208600_a(net.minecraft.tags.FluidTags.field_206959_a)
                    || this.func_70644_a(xyz.pixelatedw.mineminenomi.init.ModEffects.WET.get()))) {
                this.func_70097_a(xyz.pixelatedw.mineminenomi.init.ModDamageSource.DEVILS_CURSE, this.func_110138_aP());
            }

            // Periodically take over Moria's target.
            if (this.field_70173_aa % 20 == 0) {
                inheritOwnerTarget();
            }

            // Keep the shadow count in sync with Moria's, capped.
            if (this.field_70173_aa % 40 == 0) {
                MoriaEntity moria = getMoria();
                if (moria != null) {
                    int cappedShadows = Math.min(moria.getShadows(), MAX_INHERITED_SHADOWS);
                    if (cappedShadows != this.getShadows()) {
                        this.setShadow(cappedShadows);
                    }
                }
            }
        }
        super.func_70071_h_();
    }

    /** Copy a valid Moria target into the clone only when it has no target. */
    private void inheritOwnerTarget() {
        net.minecraft.entity.LivingEntity current = this.func_70638_az();
        // A living current target is never replaced by Moria's.
        if (current != null && current.func_70089_S()) return;
        MoriaEntity moria = getMoria();
        if (moria == null) return;
        // Moria's own attack target takes precedence. The second lookup is only a fallback, and
        // both skip allies and dead entities.
        net.minecraft.entity.LivingEntity attacker = moria.func_70638_az();
        if (attacker != null && attacker.func_70089_S() && !isAlly(attacker)) {
            this.func_70624_b(attacker);
            return;
        }
        attacker = moria.func_70643_av();
        if (attacker != null && attacker.func_70089_S() && !isAlly(attacker)) {
            this.func_70624_b(attacker);
        }
    }

    /** Grows with the shadow count, up to a quarter larger. */
    public net.minecraft.entity.EntitySize func_213305_a(net.minecraft.entity.Pose pose) {
        int shadows = getShadows();
        if (shadows > 0) {
            // Scale example: 4 shadows gives 1 + 4/40 = 1.1. Ten or more give 1.25.
            float scale = 1.0F + (Math.min(shadows, 10) / 40.0F);
            return this.func_200600_R().func_220334_j().func_220313_a(scale);
        }
        return this.func_200600_R().func_220334_j();
    }

    /** Ticks left before the clone is removed. */
    public int getRemainingLifetime() {
        return this.lifetime;
    }

    protected void func_213337_cE() {
        // Intentionally empty: the inherited behaviour is suppressed.
    }

    @Override
    public void func_213281_b(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_213281_b(nbt);
        if (moriaId != null) nbt.func_186854_a("moriaOwner", moriaId);
        nbt.func_74768_a("lifetime", lifetime);
        nbt.func_74757_a("configured", configured);
    }

    @Override
    public void func_70037_a(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_70037_a(nbt);
        if (nbt.func_74764_b("moriaOwner")) {
            moriaId = nbt.func_186857_a("moriaOwner");
        }
        // A missing key restores the full lifetime. A missing "configured" key reads as false.
        lifetime = nbt.func_74764_b("lifetime") ? nbt.func_74762_e("lifetime") : LIFETIME_TICKS;
        configured = nbt.func_74767_n("configured");
        if (configured) addServantGoals();
    }
}
