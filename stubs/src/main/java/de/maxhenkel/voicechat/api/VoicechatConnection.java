// Stand-in for the voice chat mod's API: a player's voice connection.
package de.maxhenkel.voicechat.api;

public class VoicechatConnection {

    private final ServerPlayer player;
    private boolean disabled;

    public VoicechatConnection(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return this.player;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
