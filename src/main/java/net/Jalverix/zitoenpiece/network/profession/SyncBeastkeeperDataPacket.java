/*
 * Copies a player's beastkeeper data from the server to the client as a single NBT compound. The
 * server builds the packet from the data's written snapshot and encode writes that compound. On
 * arrival, the buffer constructor reads it back, and handle queues handleClient on the client's
 * main thread to load it into the local player's capability.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SyncBeastkeeperDataPacket {

    private final CompoundNBT data;

    public SyncBeastkeeperDataPacket(IBeastkeeperData bkData) {
        this.data = bkData.write();
    }

    public SyncBeastkeeperDataPacket(PacketBuffer buf) {
        this.data = buf.func_150793_b();
    }

    // 将 handleClient 放在 @OnlyIn(CLIENT) 里，服务端永远不会加载这段代码
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncBeastkeeperDataPacket msg) {
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        // Returns quietly if there is no local player yet, or if the player has no beastkeeper
        // capability, and the update is dropped.
        if (player == null) return;

        IBeastkeeperData bkData = BeastkeeperDataCapability.get(player);
        if (bkData == null) return;

        bkData.read(msg.data);
    }

    public void encode(PacketBuffer buf) {
        buf.func_150786_a(data);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> handleClient(this)
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
