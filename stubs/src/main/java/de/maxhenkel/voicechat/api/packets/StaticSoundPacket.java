// Stand-in for the voice chat mod's API: a non-positional sound packet sent to a player.
package de.maxhenkel.voicechat.api.packets;

import java.util.UUID;

public class StaticSoundPacket {

    private final byte[] opusEncodedData;
    private final UUID channelId;
    private final UUID receiver;

    private StaticSoundPacket(byte[] opusEncodedData, UUID channelId, UUID receiver) {
        this.opusEncodedData = opusEncodedData;
        this.channelId = channelId;
        this.receiver = receiver;
    }

    public UUID getChannelId() {
        return this.channelId;
    }

    public UUID getReceiver() {
        return this.receiver;
    }

    public StaticSoundPacket to(UUID receiver) {
        return new StaticSoundPacket(this.opusEncodedData, this.channelId, receiver);
    }

    public static class Builder {

        private final byte[] opusEncodedData;
        private UUID channelId;

        public Builder(byte[] opusEncodedData) {
            this.opusEncodedData = opusEncodedData;
        }

        public Builder channelId(UUID channelId) {
            this.channelId = channelId;
            return this;
        }

        public StaticSoundPacket build() {
            return new StaticSoundPacket(this.opusEncodedData, this.channelId, null);
        }
    }
}
