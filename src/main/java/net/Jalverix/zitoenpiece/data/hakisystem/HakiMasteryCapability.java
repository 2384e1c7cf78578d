/*
 * Wires the IHakiMasteryData capability into Forge. register() installs a storage and uses
 * HakiMasteryData as the default factory. An event handler attaches one Provider to every
 * PlayerEntity, and another copies the data from the old player object to the new one when Forge
 * clones a player. The storage and Provider both delegate to the data's own
 * serializeNBT/deserializeNBT and accept only a CompoundNBT when reading.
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

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakiMasteryCapability {
    /**
     * The key the Provider is attached under on each player; it must stay stable or saved data
     * under the old key will not be matched.
     */
    private static final ResourceLocation CAP_KEY =
            new ResourceLocation("zitoenpiece", "haki_mastery");

    @CapabilityInject(IHakiMasteryData.class)
    public static Capability<IHakiMasteryData> HAKI_MASTERY_CAPABILITY = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(
                IHakiMasteryData.class,
                new Capability.IStorage<IHakiMasteryData>() {
                    @Nullable
                    @Override
                    public INBT writeNBT(
                            Capability<IHakiMasteryData> capability,
                            IHakiMasteryData instance,
                            Direction side) {
                        return instance.serializeNBT();
                    }

                    @Override
                    public void readNBT(
                            Capability<IHakiMasteryData> capability,
                            IHakiMasteryData instance,
                            Direction side,
                            INBT nbt) {
                        if (nbt instanceof CompoundNBT) {
                            instance.deserializeNBT((CompoundNBT) nbt);
                        }
                    }
                },
                HakiMasteryData::new
        );
    }

    public static IHakiMasteryData get(PlayerEntity player) {
        // Before the capability has been injected, logs a warning and returns null rather than
        // passing null to getCapability.
        if (HAKI_MASTERY_CAPABILITY == null) {
            System.out.println("[HakiMastery] WARNING: HAKI_MASTERY_CAPABILITY is null!");
            return null;
        }
        return player.getCapability(HAKI_MASTERY_CAPABILITY).orElse(null);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the data; other entities never carry this capability.
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(CAP_KEY, new Provider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        IHakiMasteryData oldData = get(event.getOriginal());
        IHakiMasteryData newData = get(event.getPlayer());
        if (oldData != null && newData != null) {
            // Copies by round-tripping through NBT, so the new player gets its own instance rather
            // than sharing the old one; if either side lacks the capability, nothing is copied.
            newData.deserializeNBT(oldData.serializeNBT());
        }
    }

    public static class Provider implements ICapabilitySerializable<INBT> {
        /**
         * One HakiMasteryData per attached player, created with the provider and handed out
         * through the optional below.
         */
        private final IHakiMasteryData instance = new HakiMasteryData();
        private final LazyOptional<IHakiMasteryData> optional = LazyOptional.of(() -> instance);

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            return cap == HAKI_MASTERY_CAPABILITY ? optional.cast() : LazyOptional.empty();
        }

        @Override
        public INBT serializeNBT() {
            return instance.serializeNBT();
        }

        @Override
        public void deserializeNBT(INBT nbt) {
            // Non-compound tags are ignored, leaving the freshly created data unchanged.
            if (nbt instanceof CompoundNBT) {
                instance.deserializeNBT((CompoundNBT) nbt);
            }
        }
    }
}
