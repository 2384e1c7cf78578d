/*
 * Gives each living entity one TraitData and exposes it only for TRAIT_CAPABILITY. Saving and
 * loading go through the storage registered with that capability, so the NBT layout is whatever
 * that storage writes.
 */
package net.Jalverix.zitoenpiece.data.traits;

import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class TraitProvider implements ICapabilitySerializable<INBT> {

    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "trait");

    private final TraitData backend = new TraitData();
    /**
     * The optional is built once, so every lookup returns the same backend instance.
     */
    private final LazyOptional<ITraitData> optional = LazyOptional.of(() -> backend);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == TraitCapability.TRAIT_CAPABILITY) {
            return optional.cast();
        }
        // Any other capability gets an empty optional, so this provider never answers for it.
        return LazyOptional.empty();
    }

    @Override
    public INBT serializeNBT() {
        Capability<ITraitData> cap = TraitCapability.TRAIT_CAPABILITY;
        // This depends on TRAIT_CAPABILITY having been injected and its storage registered; both
        // calls read through that field.
        return cap.getStorage().writeNBT(cap, backend, null);
    }

    @Override
    public void deserializeNBT(INBT nbt) {
        Capability<ITraitData> cap = TraitCapability.TRAIT_CAPABILITY;
        cap.getStorage().readNBT(cap, backend, null, nbt);
    }
}
