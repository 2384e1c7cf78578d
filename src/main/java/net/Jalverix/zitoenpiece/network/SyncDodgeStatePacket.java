package net.Jalverix.zitoenpiece.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.animations.DodgeAnimationState;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client-bound start or stop of a dodge animation for an entity by UUID; a direction ordinal of -1
 * means stop.
 */
public class SyncDodgeStatePacket {
    private final UUID entityId;
    private final int directionOrdinal; // -1이면 회피 종료
    private final int duration;

    /**
     * The direction must be non-null because its ordinal is read here.
     */
    public SyncDodgeStatePacket(UUID entityId, DodgeAnimationState.DodgeDirection direction, int duration) {
        this.entityId = entityId;
        this.directionOrdinal = direction.ordinal();
        this.duration = duration;
    }

    public SyncDodgeStatePacket(UUID entityId) {
        this.entityId = entityId;
        this.directionOrdinal = -1; // 회피 종료 신호
        this.duration = 0;
    }

    /**
     * The read order must match encode: UUID, direction ordinal, duration.
     */
    public SyncDodgeStatePacket(PacketBuffer buf) {
        this.entityId = buf.func_179253_g(); // readUUID
        this.directionOrdinal = buf.readInt();
        this.duration = buf.readInt();
    }

    public static void encode(SyncDodgeStatePacket msg, PacketBuffer buf) {
        buf.func_179252_a(msg.entityId); // writeUUID
        buf.writeInt(msg.directionOrdinal);
        buf.writeInt(msg.duration);
    }

    public static SyncDodgeStatePacket decode(PacketBuffer buf) {
        return new SyncDodgeStatePacket(buf);
    }

    public static void handle(SyncDodgeStatePacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            // 클라이언트에서만 실행
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handleClient(msg));
        });

        context.setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handleClient(SyncDodgeStatePacket msg) {
            Minecraft mc = Minecraft.func_71410_x();
            // With no world loaded there is nothing to animate, so the message is dropped.
            if (mc.field_71441_e == null) return;

            // Any negative ordinal stops the dodge, not only -1. Other values index
            // DodgeDirection.values(), so both sides need the same enum order and the value must
            // be below its size.
            if (msg.directionOrdinal < 0) {
                // 회피 종료
                DodgeAnimationState.stopDodge(msg.entityId);
            } else {
                // 회피 시작
                DodgeAnimationState.DodgeDirection direction = DodgeAnimationState.DodgeDirection.values()[msg.directionOrdinal];
                DodgeAnimationState.startDodge(msg.entityId, direction, msg.duration);
            }
        }
    }
}
