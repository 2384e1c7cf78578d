/*
 * Registers a per-player disguise capability with Forge, attaches one DisguiseData to each player
 * entity, and clears that data when a player is cloned. register must run before the capability is
 * usable; until CAPABILITY is filled in by injection, get and onClone return early. Provider holds
 * the player's single DisguiseData, hands it out only for CAPABILITY, and serializes that same
 * instance.
 */
package net.Jalverix.zitoenpiece.data.disguise;

import java.lang.reflect.Method;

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
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DisguiseCapability {

    @CapabilityInject(IDisguiseData.class)
    public static Capability<IDisguiseData> CAPABILITY = null;

    public static final ResourceLocation ID =
            new ResourceLocation("zitoenpiece", "disguise_data");

    public static void register() {
        CapabilityManager.INSTANCE.register(IDisguiseData.class,
                new Capability.IStorage<IDisguiseData>() {
                    @Override
                    @Nullable
                    public INBT writeNBT(Capability<IDisguiseData> cap, IDisguiseData instance, Direction side) {
                        // The storage assumes every instance is a DisguiseData, which holds for
                        // instances made by this factory and by Provider.
                        return ((DisguiseData) instance).serializeNBT();
                    }

                    @Override
                    public void readNBT(Capability<IDisguiseData> cap, IDisguiseData instance, Direction side, INBT nbt) {
                        // Non-compound NBT is ignored, leaving the instance unchanged.
                        if (nbt instanceof CompoundNBT) {
                            ((DisguiseData) instance).deserializeNBT((CompoundNBT) nbt);
                        }
                    }
                },
                DisguiseData::new);
    }

    /** Null-safe accessor. Returns null if capability isn't loaded or entity has no data. */
    @Nullable
    public static IDisguiseData get(Entity entity) {
        if (CAPABILITY == null || entity == null) return null;
        return entity.getCapability(CAPABILITY).orElse(null);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capability here, so get returns null for other entities.
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(ID, new Provider());
        }
    }

    /** Clears the disguise on the cloned player instead of copying it. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (CAPABILITY == null) return;
        // After a death the original player's capabilities are invalidated;
        // revive them via reflection so they can still be read.
        if (event.isWasDeath()) {
            try {
                Method revive = CapabilityProvider.class.getDeclaredMethod("reviveCaps");
                revive.setAccessible(true);
                // Any reflection failure is swallowed; the original's data may then be absent and
                // the method returns at the null check.
                revive.invoke(event.getOriginal());
            } catch (Exception ignored) {}
        }
        IDisguiseData oldData = event.getOriginal().getCapability(CAPABILITY).orElse(null);
        IDisguiseData newData = event.getPlayer().getCapability(CAPABILITY).orElse(null);
        if (oldData == null || newData == null) return;
        // Both sides must have data, but the old value is never read, so the clone always starts
        // undisguised whether or not it came from a death.
        newData.setDisguise(null);
    }

    public static class Provider implements ICapabilitySerializable<CompoundNBT> {

        /**
         * One DisguiseData per provider, so each player owns its own instance, and the
         * LazyOptional wraps that same object.
         */
        private final DisguiseData instance = new DisguiseData();
        private final LazyOptional<IDisguiseData> optional = LazyOptional.of(() -> instance);

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // Any other capability gets an empty optional.
            return cap == CAPABILITY ? optional.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundNBT serializeNBT() {
            // Serialization delegates to the shared instance, so the saved state is exactly what
            // get returns and callers mutate.
            return instance.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundNBT nbt) {
            instance.deserializeNBT(nbt);
        }
    }
}
