// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.MirageCloneEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/** A mob an ability of the base mod summons. */
public class MirageCloneEntity extends OPEntity {
    public MirageCloneEntity(EntityType<? extends MirageCloneEntity> type, World world) {
        super(type, world);
    }
}
