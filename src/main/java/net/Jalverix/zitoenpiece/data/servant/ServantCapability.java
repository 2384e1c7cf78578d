/*
 * Registers the IServantData capability, attaches a Provider holding one ServantData to every
 * player entity, and copies the servant list across PlayerEvent.Clone. The storage and the
 * Provider both hand NBT straight to ServantData, so the capability only works with that
 * implementation. INSTANCE stays null until Forge injects it after register() has run, and get and
 * onClone return early while it is null.
 */
package net.Jalverix.zitoenpiece.data.servant;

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

/**
 * Attaches IServantData to every player and carries the servants over
 * when the player entity is cloned.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ServantCapability {

    public static final ResourceLocation ID =
            new ResourceLocation("zitoenpiece", "servant_data");

    @CapabilityInject(IServantData.class)
    public static Capability<IServantData> INSTANCE = null;

    /**
     * Must run during mod setup, before any player is created. The storage casts every instance to
     * ServantData and every loaded tag to CompoundNBT, so another IServantData implementation or a
     * non-compound tag would throw ClassCastException; ServantData::new is the default factory.
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(IServantData.class,
                new Capability.IStorage<IServantData>() {
                    @Nullable
                    @Override
                    public INBT writeNBT(Capability<IServantData> cap, IServantData instance, Direction side) {
                        return ((ServantData) instance).serializeNBT();
                    }

                    @Override
                    public void readNBT(Capability<IServantData> cap, IServantData instance, Direction side, INBT nbt) {
                        ((ServantData) instance).deserializeNBT((CompoundNBT) nbt);
                    }
                }, ServantData::new);
    }

    /** Returns the entity's servant data, or null if the capability isn't ready or absent. */
    @Nullable
    public static IServantData get(Entity entity) {
        if (INSTANCE == null) return null;
        // Any entity without the capability gives null here, and that includes every non-player,
        // since attach only gives the capability to players.
        return entity.getCapability(INSTANCE).orElse(null);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(ID, new Provider());
        }
    }

    /**
     * Copies servants from the old player instance to the new one.
     * After a death the old player's capabilities are invalidated, so they
     * are revived first to make them readable.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (INSTANCE == null) return;

        // Any exception from finding or invoking the private reviveCaps method is swallowed. In
        // that case the old player's lookup below can come back empty, and then no servants are
        // copied.
        if (event.isWasDeath()) {
            try {
                Method revive = CapabilityProvider.class.getDeclaredMethod("reviveCaps");
                revive.setAccessible(true);
                revive.invoke(event.getOriginal());
            } catch (Exception ignored) {
            }
        }

        final IServantData oldData = event.getOriginal().getCapability(INSTANCE).orElse(null);
        final IServantData newData = get(event.getPlayer());
        if (oldData == null || newData == null) return;

        // Appends through the live list that getServants returns, so records are shared by
        // reference with the old data (their fields are final). Anything already in the new
        // player's list stays in front of the copied records.
        for (IServantData.ServantRecord r : oldData.getServants()) {
            newData.getServants().add(r);
        }
    }

    /* ---- Provider ---- */
    public static class Provider implements ICapabilitySerializable<CompoundNBT> {
        /**
         * Each player gets its own ServantData, and the LazyOptional always hands out this same
         * instance.
         */
        private final ServantData instance = new ServantData();
        private final LazyOptional<IServantData> optional = LazyOptional.of(() -> instance);

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // Any other capability type gets an empty optional, so this provider never answers for
            // unrelated capabilities.
            if (cap == INSTANCE) return optional.cast();
            return LazyOptional.empty();
        }

        @Override
        public CompoundNBT serializeNBT() {
            return instance.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundNBT nbt) {
            instance.deserializeNBT(nbt);
        }
    }
}
