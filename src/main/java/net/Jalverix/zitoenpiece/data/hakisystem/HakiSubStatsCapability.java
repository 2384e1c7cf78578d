/*
 * Gives every player entity one Haki sub-stats object through Forge capabilities and carries it
 * over when the player is cloned. register() must run before use so that Forge can inject
 * HAKI_SUB_STATS_CAPABILITY. Both its storage and the Provider pass NBT straight to the instance's
 * serializeNBT and deserializeNBT, and both accept only compound tags. onAttachCapabilities adds a
 * Provider to each new player and get() looks the object up. onPlayerClone copies the old player's
 * data into the new one by serializing and then deserializing it.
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
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Capability registration and management for Haki Sub-Stats.
 * 
 * Sub-Stats: Endurance, Power, Hardness, Awareness, Sense, Focus, Intensity, Dominance, Control
 * 
 * USAGE:
 * - Get stats: IHakiSubStats stats = HakiSubStatsCapability.get(player);
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakiSubStatsCapability {
    /**
     * Key the Provider is attached under; Forge saves capability data by this key, so changing it
     * leaves data already saved under the old key unread.
     */
    private static final ResourceLocation CAP_KEY = new ResourceLocation("zitoenpiece", "haki_sub_stats");
    
    /**
     * Forge injects the registered capability here; it stays null until IHakiSubStats is
     * registered, and both get() and Provider.getCapability compare against it.
     */
    @CapabilityInject(IHakiSubStats.class)
    public static Capability<IHakiSubStats> HAKI_SUB_STATS_CAPABILITY = null;
    
    /**
     * Register the capability with Forge.
     */
    public static void register() {
        // HakiSubStats::new is the default factory Forge uses when it needs a fresh instance
        // outside a Provider.
        CapabilityManager.INSTANCE.register(IHakiSubStats.class, new Capability.IStorage<IHakiSubStats>() {
            @Override
            @Nullable
            public INBT writeNBT(Capability<IHakiSubStats> capability, IHakiSubStats instance, Direction side) {
                return instance.serializeNBT();
            }

            @Override
            public void readNBT(Capability<IHakiSubStats> capability, IHakiSubStats instance, Direction side, INBT nbt) {
                // A tag that is not a CompoundNBT is ignored, leaving the instance's current
                // values in place.
                if (nbt instanceof CompoundNBT) {
                    instance.deserializeNBT((CompoundNBT) nbt);
                }
            }
        }, HakiSubStats::new);
    }
    
    /**
     * Get the sub-stats capability from a player.
     * @param player The player to get stats from
     * @return The stats capability, or null if not present
     */
    public static IHakiSubStats get(PlayerEntity player) {
        // Returns null when the player has no provider attached, so callers must check before use.
        return player.getCapability(HAKI_SUB_STATS_CAPABILITY).orElse(null);
    }
    
    /**
     * Attach capability to players when they're created.
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only player entities get a provider; any other entity yields an empty capability.
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(CAP_KEY, new Provider());
        }
    }
    
    /**
     * Copy capability data when player respawns.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        IHakiSubStats oldStats = get(event.getOriginal());
        IHakiSubStats newStats = get(event.getPlayer());
        
        // Copying is skipped when either the original or the new player lacks the capability.
        if (oldStats != null && newStats != null) {
            // The event is not filtered by cause, so all serialized fields are copied on every
            // clone, whether or not the original died.
            newStats.deserializeNBT(oldStats.serializeNBT());
        }
    }
    
    /**
     * Capability provider for attaching to entities.
     */
    public static class Provider implements ICapabilitySerializable<INBT> {
        /**
         * Each provider owns exactly one instance, created when the provider is attached.
         */
        private final IHakiSubStats instance = new HakiSubStats();
        /**
         * Built once per provider, so every capability query hands out the same handle to the one
         * instance.
         */
        private final LazyOptional<IHakiSubStats> optional = LazyOptional.of(() -> instance);
        
        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // The identity check against the injected capability is what lets the unchecked cast
            // to T hold; any other capability gets an empty optional.
            return cap == HAKI_SUB_STATS_CAPABILITY ? optional.cast() : LazyOptional.empty();
        }
        
        @Override
        public INBT serializeNBT() {
            return instance.serializeNBT();
        }
        
        @Override
        public void deserializeNBT(INBT nbt) {
            // As with the registered storage, a non-compound tag leaves the instance unchanged.
            if (nbt instanceof CompoundNBT) {
                instance.deserializeNBT((CompoundNBT) nbt);
            }
        }
    }
}
