/*
 * Holds one player's origin name and spawn position in memory and converts them to and from an NBT
 * compound under the keys OriginName, SpawnX, SpawnY and SpawnZ.
 */
package net.Jalverix.zitoenpiece.data.origin;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;

public class OriginData implements IOriginData {
    private String originName = null;
    private BlockPos spawnPos = null;

    @Override
    public boolean hasOrigin() {
        // Both parts are required: an empty name with a position, or a name with no position,
        // counts as no origin.
        return originName != null && !originName.isEmpty() && spawnPos != null;
    }

    @Override
    @Nullable
    public String getOriginName() {
        return originName;
    }

    @Override
    public void setOrigin(String originName, BlockPos spawnPos) {
        this.originName = originName;
        this.spawnPos = spawnPos;
    }

    @Override
    @Nullable
    public BlockPos getSpawnPos() {
        return spawnPos;
    }

    @Override
    public void clearOrigin() {
        this.originName = null;
        this.spawnPos = null;
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        // An empty name is not written, so it reads back as null.
        if (originName != null && !originName.isEmpty()) {
            nbt.func_74778_a("OriginName", originName);
        }
        if (spawnPos != null) {
            nbt.func_74768_a("SpawnX", spawnPos.func_177958_n());
            nbt.func_74768_a("SpawnY", spawnPos.func_177956_o());
            nbt.func_74768_a("SpawnZ", spawnPos.func_177952_p());
        }
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        if (nbt.func_74764_b("OriginName")) {
            this.originName = nbt.func_74779_i("OriginName");
        } else {
            // Missing keys reset the field to null, so deserializing into a used instance never
            // keeps stale values.
            this.originName = null;
        }

        // The position is restored only when all three coordinates are present; a partial set
        // leaves spawnPos null.
        if (nbt.func_74764_b("SpawnX") && nbt.func_74764_b("SpawnY") && nbt.func_74764_b("SpawnZ")) {
            int x = nbt.func_74762_e("SpawnX");
            int y = nbt.func_74762_e("SpawnY");
            int z = nbt.func_74762_e("SpawnZ");
            this.spawnPos = new BlockPos(x, y, z);
        } else {
            this.spawnPos = null;
        }
    }
}
