// Stand-in for the base mod: the serializable provider through which each of its capabilities is attached.
package xyz.pixelatedw.mineminenomi.data.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class CapabilityAttacher<T> implements ICapabilitySerializable<INBT> {
    private final Capability<T> capability;
    private final T instance;
    private final LazyOptional<T> optional;

    public CapabilityAttacher(Capability<T> capability, T instance) {
        this.capability = capability;
        this.instance = instance;
        this.optional = LazyOptional.of(() -> instance);
    }

    public T getInstance() {
        return this.instance;
    }

    @Override
    public <C> LazyOptional<C> getCapability(Capability<C> cap, @Nullable Direction side) {
        return cap == this.capability ? this.optional.cast() : LazyOptional.empty();
    }

    @Override
    public INBT serializeNBT() {
        return this.capability.getStorage().writeNBT(this.capability, this.instance, null);
    }

    @Override
    public void deserializeNBT(INBT nbt) {
        this.capability.getStorage().readNBT(this.capability, this.instance, null, nbt);
    }
}
