/*
 * Each attached entity gets its own provider, which holds one lazily built ClashStateImpl.
 * getCapability hands that instance out only for the clash capability. The NBT methods pass it to
 * the storage registered with the capability, which is ClashStateStorage. Both NBT methods do
 * nothing useful until the capability has been injected: writing then yields an empty compound and
 * reading is skipped.
 */
package net.Jalverix.zitoenpiece.capabilities.hakiclash;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

class ClashStateProvider implements ICapabilitySerializable<CompoundNBT> {

    /**
     * Players and mobs are attached under separate keys by ClashCapability, so each entity only
     * ever carries the one that matched.
     */
    public static final ResourceLocation PLAYER_ID = new ResourceLocation("zitoenpiece", "clash_state");
    public static final ResourceLocation MOB_ID = new ResourceLocation("zitoenpiece", "clash_state_mob");

    /**
     * The supplier runs on first resolve, and the same instance is reused for every later lookup
     * and for saving.
     */
    private final LazyOptional<IClashState> instance = LazyOptional.of(ClashStateImpl::new);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == ClashCapability.CLASH_STATE_CAP) return instance.cast();
        return LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        if (ClashCapability.CLASH_STATE_CAP == null) return nbt;
        IClashState inst = instance.orElse(null);
        if (inst == null) return nbt;
        INBT result = ClashCapability.CLASH_STATE_CAP.getStorage().writeNBT(ClashCapability.CLASH_STATE_CAP, inst, null);
        // If the storage returns any tag other than a compound, an empty compound is saved so the
        // declared return type holds.
        return result instanceof CompoundNBT ? (CompoundNBT) result : nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        if (ClashCapability.CLASH_STATE_CAP == null) return;
        IClashState inst = instance.orElse(null);
        if (inst == null) return;
        // The storage writes straight into the cached instance, so later lookups see the loaded
        // values.
        ClashCapability.CLASH_STATE_CAP.getStorage().readNBT(ClashCapability.CLASH_STATE_CAP, inst, null, nbt);
    }
}
