/*
 * Runs a Celestial Dragon mob that shoots servants, and anyone who hurts it, with a flintlock,
 * firing bullet projectiles through the ranged-attack goal. On its first server tick it equips the
 * flintlock, rolls a random hair colour, stores that colour both in a field and in a synced data
 * parameter, and puts on a bubble helmet dyed to match. getHairColor reads the synced parameter,
 * so clients see the colour. The field and a setup flag go into NBT, and the parameter is
 * refreshed from them on load.
 */
package net.Jalverix.zitoenpiece.entities.wg;

import java.awt.Color;

import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.RangedAttackGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.extra.NormalBulletProjectile;
import xyz.pixelatedw.mineminenomi.init.ModArmors;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * A World Government aligned Celestial Dragon that hunts servants with a
 * Flintlock. Spawns with a random hair colour and a matching bubble helmet.
 */
public class HuntingCelestialEntity extends OPEntity implements IWigOwner, IRangedAttackMob
{
    /**
     * Synced hair colour as a packed RGB int; it is registered as white in the data-definition
     * override and written whenever the field changes.
     */
    private static final DataParameter<Integer> HAIR_COLOR = EntityDataManager.func_187226_a(HuntingCelestialEntity.class, DataSerializers.field_187192_b);
    /**
     * Server copy of the colour used for saving; it stays white until the first server tick rolls
     * a new one.
     */
    private Color hairColor = Color.WHITE;
    private boolean statsInitialized = false;

    public HuntingCelestialEntity(EntityType<? extends HuntingCelestialEntity> type, World world)
    {
        // Passes the shared Celestial Dragon texture set to the parent.
        super(type, world, MobsHelper.CELESTIAL_DRAGONS_TEXTURES);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes()
    {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 120.0D)
                .func_233815_a_(Attributes.field_233823_f_, 9.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.28D)
                .func_233815_a_(Attributes.field_233826_i_, 6.0D)
                .func_233815_a_(Attributes.field_233819_b_, 40.0D);
    }

    @Override
    protected void func_70088_a()
    {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(HAIR_COLOR, Color.WHITE.getRGB());
    }

    @Override
    public Color getHairColor()
    {
        // Reads the synced value rather than the field, because the field is set only on the
        // server.
        return new Color(this.field_70180_af.func_187225_a(HAIR_COLOR));
    }

    @Override
    protected void func_184651_r()
    {
        super.func_184651_r();

        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        // Ranged attack at speed 1.0, one shot every 40 ticks, within 15 blocks; each shot ends in
        // func_82196_d below.
        this.field_70714_bg.func_75776_a(1, new RangedAttackGoal(this, 1.0D, 40, 15.0F));
        this.field_70714_bg.func_75776_a(4, new WaterAvoidingRandomWalkingGoal(this, 0.6D));
        this.field_70714_bg.func_75776_a(5, new LookAtGoal(this, PlayerEntity.class, 10.0F));
        this.field_70714_bg.func_75776_a(6, new LookRandomlyGoal(this));

        // targets whoever hurts it, and servants
        this.field_70715_bh.func_75776_a(1, new HurtByTargetGoal(this));
        // The true flag makes the target search require line of sight, so servants out of view are
        // not picked.
        this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(this, ServantEntity.class, true));

        // The faction is set here along with goal setup; a missing stats capability leaves it
        // unset.
        IEntityStats props = EntityStatsCapability.get(this);
        if (props != null)
            props.setFaction(ModValues.WORLD_GOVT);
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();

        if (!this.field_70170_p.field_72995_K && !this.statsInitialized)
        {
            this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(ModWeapons.FLINTLOCK.get()));
            this.func_184642_a(EquipmentSlotType.MAINHAND, 0);
            // Each channel is a float from 0 to 1, so any RGB colour can come up; for example 0.5,
            // 0.2, 1.0 rounds to 128, 51, 255.
            float r = this.func_70681_au().nextFloat();
            float g = this.func_70681_au().nextFloat();
            float b = this.func_70681_au().nextFloat();
            this.hairColor = new Color(r, g, b);
            this.field_70180_af.func_187227_b(HAIR_COLOR, this.hairColor.getRGB());
            ItemStack bubbleHat = ModArmors.CELESTIAL_DRAGON_BUBBLE.get().func_190903_i();
            // Writing display.color on the helmet stack dyes it to the same RGB as the hair, so
            // the helmet and wig match.
            bubbleHat.func_190925_c("display").func_74768_a("color", this.hairColor.getRGB());
            this.func_184201_a(EquipmentSlotType.HEAD, bubbleHat);
            this.func_184642_a(EquipmentSlotType.HEAD, 0);
            // Set last and saved, so a reload neither re-rolls the colour nor re-equips the gear.
            this.statsInitialized = true;
        }
    }

    public void func_82196_d(LivingEntity target, float velocity)
    {
        // No shot is fired without a current target, even when the goal calls in.
        if (this.func_70638_az() == null)
            return;

        AbilityProjectileEntity proj = new NormalBulletProjectile(this.field_70170_p, this);
        proj.setDamage(5);
        // The shot is aimed from the mob's own pitch and yaw rather than the target's position,
        // with speed 3 and spread 8.
        proj.func_234612_a_(this, this.field_70125_A, this.field_70177_z, 0.0F, 3, 8);
        this.field_70170_p.func_217376_c(proj);

        // Sound pitch ranges from 0.75 to 1.0; a roll of 0.4 gives 0.85.
        this.field_70170_p.func_184133_a(null, this.func_233580_cy_(), ModSounds.PISTOL_SHOOT.get(), SoundCategory.PLAYERS, 2.5f, 0.75F + this.func_70681_au().nextFloat() / 4.0F);
    }

    protected void func_213337_cE()
    {
    }

    public boolean func_213397_c(double distance)
    {
        return false;
    }

    public IPacket<?> func_213297_N()
    {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt)
    {
        super.func_213281_b(nbt);
        // Saves the field, not the synced value; both hold the same colour once the first tick has
        // run.
        nbt.func_74768_a("hairColor", this.hairColor.getRGB());
        nbt.func_74757_a("statsInitialized", this.statsInitialized);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt)
    {
        super.func_70037_a(nbt);
        // Restores the field and the synced value together; an entity saved before its first
        // server tick stores white and false, so its colour is rolled on its next tick.
        this.hairColor = new Color(nbt.func_74762_e("hairColor"));
        this.field_70180_af.func_187227_b(HAIR_COLOR, this.hairColor.getRGB());
        this.statsInitialized = nbt.func_74767_n("statsInitialized");
    }
}
