/*
 * Forge capability wiring for IAwakeningStats. It holds the injected Capability handle and
 * registers a storage that routes NBT through AwakeningStats saveNBT/loadNBT. It also serves as a
 * serializable provider around a lazily created AwakeningStats. All of its NBT paths act only when
 * the instance is a concrete AwakeningStats; otherwise writing yields an empty compound and
 * reading does nothing. get returns the capability for players and null for any other entity.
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

public class AwakeningStatsCapability implements ICapabilitySerializable<CompoundNBT> {

    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "awakening_stats");

    /**
     * Stays null until Forge injects it after register() runs; getCapability compares against it,
     * so before injection no capability is ever returned.
     */
    @CapabilityInject(IAwakeningStats.class)
    public static Capability<IAwakeningStats> CAPABILITY = null;

    /**
     * The AwakeningStats is created on first resolution of this LazyOptional, not when the
     * provider is built.
     */
    private final LazyOptional<IAwakeningStats> instance = LazyOptional.of(AwakeningStats::new);

    public static void register() {
        CapabilityManager.INSTANCE.register(IAwakeningStats.class, new Capability.IStorage<IAwakeningStats>() {
            @Nullable
            @Override
            public INBT writeNBT(Capability<IAwakeningStats> capability, IAwakeningStats instance, Direction side) {
                // Writes into a new compound, which stays empty unless the instance is an
                // AwakeningStats.
                CompoundNBT tag = new CompoundNBT();
                if (instance instanceof AwakeningStats) ((AwakeningStats) instance).saveNBT(tag);
                return tag;
            }
            @Override
            public void readNBT(Capability<IAwakeningStats> capability, IAwakeningStats instance, Direction side, INBT tag) {
                // Tags that are not compounds are ignored, leaving the instance unchanged.
                if (tag instanceof CompoundNBT && instance instanceof AwakeningStats) {
                    ((AwakeningStats) instance).loadNBT((CompoundNBT) tag);
                }
            }
        }, AwakeningStats::new);
    }

    public static IAwakeningStats get(Entity entity) {
        // Non-player entities, and players lacking the capability, both give null, so callers must
        // null-check.
        if (entity instanceof PlayerEntity) {
            return entity.getCapability(CAPABILITY).orElse(null);
        }
        return null;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Matches by reference against the injected handle; any other capability, or a null handle
        // before injection, gets an empty optional.
        return cap == CAPABILITY ? instance.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        // Resolving the optional here creates the instance if it has not been used yet.
        instance.ifPresent(stats -> {
            if (stats instanceof AwakeningStats) ((AwakeningStats) stats).saveNBT(nbt);
        });
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        instance.ifPresent(stats -> {
            if (stats instanceof AwakeningStats) ((AwakeningStats) stats).loadNBT(nbt);
        });
    }
}
