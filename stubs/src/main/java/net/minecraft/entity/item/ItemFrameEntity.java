// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.ItemFrameEntity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class ItemFrameEntity extends Entity {
    public ItemFrameEntity(EntityType<? extends ItemFrameEntity> type, World world) {
        super(type, world);
    }
}
