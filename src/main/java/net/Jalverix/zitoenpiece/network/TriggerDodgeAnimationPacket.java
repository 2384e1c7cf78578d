package net.Jalverix.zitoenpiece.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.IntentSenseHandler;
import net.Jalverix.zitoenpiece.animations.DodgeSide;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * 서버에서 클라이언트로 회피 애니메이션 트리거 신호
 */
public class TriggerDodgeAnimationPacket {

    private final UUID playerId;

    private final int duration;

    /**
     * Holds a DodgeSide ordinal; constructors without a side default to BACKWARD.
     */
    private final int direction;

    public TriggerDodgeAnimationPacket(UUID playerId, int duration) {
        this(playerId, duration, DodgeSide.BACKWARD.ordinal());
    }

    public TriggerDodgeAnimationPacket(UUID playerId, int duration, DodgeSide direction) {
        // A null side falls back to BACKWARD.
        this(playerId, duration, direction == null ? DodgeSide.BACKWARD.ordinal() : direction.ordinal());
    }

    /**
     * The raw int is stored unchecked; its meaning is left to the client handler.
     */
    public TriggerDodgeAnimationPacket(UUID playerId, int duration, int direction) {
        this.playerId = playerId;
        this.duration = duration;
        this.direction = direction;
    }

    /**
     * The read order mirrors encode: UUID, int duration, one-byte direction.
     */
    public TriggerDodgeAnimationPacket(PacketBuffer buf) {
        this.playerId = buf.func_179253_g();
        this.duration = buf.readInt();
        // The direction travels as one signed byte, so an ordinal above 127 comes back negative
        // (200 reads as -56).
        this.direction = buf.readByte();
    }

    /**
     * 패킷 인코딩 (서버 -> 클라이언트)
     */
    public static void encode(TriggerDodgeAnimationPacket msg, PacketBuffer buf) {
        buf.func_179252_a(msg.playerId); // writeUUID
        buf.writeInt(msg.duration);
        buf.writeByte(msg.direction);
    }

    /**
     * 패킷 디코딩
     */
    public static TriggerDodgeAnimationPacket decode(PacketBuffer buf) {
        return new TriggerDodgeAnimationPacket(buf);
    }

    /**
     * 패킷 수신 처리 (클라이언트에서 실행)
     */
    public static void handle(TriggerDodgeAnimationPacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            // 클라이언트 사이드에서만 실행
            DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () -> () -> ClientHandler.handleClient(msg));
        });

        context.setPacketHandled(true);
    }

    /**
     * 클라이언트 전용 처리 클래스
     * (DistExecutor를 통해 클라이언트에서만 로드됨)
     */
    private static class ClientHandler {
        private static void handleClient(TriggerDodgeAnimationPacket msg) {
            // The ordinal is passed on as an int, not converted back to a DodgeSide.
            IntentSenseHandler.triggerClientDodgeAnimation(msg.playerId, msg.duration, msg.direction);
        }
    }
}
