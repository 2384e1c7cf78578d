/*
 * A second serializable provider for AwakeningStats under the same "zitoenpiece:awakening_stats"
 * id. Unlike the lazy provider in AwakeningStatsCapability, it creates its instance eagerly. It
 * exposes the instance only for AwakeningStatsCapability.CAPABILITY and saves and loads it
 * directly.
 */
package net.Jalverix.zitoenpiece.data.hakisystem;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class AwakeningStatsProvider implements ICapabilitySerializable<CompoundNBT> {

    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "awakening_stats");

    /**
     * Created with the provider, so serialization can call saveNBT/loadNBT without resolving an
     * optional or checking the type.
     */
    private final AwakeningStats instance = new AwakeningStats();
    private final LazyOptional<IAwakeningStats> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == AwakeningStatsCapability.CAPABILITY ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        instance.saveNBT(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        instance.loadNBT(nbt);
    }
}
