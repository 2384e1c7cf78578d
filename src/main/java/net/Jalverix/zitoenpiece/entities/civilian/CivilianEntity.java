/*
 * Defines a civilian mob that carries one of the CivilianType values as a synced integer and shows
 * that type's texture. On the first run of func_213386_a, the type is chosen from the biome
 * category at the entity's position. applyType then records it in the data manager and, when
 * field_72995_K is not set, fills the stats capability with race, civilian faction, doriki and a
 * random belly amount. The raceInitialized flag is saved and loaded with the type, so a restored
 * civilian keeps its type instead of rolling a new one.
 */
package net.Jalverix.zitoenpiece.entities.civilian;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ILivingEntityData;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.PanicGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.init.ModValues;

public class CivilianEntity extends OPEntity {

    /**
     * Holds the CivilianType ordinal. It starts at 0 from func_70088_a, which byIndex reads as
     * HUMAN_1 until a type is applied.
     */
    private static final DataParameter<Integer> TYPE = EntityDataManager.func_187226_a(CivilianEntity.class, DataSerializers.field_187192_b);

    /**
     * Set whenever a type is applied or read back, and checked so that later calls to
     * func_213386_a leave that type alone.
     */
    private boolean raceInitialized = false;

    public CivilianEntity(EntityType<? extends CivilianEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 24.0D)
                .func_233815_a_(Attributes.field_233823_f_, 1.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.28D)
                .func_233815_a_(Attributes.field_233826_i_, 0.0D)
                .func_233815_a_(Attributes.field_233819_b_, 24.0D);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(TYPE, 0);
    }

    @Override
    protected void func_184651_r() {
        // Lower numbers take precedence, so swimming and panicking come before fleeing monsters,
        // and wandering and looking around run only when those are idle.
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new PanicGoal(this, 1.35D));
        // Flees any monster within 8 blocks, at speed 1.3 while it is far and 1.45 once it is
        // near.
        this.field_70714_bg.func_75776_a(2, new AvoidEntityGoal<>(this, MonsterEntity.class, 8.0F, 1.3D, 1.45D));
        this.field_70714_bg.func_75776_a(4, new WaterAvoidingRandomWalkingGoal(this, 0.7D));
        this.field_70714_bg.func_75776_a(5, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(6, new LookRandomlyGoal(this));
    }

    @Nullable
    @Override
    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason,
            @Nullable ILivingEntityData data, @Nullable CompoundNBT nbt) {
        ILivingEntityData result = super.func_213386_a(world, difficulty, reason, data, nbt);
        // Skips the roll when applyType or a loaded compound has already set the type.
        if (!this.raceInitialized) {
            this.applyType(this.pickTypeFor(world));
        }
        this.func_70606_j(this.func_110138_aP());
        return result;
    }

    private CivilianType pickTypeFor(IServerWorld world) {
        Biome biome = world.func_226691_t_(this.func_233580_cy_());
        Biome.Category category = biome.func_201856_r();
        // Beaches, oceans and rivers count as coastal and give fishmen; every other category gives
        // humans, and each side picks one of its two variants with equal odds.
        boolean coastal = category == Biome.Category.BEACH
                || category == Biome.Category.OCEAN
                || category == Biome.Category.RIVER;
        return coastal
                ? CivilianType.randomFishman(this.field_70146_Z)
                : CivilianType.randomHuman(this.field_70146_Z);
    }

    public void applyType(CivilianType type) {
        // The data entry and the flag are set before the early return, so the type is recorded on
        // both sides while stats are written only when field_72995_K is false.
        this.field_70180_af.func_187227_b(TYPE, type.ordinal());
        this.raceInitialized = true;

        if (this.field_70170_p.field_72995_K) return;

        IEntityStats stats = EntityStatsCapability.get(this);
        // Stats are written only when the capability is present; belly is drawn from 0 to 399.
        if (stats != null) {
            stats.setRace(type.getRaceId());
            stats.setFaction(ModValues.CIVILIAN);
            stats.setDoriki(10.0D);
            stats.setBelly(this.field_70146_Z.nextInt(400));
        }
    }

    public CivilianType getCivilianType() {
        // byIndex wraps a stored value outside the enum range, so 5 reads as HUMAN_2.
        return CivilianType.byIndex(this.field_70180_af.func_187225_a(TYPE));
    }

    public ResourceLocation getTexture() {
        return this.getCivilianType().getTexture();
    }

    /**
     * Returns false for every distance passed in.
     */
    public boolean func_213397_c(double distance) {
        return false;
    }

    public IPacket<?> func_213297_N() {
        // Uses Forge's spawning packet so the client can construct this modded entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        // Stores the raw ordinal, so reordering CivilianType changes which type saved civilians
        // load as.
        nbt.func_74768_a("civilianType", this.field_70180_af.func_187225_a(TYPE));
        nbt.func_74757_a("raceInitialized", this.raceInitialized);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // A saved type alone marks the civilian initialized; an explicit raceInitialized entry,
        // read next, then overrides that flag.
        if (nbt.func_74764_b("civilianType")) {
            this.field_70180_af.func_187227_b(TYPE, nbt.func_74762_e("civilianType"));
            this.raceInitialized = true;
        }
        if (nbt.func_74764_b("raceInitialized")) {
            this.raceInitialized = nbt.func_74767_n("raceInitialized");
        }
    }
}
