/*
 * Holds one DenDenContacts for the object it is attached to and exposes it only under
 * DenDenContactsCapability.CAPABILITY, returning empty for every other capability. serializeNBT
 * and deserializeNBT pass straight through to the instance's saveNBT and loadNBT.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class DenDenContactsProvider implements ICapabilitySerializable<CompoundNBT> {
    
    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "den_den_contacts");
    
    private final DenDenContacts data = new DenDenContacts();
    /**
     * Created once, so every caller shares the same optional and a single invalidate() call
     * reaches all of them.
     */
    private final LazyOptional<IDenDenContacts> lazyOptional = LazyOptional.of(() -> data);
    
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == DenDenContactsCapability.CAPABILITY) return lazyOptional.cast();
        return LazyOptional.empty();
    }
    
    @Override public CompoundNBT serializeNBT() { return data.saveNBT(); }
    @Override public void deserializeNBT(CompoundNBT nbt) { data.loadNBT(nbt); }
    /**
     * After this, the optional handed out by getCapability no longer resolves, while the data
     * object itself is left untouched.
     */
    public void invalidate() { lazyOptional.invalidate(); }
}
