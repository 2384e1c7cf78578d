// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/** A mob an ability of the base mod summons. */
public class BlackKnightEntity extends OPEntity {
    public BlackKnightEntity(EntityType<? extends BlackKnightEntity> type, World world) {
        super(type, world);
    }
}
