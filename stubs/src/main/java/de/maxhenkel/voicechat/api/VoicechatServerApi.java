// Stand-in for the voice chat mod's API: the server side: connections by player and the sound packets sent to them.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VoicechatServerApi {

    private final Map<UUID, VoicechatConnection> connections = new HashMap<>();
    private final List<StaticSoundPacket> sent = new ArrayList<>();

    public VoicechatConnection connect(UUID player) {
        return this.connections.computeIfAbsent(player, id -> new VoicechatConnection(new ServerPlayer(id)));
    }

    public void disconnect(UUID player) {
        this.connections.remove(player);
    }

    public VoicechatConnection getConnectionOf(UUID player) {
        return this.connections.get(player);
    }

    public void sendStaticSoundPacketTo(VoicechatConnection connection, StaticSoundPacket packet) {
        // Only records the packet, addressed to the connection's player; the voice chat server
        // sends it.
        this.sent.add(packet.to(connection.getPlayer().getUuid()));
    }

    public List<StaticSoundPacket> getSentPackets() {
        return this.sent;
    }
}
