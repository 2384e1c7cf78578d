// Stand-in for the voice chat mod's API: a microphone packet arriving from a player.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

/**
 * Cannot be cancelled, unlike the voice chat API's microphone packet event.
 */
public class MicrophonePacketEvent {

    private final VoicechatServerApi voicechat;
    private final VoicechatConnection senderConnection;
    private final MicrophonePacket packet;

    public MicrophonePacketEvent(VoicechatServerApi voicechat, VoicechatConnection senderConnection, MicrophonePacket packet) {
        this.voicechat = voicechat;
        this.senderConnection = senderConnection;
        this.packet = packet;
    }

    public VoicechatServerApi getVoicechat() {
        return this.voicechat;
    }

    public VoicechatConnection getSenderConnection() {
        return this.senderConnection;
    }

    public MicrophonePacket getPacket() {
        return this.packet;
    }
}
