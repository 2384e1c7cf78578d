package net.Jalverix.zitoenpiece.entities.bosses;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/**
 * A Nightmare Soldier serving Moria.
 *
 * <ul>
 *   <li>It may carry the shadow of a victim; on death or expiry the shadow is
 *       handed to Moria via {@code returnShadow}.</li>
 *   <li>It dissolves after {@link #LIFETIME_TICKS} or when its owner is gone.</li>
 *   <li>Water, the wet effect, Kairoseki projectiles and water abilities deal
 *       lethal Devil's Curse damage.</li>
 *   <li>It never targets Moria, his clones or soldiers of the same owner, and
 *       damage dealt by its owner is ignored.</li>
 * </ul>
 */
public class MoriaNightmareSoldierEntity extends OPEntity {

    /** Ticks before the soldier dissolves (two minutes). */
    public static final int LIFETIME_TICKS = 2400;

    @Nullable
    private java.util.UUID ownerId;
    @Nullable
    private net.minecraft.entity.LivingEntity owner;

    /** Entity whose shadow this soldier carries; null if none. */
    @Nullable
    private java.util.UUID victimId;

    /** Remaining ticks before the soldier dissolves. */
    private int lifetime = LIFETIME_TICKS;

    public MoriaNightmareSoldierEntity(net.minecraft.entity.EntityType<? extends MoriaNightmareSoldierEntity> type, net.minecraft.world.World world) {
        super(type, world, xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper.NIGHTMARE_SOLDIER_TEXTURES);
    }

    public static net.minecraft.entity.ai.attributes.AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233818_a_, 90.0)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233823_f_, 7.0)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233821_d_, 0.31)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233819_b_, 50.0)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233820_c_, 0.3)
                .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233826_i_, 4.0);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new net.minecraft.entity.ai.goal.SwimGoal(this));
        // true keeps chasing a target that is out of sight.
        this.field_70714_bg.func_75776_a(1, new net.minecraft.entity.ai.goal.MeleeAttackGoal(this, 1.15, true));
        this.field_70714_bg.func_75776_a(3, new net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal(this, 0.8));
        this.field_70714_bg.func_75776_a(5, new net.minecraft.entity.ai.goal.LookAtGoal(this, net.minecraft.entity.player.PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(6, new net.minecraft.entity.ai.goal.LookRandomlyGoal(this));
        // Retaliation targets pass through the setter below, so allies who hurt the soldier are
        // never targeted.
        this.field_70715_bh.func_75776_a(0, new net.minecraft.entity.ai.goal.HurtByTargetGoal(this));
    }

    /** Binds this soldier to its owner and marks it as a shadow-made rogue. */
    public void setOwner(net.minecraft.entity.LivingEntity ownerEntity) {
        this.owner = ownerEntity;
        this.ownerId = ownerEntity.func_110124_au();
        xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats props =
                xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.get(this);
        if (props != null) {
            props.setHeart(false);
            props.setShadow(true);
            props.setRogue(true);
        }

        // Each call registers another player-targeting goal, so call this once per soldier. Loading
        // re-adds this goal when an owner is stored.
        this.field_70715_bh.func_75776_a(2, new net.minecraft.entity.ai.goal.NearestAttackableTargetGoal<>(
                this, net.minecraft.entity.player.PlayerEntity.class, true));

        this.func_70606_j(this.func_110138_aP());
    }

    @Nullable
    public net.minecraft.entity.LivingEntity getOwner() {
        if (this.owner != null && this.owner.func_70089_S()) return this.owner;
        if (this.ownerId != null && this.field_70170_p instanceof net.minecraft.world.server.ServerWorld) {
            net.minecraft.entity.Entity found =
                    ((net.minecraft.world.server.ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
            if (found instanceof net.minecraft.entity.LivingEntity && found.func_70089_S()) {
                this.owner = (net.minecraft.entity.LivingEntity) found;
                return this.owner;
            }
        }
        return null;
    }

    @Nullable
    public MoriaEntity getMoria() {
        net.minecraft.entity.LivingEntity ownerEntity = getOwner();
        return ownerEntity instanceof MoriaEntity ? (MoriaEntity) ownerEntity : null;
    }

    /** True for Moria, clones, and servants sharing the current Moria owner. */
    public boolean isAlly(@Nullable net.minecraft.entity.LivingEntity entity) {
        if (entity == null || entity == this) return true;
        if (entity instanceof MoriaEntity || entity instanceof MoriaDoppelmanEntity) return true;
        net.minecraft.entity.LivingEntity owner = getOwner();
        if (owner != null && entity == owner) return true;
        if (entity instanceof MoriaNightmareSoldierEntity) {
            MoriaNightmareSoldierEntity soldier = (MoriaNightmareSoldierEntity) entity;
            return owner == null || soldier.getOwner() == owner;
        }
        return false;
    }

    /** Never pick an ally as a combat target. */
    @Override
    public boolean func_213336_c(net.minecraft.entity.LivingEntity target) {
        return !isAlly(target) && super.func_213336_c(target);
    }

    @Override
    public void func_70624_b(@Nullable net.minecraft.entity.LivingEntity target) {
        // null clears the target. Allies are rejected silently.
        if (isAlly(target) && target != null) return;
        super.func_70624_b(target);
    }

    /** Tag the victim whose shadow this soldier is carrying. */
    public void setVictim(@Nullable java.util.UUID victim) {
        this.victimId = victim;
    }

    @Nullable
    public java.util.UUID getVictim() {
        return this.victimId;
    }

    /** True while a shadow is carried. */
    public boolean carriesShadow() {
        // Expiry and death hand the shadow over only while this is true.
        return this.victimId != null;
    }

    @Override
    public boolean func_70097_a(net.minecraft.util.DamageSource source, float amount) {
        if (source.func_76346_g() != null && source.func_76346_g() == getOwner()) return false;

        // Kairoseki projectiles and water abilities deal lethal Devil's Curse damage.
        if (source.func_76364_f() != null
                && xyz.pixelatedw.mineminenomi.init.ModTags.Entities.KAIROSEKI.func_230235_a_(
                source.func_76364_f().func_200600_R())) {
            // super is called directly, so the Devil's Curse hit skips this method's own owner
            // check.
            return super.func_70097_a(xyz.pixelatedw.mineminenomi.init.ModDamageSource.DEVILS_CURSE,
                    this.func_110138_aP());
        }
        if (source instanceof xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource
                && ((xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource) source).getElement()
                == xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement.WATER) {
            return super.func_70097_a(xyz.pixelatedw.mineminenomi.init.ModDamageSource.DEVILS_CURSE,
                    this.func_110138_aP());
        }
        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70071_h_() {
        if (!this.field_70170_p.field_72995_K) {
            // With no live owner the soldier is removed at once. Its carried shadow is not handed
            // over, because getMoria would return null anyway.
            if (this.getOwner() == null) {
                this.func_70106_y();
                return;
            }
            if (this.lifetime <= 0) {
                // On expiry the carried shadow is handed to Moria before dissolving.
                releaseShadow();
                this.func_70106_y();
                return;
            }
            this.lifetime--;

            // Unlike the clone, this needs the water height on the soldier to exceed 0.9 before
            // the lethal hit applies. The wet effect alone also triggers it.
            if (this.func_70089_S() && (this.func_233571_b_(net.minecraft.tags.FluidTags.field_206959_a) > 0.9
                    || this.func_70644_a(xyz.pixelatedw.mineminenomi.init.ModEffects.WET.get()))) {
                this.func_70097_a(xyz.pixelatedw.mineminenomi.init.ModDamageSource.DEVILS_CURSE, this.func_110138_aP());
            }
        }
        super.func_70071_h_();
    }

    /** Hand a carried shadow to Moria (death and expiry both route here). */
    private void releaseShadow() {
        // Does nothing on the client or when no shadow is carried.
        if (this.field_70170_p.field_72995_K || this.victimId == null) return;
        MoriaEntity moria = getMoria();
        if (moria != null) moria.returnShadow(this.victimId);
        // The shadow is cleared even when Moria is missing. This means a later death or expiry
        // cannot return it a second time.
        this.victimId = null;
    }

    @Override
    public void func_70645_a(net.minecraft.util.DamageSource source) {
        // Runs before the parent's death handling, and only on the server.
        if (!this.field_70170_p.field_72995_K) releaseShadow();
        super.func_70645_a(source);
    }

    protected void func_213337_cE() {
        // Intentionally empty: the inherited behaviour is suppressed.
    }

    /** Spawn packet built through Forge's network hooks. */
    public net.minecraft.network.IPacket<?> func_213297_N() {
        return net.minecraftforge.fml.network.NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_213281_b(nbt);
        // Uses the same "moriaOwner" key as the clone. Absent keys on load leave the fields null.
        if (this.ownerId != null) nbt.func_186854_a("moriaOwner", this.ownerId);
        if (this.victimId != null) nbt.func_186854_a("victim", this.victimId);
        nbt.func_74768_a("lifetime", this.lifetime);
    }

    @Override
    public void func_70037_a(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_70037_a(nbt);
        if (nbt.func_74764_b("moriaOwner")) {
            this.ownerId = nbt.func_186857_a("moriaOwner");
            this.field_70715_bh.func_75776_a(2, new net.minecraft.entity.ai.goal.NearestAttackableTargetGoal<>(
                    this, net.minecraft.entity.player.PlayerEntity.class, true));
        }
        if (nbt.func_74764_b("victim")) {
            this.victimId = nbt.func_186857_a("victim");
        }
        // A missing key restores the full two-minute lifetime.
        this.lifetime = nbt.func_74764_b("lifetime") ? nbt.func_74762_e("lifetime") : LIFETIME_TICKS;
    }
}
