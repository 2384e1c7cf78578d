/*
 * Attaches one serializable IRivalData to every PlayerEntity and gives static access to it.
 * register() hands Forge the Storage and a RivalData factory, after which Forge fills CAPABILITY.
 * attachCapability then gives each player a Provider holding its own RivalData, and get() reads
 * that data back through CAPABILITY. Both Provider and Storage save and load only RivalData
 * instances, through its save and load methods.
 */
package net.Jalverix.zitoenpiece.notorious;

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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Capability implementation for player rival data.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RivalCapability {
    
    /**
     * Stays null until Forge injects it after register(); before that, get() and
     * Provider.getCapability cannot match it.
     */
    @CapabilityInject(IRivalData.class)
    public static Capability<IRivalData> CAPABILITY = null;
    
    private static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "rival_data");

    public static void register() {
        CapabilityManager.INSTANCE.register(IRivalData.class, new Storage(), RivalData::new);
    }

    @Nullable
    public static IRivalData get(PlayerEntity player) {
        // Returns null rather than throwing when the player carries no rival data, so callers must
        // check the result.
        return player.getCapability(CAPABILITY).orElse(null);
    }

    @SubscribeEvent
    public static void attachCapability(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            // Each call builds a fresh Provider under the same ID key, so no two players share one
            // RivalData.
            event.addCapability(ID, new Provider());
        }
    }

    private static class Provider implements ICapabilitySerializable<CompoundNBT> {
        /**
         * The RivalData is created on first resolve; serializeNBT and deserializeNBT resolve it
         * too, so saving a player always creates its data.
         */
        private final LazyOptional<IRivalData> instance = LazyOptional.of(RivalData::new);

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // A reference comparison is enough because Forge hands out one Capability object per
            // injected type.
            if (cap == CAPABILITY) {
                return instance.cast();
            }
            return LazyOptional.empty();
        }

        @Override
        public CompoundNBT serializeNBT() {
            IRivalData data = instance.orElse(null);
            // Any other IRivalData implementation saves as an empty compound, and deserializeNBT
            // skips it.
            if (data instanceof RivalData) {
                return ((RivalData) data).save();
            }
            return new CompoundNBT();
        }

        @Override
        public void deserializeNBT(CompoundNBT nbt) {
            IRivalData data = instance.orElse(null);
            if (data instanceof RivalData) {
                ((RivalData) data).load(nbt);
            }
        }
    }

    private static class Storage implements Capability.IStorage<IRivalData> {
        @Nullable
        @Override
        public INBT writeNBT(Capability<IRivalData> capability, IRivalData instance, Direction side) {
            if (instance instanceof RivalData) {
                return ((RivalData) instance).save();
            }
            return new CompoundNBT();
        }

        @Override
        public void readNBT(Capability<IRivalData> capability, IRivalData instance, Direction side, INBT nbt) {
            // A tag of any other type, or a non-RivalData instance, is ignored and leaves the
            // instance unchanged.
            if (instance instanceof RivalData && nbt instanceof CompoundNBT) {
                ((RivalData) instance).load((CompoundNBT) nbt);
            }
        }
    }
}
