/*
 * Saves and loads Hakuba capability state by passing straight through to the data's own
 * serializeNBT and deserializeNBT; the side argument is ignored.
 */
package net.Jalverix.zitoenpiece.data.entity.hakuba;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;

/**
 * NBT storage implementation for {@link IHakubaData}.
 * Delegates to {@link IHakubaData#serializeNBT()} / {@link IHakubaData#deserializeNBT}.
 */
public class HakubaStorage implements Capability.IStorage<IHakubaData> {

    @Override
    public INBT writeNBT(Capability<IHakubaData> capability, IHakubaData instance, Direction side) {
        return instance.serializeNBT();
    }

    @Override
    public void readNBT(Capability<IHakubaData> capability, IHakubaData instance, Direction side, INBT nbt) {
        // The cast expects the compound tag that writeNBT produces; any other tag type throws
        // ClassCastException.
        instance.deserializeNBT((CompoundNBT) nbt);
    }
}
