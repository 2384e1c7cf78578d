// Stand-in for the base mod: its fighting fish, a hostile sea creature (mineminenomi:fighting_fish).
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class FightingFishEntity extends CreatureEntity {
    public FightingFishEntity(EntityType<? extends FightingFishEntity> type, World world) {
        super(type, world);
    }
}
