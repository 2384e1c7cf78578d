// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.WaxCloneEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/** A mob an ability of the base mod summons. */
public class WaxCloneEntity extends OPEntity {
    public WaxCloneEntity(EntityType<? extends WaxCloneEntity> type, World world) {
        super(type, world);
    }
}
