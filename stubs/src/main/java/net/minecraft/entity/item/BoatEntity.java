// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.BoatEntity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class BoatEntity extends Entity {
    public BoatEntity(EntityType<? extends BoatEntity> type, World world) {
        super(type, world);
    }
}
