/*
 * Registers Forge event handlers that attach profession and beastkeeper capabilities to each
 * player entity, carry both over when the player entity is recreated, and push profession data to
 * clients. Attaching happens once per entity. The clone handler then copies state by serializing
 * the old entity's data to NBT and loading it into the new one. Login, respawn and dimension
 * change each send players their own profession data, while start-tracking sends the tracked
 * player's data to the watcher.
 */
package net.Jalverix.zitoenpiece.data.profession;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataProvider;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataProvider;
import net.Jalverix.zitoenpiece.data.profession.network.SSyncProfessionDataPacket;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Attaches the Profession and Beastkeeper capabilities, copies them on clone,
 * and syncs profession data from server to client.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ProfessionEvents {

    /**
     * Key for the beastkeeper capability; it must differ from ProfessionDataProvider.ID because
     * both are added to the same entity in onAttachCapabilities.
     */
    private static final ResourceLocation BEASTKEEPER_CAP_ID =
            new ResourceLocation("zitoenpiece", "beastkeeper_data");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capabilities; other entities also reach this handler and are
        // skipped, so capability lookups on non-player entities find nothing.
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(ProfessionDataProvider.ID, new ProfessionDataProvider());
            event.addCapability(BEASTKEEPER_CAP_ID, new BeastkeeperDataProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // Copy profession data
        LazyOptional<IProfessionData> oldCap = ProfessionDataCapability.get(oldPlayer);
        LazyOptional<IProfessionData> newCap = ProfessionDataCapability.get(newPlayer);
        // The copy runs only when both the old and new entity expose the capability; if either is
        // absent, nothing is copied and the new player keeps default data. There is no check on
        // whether the clone came from a death, so the copy happens for every clone.
        oldCap.ifPresent(oldData -> newCap.ifPresent(newData -> {
            // The data moves as an NBT compound, so anything saveNBT leaves out is not carried to
            // the new entity.
            CompoundNBT nbt = oldData.saveNBT();
            newData.loadNBT(nbt);
        }));

        // Copy beastkeeper data
        LazyOptional<IBeastkeeperData> oldBkCap =
                oldPlayer.getCapability(BeastkeeperDataCapability.INSTANCE);
        LazyOptional<IBeastkeeperData> newBkCap =
                newPlayer.getCapability(BeastkeeperDataCapability.INSTANCE);
        oldBkCap.ifPresent(oldBkData -> newBkCap.ifPresent(newBkData -> {
            // Beastkeeper data uses its own write/read pair instead of saveNBT/loadNBT, under the
            // same rule that only what is written survives the clone.
            CompoundNBT nbt = oldBkData.write();
            newBkData.read(nbt);
        }));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The instanceof check guards the cast, since sendTo takes a ServerPlayerEntity.
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
            ProfessionDataCapability.get(player).ifPresent(data ->
                    SSyncProfessionDataPacket.sendTo(player, data));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // After respawn, the client is sent the data that onPlayerClone copied onto the new
        // entity.
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
            ProfessionDataCapability.get(player).ifPresent(data ->
                    SSyncProfessionDataPacket.sendTo(player, data));
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
            ProfessionDataCapability.get(player).ifPresent(data ->
                    SSyncProfessionDataPacket.sendTo(player, data));
        }
    }

    /**
     * Sync this player's data to anyone who starts tracking them, so nearby
     * clients know the tracked player's profession.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Both checks are needed: the tracked target may be any entity and only player targets
        // carry profession data, while the tracker must be a server player to receive the packet.
        if (event.getTarget() instanceof ServerPlayerEntity
                && event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity target = (ServerPlayerEntity) event.getTarget();
            ServerPlayerEntity tracker = (ServerPlayerEntity) event.getPlayer();
            // The three-argument sendTo delivers the target's data to the tracker, not to the
            // target itself.
            ProfessionDataCapability.get(target).ifPresent(data ->
                    SSyncProfessionDataPacket.sendTo(tracker, target, data));
        }
    }
}
