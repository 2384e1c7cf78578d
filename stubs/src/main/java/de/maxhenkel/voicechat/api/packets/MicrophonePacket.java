// Stand-in for the voice chat mod's API: a packet of a player's microphone audio.
package de.maxhenkel.voicechat.api.packets;

public class MicrophonePacket {

    private final byte[] opusEncodedData;
    private final boolean whispering;

    public MicrophonePacket(byte[] opusEncodedData, boolean whispering) {
        this.opusEncodedData = opusEncodedData;
        this.whispering = whispering;
    }

    public boolean isWhispering() {
        return this.whispering;
    }

    public StaticSoundPacket.Builder staticSoundPacketBuilder() {
        return new StaticSoundPacket.Builder(this.opusEncodedData);
    }
}
