/*
 * A capability provider that keeps one ConvictionData, answers only the conviction capability key,
 * and sends save and load straight to that object.
 */
package net.Jalverix.zitoenpiece.data.revo;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds a single ConvictionData and exposes it under ConvictionCapability.INSTANCE.
 */
public class ConvictionProvider implements ICapabilitySerializable<CompoundNBT> {

    private final ConvictionData instance = new ConvictionData();
    /**
     * Every lookup resolves to this single instance, so changes made through the capability are
     * what get saved.
     */
    private final LazyOptional<IConvictionData> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Side is ignored; other capabilities get an empty optional.
        return cap == ConvictionCapability.INSTANCE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Loading fills the existing object in place, so optionals already given out stay current.
        instance.deserializeNBT(nbt);
    }
}
