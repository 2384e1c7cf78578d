/*
 * Gives every player entity a willpower data store through Forge capabilities and carries it over
 * when the player entity is replaced. On attach, each player gets a Provider that owns one
 * WillpowerData, exposes it only under the willpower capability, and saves and loads it as NBT. On
 * clone, the earned and spent counts for all four token kinds and the unlocked talent ids are
 * copied from the old entity's data to the new entity's. On the server, the new player's full
 * state is then sent to its client.
 */
package net.Jalverix.zitoenpiece.haki.willpower;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerStatePacketFull;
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

/**
 * Event subscriber that attaches {@link WillpowerData} to every
 * player entity via the Forge capability system.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WillpowerAttacher {

    /**
     * This key names the capability entry on the player; Forge saves and loads the Provider's NBT
     * under it.
     */
    public static final ResourceLocation ID =
            new ResourceLocation("zitoenpiece", "willpower");

    @SubscribeEvent
    public static void onAttachCapabilities(
            AttachCapabilitiesEvent<Entity> event) {

        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(ID, new Provider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        PlayerEntity old    = event.getOriginal();
        PlayerEntity newPly = event.getPlayer();
        // Copying happens only when both the old and new entities expose the capability; if either
        // lacks it, the nested ifPresent calls do nothing.
        old.getCapability(WillpowerDataCapability.WILLPOWER_CAPABILITY)
           .ifPresent(oldData ->
             newPly.getCapability(
                     WillpowerDataCapability.WILLPOWER_CAPABILITY)
               .ifPresent(newData -> {
                   newData.setStatTokensEarned(oldData.getStatTokensEarned());
                   newData.setStatTokensSpent(oldData.getStatTokensSpent());
                   newData.setBossTokensEarned(oldData.getBossTokensEarned());
                   newData.setBossTokensSpent(oldData.getBossTokensSpent());
                   newData.setDorikiTokensEarned(oldData.getDorikiTokensEarned());
                   newData.setDorikiTokensSpent(oldData.getDorikiTokensSpent());
                   newData.setAwakeningTokensEarned(oldData.getAwakeningTokensEarned());
                   newData.setAwakeningTokensSpent(oldData.getAwakeningTokensSpent());
                   // Talents are added to the new data's set rather than replacing it, and the
                   // loop walks a copy of the old ids.
                   for (String t : new ArrayList<>(oldData.getUnlockedTalentIds()))
                       newData.unlockTalent(t);
               }));
        // Sync cloned data to the client immediately.
        if (newPly instanceof ServerPlayerEntity) {
            // This runs after the copy, so the packet carries the copied values.
            WillpowerDataCapability.get(newPly).ifPresent(willpower ->
                    new SyncWillpowerStatePacketFull(willpower)
                            .sendToClient((ServerPlayerEntity) newPly));
        }
    }

    public static class Provider
            implements ICapabilitySerializable<INBT> {

        private final WillpowerData backend  = new WillpowerData();
        /**
         * Hands out the one backend instance, so every lookup of this capability on the entity
         * sees the same data.
         */
        private final LazyOptional<IWillpowerData> optional =
                LazyOptional.of(() -> backend);

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(
                @Nonnull Capability<T> cap, @Nullable Direction side) {
            // Any other capability gets an empty optional, so this provider answers only for
            // willpower.
            if (cap == WillpowerDataCapability.WILLPOWER_CAPABILITY)
                return optional.cast();
            return LazyOptional.empty();
        }

        @Override
        public INBT serializeNBT() {
            return backend.serializeNBT();
        }

        @Override
        public void deserializeNBT(INBT nbt) {
            // A tag that is not a compound is ignored, and the backend keeps its current values.
            if (nbt instanceof CompoundNBT)
                backend.deserializeNBT((CompoundNBT) nbt);
        }

        public void invalidate() {
            optional.invalidate();
        }
    }
}
