package net.Jalverix.zitoenpiece.data.disguise;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.disguise.SDisguiseSyncPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Server-side disguise mutation. Sets the capability value and pushes the new state to
 * the target player's self + every tracking client via SDisguiseSyncPacket. Pass a null
 * resource to clear.
 */
public final class DisguiseHelper {

    private DisguiseHelper() {}

    /** Set or clear the disguise of {@code player}. Pass {@code null} entityId to clear. */
    public static void set(ServerPlayerEntity player, @Nullable ResourceLocation entityId) {
        IDisguiseData data = DisguiseCapability.get(player);
        // A player without the capability gets no change and no packet.
        if (data == null) return;
        data.setDisguise(entityId);
        // The capability is updated before sending, so the packet carries the same value the
        // server now holds.
        broadcast(player, entityId);
    }

    /** Clear the disguise of {@code player}. */
    public static void clear(ServerPlayerEntity player) {
        set(player, null);
    }

    /** Force-sync the current disguise state to the player and every tracking client. */
    public static void syncTo(ServerPlayerEntity player) {
        // Resends the stored value without changing it.
        IDisguiseData data = DisguiseCapability.get(player);
        if (data == null) return;
        broadcast(player, data.getDisguise());
    }

    private static void broadcast(ServerPlayerEntity player, @Nullable ResourceLocation entityId) {
        SDisguiseSyncPacket pkt = new SDisguiseSyncPacket(
                player.func_110124_au(),
                entityId == null ? "" : entityId.toString());
        ModNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), pkt);
    }
}
