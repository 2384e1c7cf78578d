// Stand-in for Minecraft 1.16.5: net.minecraft.world.IWorld.
package net.minecraft.world;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public interface IWorld extends IBlockReader {
    boolean func_201670_d();

    <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, Predicate<? super T> filter);

    <T extends Entity> List<T> func_217357_a(Class<? extends T> type, AxisAlignedBB box);

    int func_226658_a_(LightType type, BlockPos pos);

    net.minecraft.world.biome.Biome func_226691_t_(BlockPos pos);
}
