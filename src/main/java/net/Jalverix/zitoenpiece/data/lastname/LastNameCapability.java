/*
 * Registers the last-name capability, attaches one LastNameData to each player entity through
 * Provider, and copies the data from the old player object to the new one on clone. register must
 * run before the capability is used, since LAST_NAME_CAPABILITY stays null until Forge injects it.
 * Provider holds the instance and turns it into and out of NBT so it is saved with the player.
 */
package net.Jalverix.zitoenpiece.data.lastname;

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
public class LastNameCapability {

    @CapabilityInject(ILastNameData.class)
    public static Capability<ILastNameData> LAST_NAME_CAPABILITY = null;

    public static void register() {
        // The storage hands NBT straight to the instance's own methods and ignores anything that
        // is not a compound; LastNameData::new is the default factory.
        CapabilityManager.INSTANCE.register(ILastNameData.class,
                new Capability.IStorage<ILastNameData>() {
                    @Nullable
                    @Override
                    public INBT writeNBT(Capability<ILastNameData> capability, ILastNameData instance, Direction side) {
                        return instance.serializeNBT();
                    }

                    @Override
                    public void readNBT(Capability<ILastNameData> capability, ILastNameData instance,
                                        Direction side, INBT nbt) {
                        if (nbt instanceof CompoundNBT) {
                            instance.deserializeNBT((CompoundNBT) nbt);
                        }
                    }
                }, LastNameData::new);
    }

    /**
     * Returns null when the player lacks the capability, which every caller here checks.
     */
    public static ILastNameData get(PlayerEntity player) {
        return player.getCapability(LAST_NAME_CAPABILITY).orElse(null);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(new ResourceLocation("zitoenpiece", "player_lastname"), new Provider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        // Both player objects must have the data; if either lacks it, the new player keeps its
        // default empty, unassigned state.
        ILastNameData oldData = get(event.getOriginal());
        ILastNameData newData = get(event.getPlayer());
        if (oldData != null && newData != null) {
            newData.setLastName(oldData.getLastName());
            newData.setAssigned(oldData.isAssigned());
        }
    }
    public static class Provider implements ICapabilitySerializable<INBT> {
        /**
         * One instance per attached player; the LazyOptional wraps it so each request for this
         * capability gets the same object.
         */
        private final ILastNameData instance = new LastNameData();
        private final LazyOptional<ILastNameData> optional = LazyOptional.of(() -> instance);

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // Any other capability gets an empty optional, and the side is ignored.
            return cap == LAST_NAME_CAPABILITY ? optional.cast() : LazyOptional.empty();
        }

        @Override
        public INBT serializeNBT() {
            return instance.serializeNBT();
        }

        @Override
        public void deserializeNBT(INBT nbt) {
            if (nbt instanceof CompoundNBT) {
                instance.deserializeNBT((CompoundNBT) nbt);
            }
        }
    }
}
