/*
 * Stores per-player biography counters as a Forge capability and saves them to NBT. register()
 * gives the capability manager a storage that writes five int counters and one boolean flag under
 * fixed keys, and it uses BiographyData as the default factory. Each provider lazily creates one
 * BiographyData and exposes it only for CAPABILITY. Other classes read the data through get().
 * serializeNBT and deserializeNBT use the same keys and types as the storage, so tags written by
 * either path load through the other.
 */
package net.Jalverix.zitoenpiece.data.biography;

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

/**
 * Holds the Biography data for every player.
 */
public class BiographyCapability implements ICapabilitySerializable<CompoundNBT> {

    /**
     * Namespaced key for this capability; its namespace is the same as the modid in
     * BiographyEventHandler.
     */
    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "biography");

    /**
     * Forge injects the capability here once it has been registered, so the field is null until
     * register() has run.
     */
    @CapabilityInject(IBiographyData.class)
    public static Capability<IBiographyData> CAPABILITY = null;

    /**
     * The BiographyData is built on first resolve, so a provider that is never queried creates
     * nothing. getCapability and both NBT methods share this one instance.
     */
    private final LazyOptional<IBiographyData> instance = LazyOptional.of(BiographyData::new);

    /**
     * Must run during setup, before any provider is queried, because CAPABILITY is only injected
     * after this registration.
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(IBiographyData.class, new Capability.IStorage<IBiographyData>() {
            @Override
            @Nullable
            public INBT writeNBT(Capability<IBiographyData> capability, IBiographyData instance, Direction side) {
                CompoundNBT nbt = new CompoundNBT();
                nbt.func_74768_a("DuelWins",    instance.getDuelWins());
                nbt.func_74768_a("DuelLosses",  instance.getDuelLosses());
                nbt.func_74768_a("ClashLosses", instance.getClashLosses());
                nbt.func_74768_a("PlayerKills", instance.getPlayerKills());
                nbt.func_74768_a("BlackBladesForged", instance.getBlackBladesForged());
                nbt.func_74757_a("RevealedAffinity", instance.hasRevealedAffinity());
                return nbt;
            }

            @Override
            public void readNBT(Capability<IBiographyData> capability, IBiographyData instance, Direction side, INBT nbt) {
                // A tag that is not a compound is ignored and leaves the instance as it was.
                if (!(nbt instanceof CompoundNBT)) return;
                CompoundNBT tag = (CompoundNBT) nbt;
                // A missing key reads as 0 or false, so a tag that lacks a field loads that field
                // as zero.
                instance.setDuelWins(tag.func_74762_e("DuelWins"));
                instance.setDuelLosses(tag.func_74762_e("DuelLosses"));
                instance.setClashLosses(tag.func_74762_e("ClashLosses"));
                instance.setPlayerKills(tag.func_74762_e("PlayerKills"));
                instance.setBlackBladesForged(tag.func_74762_e("BlackBladesForged"));
                instance.setRevealedAffinity(tag.func_74767_n("RevealedAffinity"));
            }
        }, BiographyData::new);
    }

    @Nullable
    public static IBiographyData get(Entity entity) {
        // Non-player entities never get biography data. A player without the capability also
        // returns null, so callers must null-check.
        if (!(entity instanceof PlayerEntity)) return null;
        return entity.getCapability(CAPABILITY).orElse(null);
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional. cast() hands out the shared lazy instance
        // rather than a copy.
        return cap == CAPABILITY ? instance.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        // Keys and value types must stay identical to the storage in register() so that both save
        // paths produce the same tag.
        instance.ifPresent(data -> {
            nbt.func_74768_a("DuelWins",    data.getDuelWins());
            nbt.func_74768_a("DuelLosses",  data.getDuelLosses());
            nbt.func_74768_a("ClashLosses", data.getClashLosses());
            nbt.func_74768_a("PlayerKills", data.getPlayerKills());
            nbt.func_74768_a("BlackBladesForged", data.getBlackBladesForged());
            nbt.func_74757_a("RevealedAffinity", data.hasRevealedAffinity());
        });
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Loads into the existing instance instead of replacing it, so references already taken
        // from getCapability see the loaded values.
        instance.ifPresent(data -> {
            data.setDuelWins(nbt.func_74762_e("DuelWins"));
            data.setDuelLosses(nbt.func_74762_e("DuelLosses"));
            data.setClashLosses(nbt.func_74762_e("ClashLosses"));
            data.setPlayerKills(nbt.func_74762_e("PlayerKills"));
            data.setBlackBladesForged(nbt.func_74762_e("BlackBladesForged"));
            data.setRevealedAffinity(nbt.func_74767_n("RevealedAffinity"));
        });
    }
}
