// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

public class HumandrillEntity extends OPEntity {
    public HumandrillEntity(EntityType<? extends HumandrillEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes().func_233815_a_(Attributes.field_233818_a_, 40.0D).func_233815_a_(Attributes.field_233823_f_, 5.0D);
    }
}
