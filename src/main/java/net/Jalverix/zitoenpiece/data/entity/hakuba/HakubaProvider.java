/*
 * A capability provider that owns one HakubaData for its lifetime, hands it out only for the
 * Hakuba capability key, and saves and loads it by passing NBT straight to that same object.
 */
package net.Jalverix.zitoenpiece.data.entity.hakuba;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds a single {@link HakubaData} and exposes it under {@link HakubaCapability#INSTANCE}.
 */
public class HakubaProvider implements ICapabilitySerializable<CompoundNBT> {

    private final IHakubaData instance = new HakubaData();
    /**
     * The optional wraps the same instance that serializeNBT writes, so every lookup sees the data
     * that gets saved.
     */
    private final LazyOptional<IHakubaData> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The side is ignored; any other capability gets an empty optional.
        return cap == HakubaCapability.INSTANCE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Loading writes into the existing instance rather than replacing it, so handed-out
        // optionals stay valid.
        instance.deserializeNBT(nbt);
    }
}
