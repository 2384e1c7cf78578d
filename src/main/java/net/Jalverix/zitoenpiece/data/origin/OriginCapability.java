/*
 * Registers a per-player capability holding origin data, backed by OriginData, and attaches it to
 * players. register must run first so CapabilityManager knows the type. Once ORIGIN_CAPABILITY is
 * injected, every PlayerEntity gets a Provider when capabilities attach, and get looks the data up
 * through it. When a player is cloned, the old player's data is copied into the new one by
 * serializing it to NBT and deserializing it.
 */
package net.Jalverix.zitoenpiece.data.origin;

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

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class OriginCapability {

    private static final ResourceLocation CAP_KEY = new ResourceLocation("zitoenpiece", "origin_data");

    /**
     * Stays null until Forge injects it after register has run; get and onPlayerClone both return
     * early while it is null.
     */
    @CapabilityInject(IOriginData.class)
    public static Capability<IOriginData> ORIGIN_CAPABILITY = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(
                IOriginData.class,
                new Capability.IStorage<IOriginData>() {
                    @Override
                    @Nullable
                    public INBT writeNBT(Capability<IOriginData> capability, IOriginData instance, Direction side) {
                        return instance.serializeNBT();
                    }

                    @Override
                    public void readNBT(Capability<IOriginData> capability, IOriginData instance, Direction side, INBT nbt) {
                        // Anything other than a compound tag is ignored, leaving the instance as
                        // it was.
                        if (nbt instanceof CompoundNBT) {
                            instance.deserializeNBT((CompoundNBT) nbt);
                        }
                    }
                },
                OriginData::new
        );
    }

    @Nullable
    public static IOriginData get(PlayerEntity player) {
        if (player == null) return null;
        // Returns null rather than throwing, so callers must null-check; a player lacking the
        // capability also yields null through orElse.
        if (ORIGIN_CAPABILITY == null) {
            System.err.println("[JalverixPiece] WARNING: ORIGIN_CAPABILITY is null! Did you forget to call register()?");
            return null;
        }
        return player.getCapability(ORIGIN_CAPABILITY).orElse(null);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Every player entity, including each new one created on clone, receives its own fresh
        // Provider and OriginData.
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(CAP_KEY, new Provider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        if (ORIGIN_CAPABILITY == null) return;
        IOriginData oldData = get(event.getOriginal());
        IOriginData newData = get(event.getPlayer());
        if (oldData != null && newData != null) {
            // Copying goes through serializeNBT and deserializeNBT, so only the name and spawn
            // position carry over, and a null name or position on the old player becomes null on
            // the new one.
            newData.deserializeNBT(oldData.serializeNBT());
        }
    }

    public static class Provider implements ICapabilitySerializable<INBT> {
        private final IOriginData instance = new OriginData();
        /**
         * One LazyOptional wraps this provider's single instance, so every lookup on the same
         * player returns the same OriginData.
         */
        private final LazyOptional<IOriginData> optional = LazyOptional.of(() -> instance);

        @Override
        @Nonnull
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // Capabilities are compared by identity; any other capability yields an empty
            // optional.
            if (cap == ORIGIN_CAPABILITY) {
                return optional.cast();
            }
            return LazyOptional.empty();
        }

        @Override
        public INBT serializeNBT() {
            return instance.serializeNBT();
        }

        public void deserializeNBT(INBT nbt) {
            if (nbt instanceof CompoundNBT) {
                instance.deserializeNBT((CompoundNBT) nbt);
            }
        }
    }
}
