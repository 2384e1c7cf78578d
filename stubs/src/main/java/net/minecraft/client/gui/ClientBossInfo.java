// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.ClientBossInfo.
package net.minecraft.client.gui;

import net.minecraft.network.play.server.SUpdateBossInfoPacket;
import net.minecraft.world.BossInfo;

/** A boss bar as the client holds it: made from the server's add packet, changed by its update packets. */
public class ClientBossInfo extends BossInfo {
    public ClientBossInfo(SUpdateBossInfoPacket packet) {
        super(packet.getId(), packet.getName(), packet.getColor(), packet.getOverlay());
        this.field_186750_c = packet.getPercent();
    }

    /** An update packet changes the part it names. */
    public void updateFromPacket(SUpdateBossInfoPacket packet) {
        switch (packet.getOperation()) {
            case UPDATE_NAME:
                this.func_186739_a(packet.getName());
                break;
            case UPDATE_PCT:
                this.func_186735_a(packet.getPercent());
                break;
            case UPDATE_STYLE:
                this.func_186745_a(packet.getColor());
                this.func_186746_a(packet.getOverlay());
                break;
            default:
                break;
        }
    }
}
