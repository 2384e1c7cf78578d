// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.PhysicalBodyEntity.
package xyz.pixelatedw.mineminenomi.entities;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

/** The body an out-of-body ability leaves behind while its owner roams. */
public class PhysicalBodyEntity extends CreatureEntity {
    @Nullable
    private LivingEntity owner;
    @Nullable
    private IAbility parentAbility;

    public PhysicalBodyEntity(EntityType<? extends PhysicalBodyEntity> type, World world) {
        super(type, world);
    }

    public PhysicalBodyEntity(World world) {
        this(ModEntities.PHYSICAL_BODY.get(), world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_().func_233815_a_(Attributes.field_233818_a_, 20.0D);
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Nullable
    public IAbility getParentAbility() {
        return this.parentAbility;
    }

    public void setParentAbility(@Nullable IAbility parentAbility) {
        this.parentAbility = parentAbility;
    }
}
