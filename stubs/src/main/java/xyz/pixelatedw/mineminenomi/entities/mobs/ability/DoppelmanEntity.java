// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.DoppelmanEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/** The shadow double of the kage fruit's user, stronger with each shadow it holds. */
public class DoppelmanEntity extends OPEntity {
    private int shadows;
    @Nullable
    private LivingEntity owner;

    public DoppelmanEntity(EntityType<? extends DoppelmanEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes().func_233815_a_(Attributes.field_233818_a_, 60.0D).func_233815_a_(Attributes.field_233823_f_, 8.0D);
    }

    public int getShadows() {
        return this.shadows;
    }

    public void setShadow(int shadows) {
        this.shadows = shadows;
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }
}
