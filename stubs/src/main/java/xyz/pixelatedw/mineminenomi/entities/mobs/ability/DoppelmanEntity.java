// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.DoppelmanEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

public class DoppelmanEntity extends OPEntity {
    public DoppelmanEntity(EntityType<? extends DoppelmanEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes().func_233815_a_(Attributes.field_233818_a_, 60.0D).func_233815_a_(Attributes.field_233823_f_, 8.0D);
    }
}
