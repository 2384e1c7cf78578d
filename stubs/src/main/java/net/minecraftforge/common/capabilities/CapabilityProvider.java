// Stand-in for Forge 1.16.5: net.minecraftforge.common.capabilities.CapabilityProvider.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B extends CapabilityProvider<B>> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final List<ResourceLocation> names = new ArrayList<>();
    private final List<ICapabilityProvider> providers = new ArrayList<>();
    private final List<Runnable> invalidationListeners = new ArrayList<>();
    private boolean gathered;
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    /** Takes as base class the first class below CapabilityProvider in this object's hierarchy (Entity, ItemStack, World...). */
    @SuppressWarnings("unchecked")
    protected CapabilityProvider() {
        Class<?> type = getClass();
        while (type.getSuperclass() != CapabilityProvider.class) {
            type = type.getSuperclass();
        }
        this.baseClass = (Class<B>) type;
    }

    protected final void gatherCapabilities() {
        gatherCapabilities((ICapabilityProvider) null);
    }

    protected final void gatherCapabilities(@Nullable ICapabilityProvider parent) {
        names.clear();
        providers.clear();
        invalidationListeners.clear();
        if (parent != null) {
            providers.add(parent);
            names.add(null);
        }
        @SuppressWarnings("unchecked")
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : event.getCapabilities().entrySet()) {
            names.add(entry.getKey());
            providers.add(entry.getValue());
        }
        invalidationListeners.addAll(event.getListeners());
        gathered = true;
    }

    /** The attached providers by their keys, in the order they were attached. */
    public final List<ICapabilityProvider> getCapabilityProviders() {
        return new ArrayList<>(providers);
    }

    public final List<ResourceLocation> getCapabilityNames() {
        return new ArrayList<>(names);
    }

    /** The state of the attached serializable providers by their keys, as the game saves it under "ForgeCaps". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable
    protected final CompoundNBT serializeCaps() {
        CompoundNBT tag = new CompoundNBT();
        for (int i = 0; i < providers.size(); i++) {
            ICapabilityProvider provider = providers.get(i);
            if (names.get(i) != null && provider instanceof INBTSerializable) {
                tag.func_218657_a(names.get(i).toString(), ((INBTSerializable) provider).serializeNBT());
            }
        }
        // Gives an empty tag when nothing is attached, unlike Forge, which has no dispatcher then
        // and returns null.
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final void deserializeCaps(CompoundNBT tag) {
        for (int i = 0; i < providers.size(); i++) {
            ICapabilityProvider provider = providers.get(i);
            String key = names.get(i) == null ? null : names.get(i).toString();
            if (key != null && provider instanceof INBTSerializable && tag.func_74764_b(key)) {
                ((INBTSerializable) provider).deserializeNBT(tag.func_74781_a(key));
            }
        }
    }

    public final boolean areCapsCompatible(CapabilityProvider<B> other) {
        return names.equals(other.names);
    }

    public void invalidateCaps() {
        valid = false;
        for (Runnable listener : invalidationListeners) {
            listener.run();
        }
    }

    protected void reviveCaps() {
        valid = true;
    }

    protected final boolean hasGatheredCapabilities() {
        return gathered;
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (!valid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : providers) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            // A provider that returns null is skipped here, while Forge's capability dispatcher
            // throws on a null result.
            if (result != null && result.isPresent()) {
                return result;
            }
        }
        return LazyOptional.empty();
    }
}
