// Stand-in for Minecraft 1.16.5: net.minecraft.dispenser.IBlockSource.
package net.minecraft.dispenser;
import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public interface IBlockSource {
    BlockState func_189992_e();

    BlockPos func_180699_d();

    ServerWorld func_197524_h();
}
