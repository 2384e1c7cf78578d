// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncProjectileExtrasPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability;

public class SSyncProjectileExtrasPacket {
    private int entityId;
    private CompoundNBT data;

    public SSyncProjectileExtrasPacket() {
    }

    public SSyncProjectileExtrasPacket(Entity projectile) {
        this.entityId = projectile.func_145782_y();
        this.data = CapabilitySyncHelper.write(ProjectileExtrasCapability.INSTANCE, ProjectileExtrasCapability.get(projectile));
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_150787_b(this.entityId);
        buffer.func_150786_a(this.data);
    }

    public static SSyncProjectileExtrasPacket decode(PacketBuffer buffer) {
        SSyncProjectileExtrasPacket msg = new SSyncProjectileExtrasPacket();
        msg.entityId = buffer.func_150792_a();
        msg.data = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SSyncProjectileExtrasPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CapabilitySyncHelper.apply(message.entityId, ProjectileExtrasCapability.INSTANCE, message.data));
        ctx.get().setPacketHandled(true);
    }
}
