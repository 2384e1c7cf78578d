// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.WantedPosterPackageEntity.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

/** A package of wanted posters that falls from the sky with a parachute. */
public class WantedPosterPackageEntity extends Entity {
    public WantedPosterPackageEntity(EntityType<? extends WantedPosterPackageEntity> type, World world) {
        super(type, world);
    }
}
