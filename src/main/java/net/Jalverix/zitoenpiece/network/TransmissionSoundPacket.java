package net.Jalverix.zitoenpiece.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.TickableSound;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/**
 * 트랜스미션 루프 사운드 시스템
 * - PLAY_TO_CLIENT 명시
 * - TickableSound 사용
 */
public class TransmissionSoundPacket {
    /**
     * This version is reported, but both acceptance predicates return true, so any client or
     * server version is accepted.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * 네트워크 채널
     *
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zitoenpiece", "transmission_sound"),
            () -> PROTOCOL_VERSION,
            clientVersion -> true,
            serverVersion -> true
    );

    /**
     * Message ids come from this counter in registration order.
     */
    private static int packetId = 0;

    /**
     * 클라이언트에서 현재 재생 중인 사운드 목록
     * 플레이어 UUID -> 사운드 인스턴스
     *
     */

    @OnlyIn(Dist.CLIENT)
    private static Map<UUID, TransmissionSound> activeSounds;

    /**
     * true = 사운드 시작, false = 사운드 정지
     *
     */
    private final boolean active;

    /**
     * 생성자 (서버 → 네트워크)
     *
     */
    public TransmissionSoundPacket(boolean active) {
        this.active = active;
    }

    /**
     * 역직렬화 생성자 (네트워크 → 객체)
     *
     */
    public TransmissionSoundPacket(PacketBuffer buffer) {
        this.active = buffer.readBoolean();
    }

    /**
     * 클라이언트 사운드 처리
     *
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(boolean active) {
        // The packet carries no player id, so it always applies to the receiving client's own
        // player.
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        if (player == null)
            return;

        // The map is created on the first packet handled.
        if (activeSounds == null) {
            activeSounds = new HashMap<>();
        }

        if (active) {
            startSound(player);
        } else {
            stopSound(player);
        }
    }

    /**
     * 사운드 시작
     */
    @OnlyIn(Dist.CLIENT)
    private static void startSound(PlayerEntity player) {
        UUID playerUUID = player.func_110124_au();

        // Any current loop for this player is stopped first, so repeated start packets never leave
        // two loops playing.
        stopSound(player);

        TransmissionSound sound = new TransmissionSound(player);
        activeSounds.put(playerUUID, sound);

        // The sound goes into the map before it starts playing, so isSoundActive reports true
        // immediately.
        Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
    }

    /**
     * 사운드 정지
     */
    @OnlyIn(Dist.CLIENT)
    private static void stopSound(PlayerEntity player) {
        // A stop that arrives before any start just returns.
        if (activeSounds == null) return;

        UUID playerUUID = player.func_110124_au();
        TransmissionSound sound = activeSounds.remove(playerUUID);

        if (sound != null) {
            sound.stopSound();
        }
    }

    /**
     * 사운드 재생 여부 확인
     *
     */
    @OnlyIn(Dist.CLIENT)
    public static boolean isSoundActive(PlayerEntity player) {
        return activeSounds != null && activeSounds.containsKey(player.func_110124_au());
    }

    /**
     * 패킷 등록
     *
     */
    public static void register() {
        // Registered for PLAY_TO_CLIENT only. The consumer returns true, which marks the packet
        // handled.
        CHANNEL.messageBuilder(TransmissionSoundPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(TransmissionSoundPacket::new)
                .encoder(TransmissionSoundPacket::toBytes)
                .consumer((packet, ctx) -> {
                    NetworkEvent.Context context = ctx.get();
                    context.enqueueWork(() -> {
                        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                                () -> handleClient(packet.active)
                        );
                    });
                    return true;
                })
                .add();
    }

    /**
     * 직렬화 (객체 → 네트워크)
     *
     */
    public void toBytes(PacketBuffer buffer) {
        buffer.writeBoolean(active);
    }

    /**
     * 클라이언트로 전송
     *
     */
    public void sendToClient(PlayerEntity player) {
        // Called with a client-side player, this sends nothing.
        if (player instanceof ServerPlayerEntity) {
            CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) player),
                    this
            );
        }
    }

    /**
     * 클라이언트 루핑 사운드 클래스
     * 플레이어 위치를 추적하며 루프 재생
     *
     */
    @OnlyIn(Dist.CLIENT)
    private static class TransmissionSound extends TickableSound {
        /**
         * Client-side looping sound that follows one player and ends when that player is gone or
         * dead.
         */
        private final PlayerEntity player;
        private boolean stopped = false;

        protected TransmissionSound(PlayerEntity player) {
            super((SoundEvent) ModSounds.TRANSMISSION.get(), SoundCategory.PLAYERS);
            this.player = player;

            this.field_147659_g = true;
            this.field_147665_h = 0;

            this.field_147662_b = 1.5f;
            this.field_147663_c = 1.0f;

            // The start position is copied from the player so the sound begins where they stand
            // before the first tick.
            this.field_147660_d = player.func_226277_ct_();
            this.field_147661_e = player.func_226278_cu_();
            this.field_147658_f = player.func_226281_cx_();

            this.field_147666_i = ISound.AttenuationType.LINEAR;
        }

        /**
         * Once stopped, or when the player is absent or dead, the sound finishes and drops the
         * player's map entry. Otherwise it moves to the player's current position.
         */
        @Override
        public void func_73660_a() {
            // 플레이어가 없거나 죽었으면 정지
            if (stopped || player == null || !player.func_70089_S()) {
                this.func_239509_o_();
                if (activeSounds != null && player != null) {
                    activeSounds.remove(player.func_110124_au(), this);
                }
                return;
            }

            // 플레이어 위치 추적
            this.field_147660_d = player.func_226277_ct_();
            this.field_147661_e = player.func_226278_cu_();
            this.field_147658_f = player.func_226281_cx_();
        }

        /**
         * Setting the flag as well as finishing directly means the next tick also takes the
         * cleanup path.
         */
        public void stopSound() {
            this.stopped = true;
            this.func_239509_o_();
        }
    }
}
