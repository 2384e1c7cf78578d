/*
 * Attaches one lazily created TrainingData to an entity through Forge's capability system and
 * hands it out only for the matching capability token. register wires Forge's storage callbacks to
 * the data's own serializeNBT and deserializeNBT, and the provider's save and load pass through
 * the lazy instance the same way. The static get is the lookup that ITrainingData.get delegates
 * to.
 */
package net.Jalverix.zitoenpiece.data.hakisystem;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Capability provider for ITrainingData attached to player entities.
 */
public class TrainingDataCapability implements ICapabilitySerializable<CompoundNBT> {
    
    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "training_data");
    
    @CapabilityInject(ITrainingData.class)
    public static Capability<ITrainingData> CAPABILITY = null;
    
    /**
     * Built on first use and then reused, so each provider holds one data instance for its whole
     * life.
     */
    private final LazyOptional<ITrainingData> instance = LazyOptional.of(TrainingData::new);
    
    public static void register() {
        CapabilityManager.INSTANCE.register(ITrainingData.class, new Capability.IStorage<ITrainingData>() {
            @Nullable
            @Override
            public INBT writeNBT(Capability<ITrainingData> capability, ITrainingData instance, Direction side) {
                return instance.serializeNBT();
            }

            @Override
            public void readNBT(Capability<ITrainingData> capability, ITrainingData instance, Direction side, INBT nbt) {
                if (nbt instanceof CompoundNBT) {
                    instance.deserializeNBT((CompoundNBT) nbt);
                }
            }
        }, TrainingData::new);
    }
    
    /** Training data of the given entity, or {@code null} if it is not a player. */
    public static ITrainingData get(Entity entity) {
        if (entity instanceof PlayerEntity) {
            // Yields null both for non-players and for players that have no such capability
            // attached.
            return entity.getCapability(CAPABILITY).orElse(null);
        }
        return null;
    }
    
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // A request for any other capability gets an empty optional.
        return cap == CAPABILITY ? instance.cast() : LazyOptional.empty();
    }
    
    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        // The provider adds no wrapping key, so the saved tag has the same layout that
        // deserializeNBT hands straight back to the data.
        instance.ifPresent(td -> nbt.func_197643_a(td.serializeNBT()));
        return nbt;
    }
    
    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        instance.ifPresent(td -> td.deserializeNBT(nbt));
    }
}
