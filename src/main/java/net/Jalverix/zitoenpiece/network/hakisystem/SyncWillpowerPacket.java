/*
 * Copies eight willpower token counters (earned and spent for stat, boss, doriki and awakening
 * tokens) from the server to the client player's willpower capability. They travel as eight ints
 * in a fixed order, 32 bytes in total, and are set on the client main thread through the
 * capability setters. Peak pool and talents are not touched here.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SyncWillpowerPacket {

    private final int statTokensEarned;
    private final int statTokensSpent;
    private final int bossTokensEarned;
    private final int bossTokensSpent;
    private final int dorikiTokensEarned;
    private final int dorikiTokensSpent;
    private final int awakeningTokensEarned;
    private final int awakeningTokensSpent;

    /**
     * The counters are taken as plain ints rather than from a capability, so the caller decides
     * what goes out. The parameter order is also the wire order.
     */
    public SyncWillpowerPacket(int statTokensEarned, int statTokensSpent, int bossTokensEarned, int bossTokensSpent, int dorikiTokensEarned, int dorikiTokensSpent, int awakeningTokensEarned, int awakeningTokensSpent) {
        this.statTokensEarned  = statTokensEarned;
        this.statTokensSpent   = statTokensSpent;
        this.bossTokensEarned  = bossTokensEarned;
        this.bossTokensSpent   = bossTokensSpent;
        this.dorikiTokensEarned = dorikiTokensEarned;
        this.dorikiTokensSpent  = dorikiTokensSpent;
        this.awakeningTokensEarned = awakeningTokensEarned;
        this.awakeningTokensSpent  = awakeningTokensSpent;
    }

    public SyncWillpowerPacket(PacketBuffer buf) {
        
        // Each earned/spent pair must be read in encode's order. Swapping two lines would silently
        // swap values: earned 5 and spent 2 would arrive as earned 2 and spent 5.
        this.statTokensEarned  = buf.readInt();
        this.statTokensSpent   = buf.readInt();
        this.bossTokensEarned  = buf.readInt();
        this.bossTokensSpent   = buf.readInt();
        this.dorikiTokensEarned = buf.readInt();
        this.dorikiTokensSpent  = buf.readInt();
        this.awakeningTokensEarned = buf.readInt();
        this.awakeningTokensSpent  = buf.readInt();
    }

    public static void encode(SyncWillpowerPacket msg, PacketBuffer buf) {
        
        buf.writeInt(msg.statTokensEarned);
        buf.writeInt(msg.statTokensSpent);
        buf.writeInt(msg.bossTokensEarned);
        buf.writeInt(msg.bossTokensSpent);
        buf.writeInt(msg.dorikiTokensEarned);
        buf.writeInt(msg.dorikiTokensSpent);
        buf.writeInt(msg.awakeningTokensEarned);
        buf.writeInt(msg.awakeningTokensSpent);
    }

    /**
     * The setters run on the client main thread and only on the client dist. The packet is marked
     * handled on both sides.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientHandler.handleClient(this)
        ));
        context.setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handleClient(SyncWillpowerPacket msg) {
            Minecraft mc = Minecraft.func_71410_x();
            // If mc.field_71439_g is null, the counters are dropped rather than queued for later.
            if (mc.field_71439_g == null) return;

            // ifPresent skips the update without error when the capability is not attached.
            mc.field_71439_g.getCapability(WillpowerDataCapability.WILLPOWER_CAPABILITY)
                    .ifPresent(wp -> {
                        wp.setStatTokensEarned(msg.statTokensEarned);
                        wp.setStatTokensSpent(msg.statTokensSpent);
                        wp.setBossTokensEarned(msg.bossTokensEarned);
                        wp.setBossTokensSpent(msg.bossTokensSpent);
                        wp.setDorikiTokensEarned(msg.dorikiTokensEarned);
                        wp.setDorikiTokensSpent(msg.dorikiTokensSpent);
                        wp.setAwakeningTokensEarned(msg.awakeningTokensEarned);
                        wp.setAwakeningTokensSpent(msg.awakeningTokensSpent);
                    });
        }
    }
}
