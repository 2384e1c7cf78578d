/*
 * Sets up per-player fame storage. register ties IFameData to an inline NBT storage and the
 * FameData factory, and onAttachCapabilities gives each player entity a Provider that owns one
 * FameData. Until Forge injects INSTANCE after registration, get returns null and the provider
 * answers empty, so every accessor tolerates a missing capability. get also binds the owning
 * player on each lookup, which FameData needs before alterFame can post events. onPlayerClone
 * carries fame to the new player entity through a save and load round trip.
 */
package net.Jalverix.zitoenpiece.data.fame;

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
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Fame Capability - stores and manages fame data for players
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class FameCapability {
    
    /**
     * Key under which the Provider is attached to each player; it must not clash with other
     * capabilities on the same entity.
     */
    private static final ResourceLocation CAP_KEY = new ResourceLocation("zitoenpiece", "fame_data");
    
    /**
     * Stays null until the capability is registered and injected, which is why every method below
     * checks it first.
     */
    @CapabilityInject(IFameData.class)
    public static Capability<IFameData> INSTANCE = null;
    
    /**
     * Register the capability
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(
            IFameData.class,
            new Capability.IStorage<IFameData>() {
                @Nullable
                @Override
                public INBT writeNBT(Capability<IFameData> capability, IFameData instance, Direction side) {
                    return instance.saveNBT();
                }
                
                @Override
                public void readNBT(Capability<IFameData> capability, IFameData instance, Direction side, INBT nbt) {
                    // A tag that is not a compound is ignored, so the instance keeps its defaults
                    // (fame 0).
                    if (nbt instanceof CompoundNBT) {
                        instance.loadNBT((CompoundNBT) nbt);
                    }
                }
            },
            FameData::new
        );
    }
    
    /**
     * Get the fame data capability from a player
     * @param player The player entity
     * @return IFameData or null if not present
     */
    @Nullable
    public static IFameData get(PlayerEntity player) {
        if (player == null) return null;
        
        if (INSTANCE == null) return null;
        
        IFameData data = player.getCapability(INSTANCE).orElse(null);
        // The Provider builds FameData with no owner, so the owner is set on every lookup; without
        // it alterFame would change fame silently, with no Pre or Post events.
        if (data instanceof FameData) {
            ((FameData) data).setOwner(player);
        }
        return data;
    }
    
    /**
     * Safe way to get fame from a player
     * @param player The player entity
     * @return fame value, or 0 if capability not present
     */
    public static long getFame(PlayerEntity player) {
        IFameData data = get(player);
        // A missing capability reads as 0, the same value as a player who really has no fame.
        return data != null ? data.getFame() : 0L;
    }
    
    /**
     * Attach capability to players
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            // Only players are given fame data; for any other entity, lookups come back empty.
            event.addCapability(CAP_KEY, new Provider());
        }
    }
    
    /**
     * Copy data when the player entity is cloned
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (INSTANCE == null) return;
        
        IFameData oldData = event.getOriginal().getCapability(INSTANCE).orElse(null);
        // The new data is fetched through get so its owner is the new player entity, not the old
        // one.
        IFameData newData = get(event.getPlayer());
        
        if (oldData != null && newData != null) {
            // Copying through saveNBT and loadNBT carries the fame value over without posting any
            // fame events.
            newData.loadNBT(oldData.saveNBT());
        }
    }
    
    /**
     * Capability Provider
     */
    public static class Provider implements ICapabilitySerializable<CompoundNBT> {
        private final FameData instance = new FameData();
        /**
         * The optional always hands out the same FameData, so every lookup on this entity shares
         * one instance.
         */
        private final LazyOptional<IFameData> optional = LazyOptional.of(() -> instance);
        
        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            if (INSTANCE == null) return LazyOptional.empty();
            // Only the fame capability is answered here; any other capability gets empty, so other
            // providers on the entity can supply it.
            return cap == INSTANCE ? optional.cast() : LazyOptional.empty();
        }
        
        @Override
        public CompoundNBT serializeNBT() {
            return instance.saveNBT();
        }
        
        @Override
        public void deserializeNBT(CompoundNBT nbt) {
            // The entity's own save data comes in here, using the same NBT layout as the
            // registered storage.
            instance.loadNBT(nbt);
        }
    }
}
