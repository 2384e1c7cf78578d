/*
 * Carries a player's whole Haki mastery data to the client as one NBT compound. The server-side
 * constructor serializes IHakiMasteryData when the packet is built. encode and toBytes write that
 * compound, and decode or the buffer constructor reads it back. On the client, handle queues work
 * that deserializes the compound into the player's mastery capability and clears its dirty flag,
 * printing the hardening tier before and after.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SyncHakiMasteryPacket {
    private final CompoundNBT data;

    public SyncHakiMasteryPacket(IHakiMasteryData masteryData) {
        this.data = masteryData.serializeNBT();
    }

    public SyncHakiMasteryPacket(PacketBuffer buf) {
        this.data = buf.func_150793_b();
    }

    /**
     * encode and toBytes write the same single compound, so either can serve as the channel's
     * encoder.
     */
    public static void encode(SyncHakiMasteryPacket packet, PacketBuffer buf) {
        buf.func_150786_a(packet.data);
    }

    public static SyncHakiMasteryPacket decode(PacketBuffer buf) {
        return new SyncHakiMasteryPacket(buf);
    }

    public void toBytes(PacketBuffer buf) {
        buf.func_150786_a(this.data);
    }

    /**
     * Runs the update on the main thread, and only on the client, so ClientHandler's client-only
     * references are not touched on a server.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientHandler.handleClient(this.data)
            )
        );
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handleClient(CompoundNBT data) {
            System.out.println("[HakiMastery] Received SyncHakiMasteryPacket on client");

            PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
            if (player != null) {
                IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
                if (masteryData != null) {
                    System.out.println("[HakiMastery] Before deserialize - Hardening tier: " + masteryData.getHardeningTier());
                    // Replaces the client's mastery state with the server's serialized state.
                    masteryData.deserializeNBT(data);
                    // Cleared after deserializing so that state just copied from the packet is not
                    // flagged as a local change.
                    masteryData.setDirty(false);
                    System.out.println("[HakiMastery] After deserialize - Hardening tier: " + masteryData.getHardeningTier());
                } else {
                    System.out.println("[HakiMastery] ERROR: masteryData is NULL on client!");
                }
            } else {
                System.out.println("[HakiMastery] ERROR: player is NULL on client!");
            }
        }
    }
}
