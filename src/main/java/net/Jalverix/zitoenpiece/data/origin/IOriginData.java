/*
 * Declares per-player origin state: a name plus spawn position that are set together, cleared
 * together, queried, and round-tripped through NBT compounds.
 */
package net.Jalverix.zitoenpiece.data.origin;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;

public interface IOriginData
{
    boolean hasOrigin();

    @Nullable
    String getOriginName();

    void setOrigin(String originName, BlockPos spawnPos);

    @Nullable
    BlockPos getSpawnPos();

    void clearOrigin();

    CompoundNBT serializeNBT();

    void deserializeNBT(CompoundNBT nbt);
}
