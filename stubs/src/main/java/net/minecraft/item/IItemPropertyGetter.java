// Stand-in for Minecraft 1.16.5: net.minecraft.item.IItemPropertyGetter.
package net.minecraft.item;
import javax.annotation.Nullable;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.LivingEntity;

@FunctionalInterface
public interface IItemPropertyGetter {
    float call(ItemStack stack, @Nullable ClientWorld world, @Nullable LivingEntity entity);
}
