// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.overlay.BossOverlayGui.
package net.minecraft.client.gui.overlay;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.ClientBossInfo;
import net.minecraft.network.play.server.SUpdateBossInfoPacket;

/** The boss bars a client holds, in the order they came, as the server's boss packets add, change and remove them. */
public class BossOverlayGui {
    private final Map<UUID, ClientBossInfo> bars = new LinkedHashMap<>();

    /** The client's play handler hands it each boss packet. */
    public void update(SUpdateBossInfoPacket packet) {
        if (packet.getOperation() == SUpdateBossInfoPacket.Operation.ADD) {
            this.bars.put(packet.getId(), new ClientBossInfo(packet));
        } else if (packet.getOperation() == SUpdateBossInfoPacket.Operation.REMOVE) {
            this.bars.remove(packet.getId());
        } else if (this.bars.containsKey(packet.getId())) {
            this.bars.get(packet.getId()).updateFromPacket(packet);
        }
    }

    /** The bars held, as the overlay draws them one under another. */
    public Collection<ClientBossInfo> getBars() {
        return this.bars.values();
    }
}
