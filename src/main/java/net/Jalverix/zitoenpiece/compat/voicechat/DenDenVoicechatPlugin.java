/*
 * Relays microphone audio to players in an active Den Den call through the voice chat API. The
 * plugin registers one microphone listener. For each packet it drops whispers and missing or
 * disabled connections, then asks CallManager which players should hear the speaker. Each enabled
 * target is sent one static sound packet built from the speaker's audio.
 */
package net.Jalverix.zitoenpiece.compat.voicechat;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.denden.calls.CallManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

@ForgeVoicechatPlugin
public class DenDenVoicechatPlugin implements VoicechatPlugin {

    @Override
    public String getPluginId() {
        return "zitoenpiece";
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophone);
    }

    private void onMicrophone(MicrophonePacketEvent event) {
        MicrophonePacket mic = event.getPacket();
        // Whispered packets are ignored, so whispering never reaches call partners.
        if (mic.isWhispering()) return;

        VoicechatServerApi api = event.getVoicechat();
        if (api == null) return;

        VoicechatConnection senderConn = event.getSenderConnection();
        if (senderConn == null || senderConn.isDisabled()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        UUID speakerUuid = senderConn.getPlayer().getUuid();
        List<ServerPlayerEntity> targets = CallManager.getVoiceTargets(server, speakerUuid);
        if (targets.isEmpty()) return;

        // Built once and reused for every target; using the speaker's UUID as the channel id keeps
        // each speaker's audio on its own channel at the receiving end.
        StaticSoundPacket outgoing =
                mic.staticSoundPacketBuilder().channelId(speakerUuid).build();

        for (ServerPlayerEntity target : targets) {
            VoicechatConnection conn = api.getConnectionOf(target.func_110124_au());
            // Targets without a voice chat connection, or who have voice chat disabled, are
            // skipped silently while the rest still receive the packet.
            if (conn != null && !conn.isDisabled()) {
                api.sendStaticSoundPacketTo(conn, outgoing);
            }
        }
    }
}
