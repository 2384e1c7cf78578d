/*
 * Gives every player entity one HonorData through a serializable provider and keeps the value in
 * step across the player's lifecycle. Saving and loading go through the storage registered in
 * HonorCapability, and when a player entity is replaced the value is copied to the new entity. On
 * login, respawn and dimension change, the server pushes the current value to that player's client
 * with HonorSyncPacket.
 */
package net.Jalverix.zitoenpiece.data.honor;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Event handlers for honor capability lifecycle
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HonorEvents {
    
    private static final Logger LOGGER = LogManager.getLogger("zitoenpiece");
    private static final ResourceLocation HONOR_CAP_ID = new ResourceLocation("zitoenpiece", "honor");

    /**
     * Attach honor capability to players
     */
    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof PlayerEntity)) {
            return;
        }
        
        // Skips adding a second provider when this key is already attached to the entity.
        if (event.getCapabilities().containsKey(HONOR_CAP_ID)) {
            return;
        }
        
        event.addCapability(HONOR_CAP_ID, new Provider());
        LOGGER.debug("[Honor] Attached capability to player");
    }

    /**
     * Copy honor data on player clone (death/dimension change)
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getOriginal() == null || event.getPlayer() == null) return;
        
        // Both the old and new entities must expose the capability; if either lacks it, nothing is
        // copied and the new entity keeps its starting value of 0.
        event.getOriginal().getCapability(HonorCapability.HONOR_CAP).ifPresent(oldData -> {
            event.getPlayer().getCapability(HonorCapability.HONOR_CAP).ifPresent(newData -> {
                newData.copyFrom(oldData);
                LOGGER.debug("[Honor] Cloned honor data: {}", oldData.getHonor());
            });
        });
    }

    /**
     * Sync honor on login
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        
        // The login sync is queued as a task on the server instead of being sent directly from the
        // event handler.
        player.func_184102_h().execute(() -> {
            HonorSyncPacket.sendTo(player);
            LOGGER.debug("[Honor] Synced honor on login for {}", player.func_200200_C_().getString());
        });
    }

    /**
     * Sync honor on respawn
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // Respawn and dimension changes send straight away, without queuing.
        HonorSyncPacket.sendTo(player);
        LOGGER.debug("[Honor] Synced honor on respawn for {}", player.func_200200_C_().getString());
    }

    /**
     * Sync honor on dimension change
     */
    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        HonorSyncPacket.sendTo(player);
    }

    /**
     * Provider for attaching honor capability
     */
    private static class Provider implements ICapabilitySerializable<INBT> {
        /**
         * Each provider owns exactly one HonorData, so every attached player gets its own honor
         * value, and the LazyOptional hands out that same instance on each lookup.
         */
        private final IHonorData instance = new HonorData();
        private final LazyOptional<IHonorData> lazy = LazyOptional.of(() -> instance);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // Returns empty until Forge has injected the capability, and for any other capability
            // requested, so callers reach the honor data only through HONOR_CAP.
            if (HonorCapability.HONOR_CAP == null)
                return LazyOptional.empty();
            return cap == HonorCapability.HONOR_CAP ? lazy.cast() : LazyOptional.empty();
        }

        @SuppressWarnings("unchecked")
        @Override
        public INBT serializeNBT() {
            // Falls back to an empty compound when the capability or its storage is unavailable or
            // writeNBT yields null; on load that compound is not an IntNBT, so readNBT ignores it
            // and the value stays 0.
            if (HonorCapability.HONOR_CAP == null || HonorCapability.HONOR_CAP.getStorage() == null)
                return new CompoundNBT();
            INBT result = HonorCapability.HONOR_CAP.getStorage().writeNBT(HonorCapability.HONOR_CAP, instance, null);
            return result != null ? result : new CompoundNBT();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void deserializeNBT(INBT nbt) {
            // Delegates to the registered storage, which only applies integer tags.
            if (HonorCapability.HONOR_CAP == null || HonorCapability.HONOR_CAP.getStorage() == null || nbt == null)
                return;
            HonorCapability.HONOR_CAP.getStorage().readNBT(HonorCapability.HONOR_CAP, instance, null, nbt);
        }
    }
}
