// Stand-in for Minecraft 1.16.5: net.minecraft.world.server.ServerBossInfo.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SUpdateBossInfoPacket;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.BossInfo;

/** A boss bar and the players who see it: each is sent the bar when added, and each change of it while visible. */
public class ServerBossInfo extends BossInfo {
    private final List<ServerPlayerEntity> players = new ArrayList<>();
    private boolean visible = true;

    public ServerBossInfo(ITextComponent name, Color color, Overlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    @Override
    public void func_186735_a(float percent) {
        if (percent != this.field_186750_c) {
            super.func_186735_a(percent);
            this.broadcast(SUpdateBossInfoPacket.Operation.UPDATE_PCT);
        }
    }

    @Override
    public void func_186745_a(Color color) {
        if (color != this.field_186751_d) {
            super.func_186745_a(color);
            this.broadcast(SUpdateBossInfoPacket.Operation.UPDATE_STYLE);
        }
    }

    @Override
    public void func_186739_a(ITextComponent name) {
        if (!Objects.equals(name, this.field_186749_b)) {
            super.func_186739_a(name);
            this.broadcast(SUpdateBossInfoPacket.Operation.UPDATE_NAME);
        }
    }

    private void broadcast(SUpdateBossInfoPacket.Operation operation) {
        if (this.visible) {
            SUpdateBossInfoPacket packet = new SUpdateBossInfoPacket(operation, this);
            for (ServerPlayerEntity player : this.players) player.field_71135_a.func_147359_a(packet);
        }
    }

    public void func_186760_a(ServerPlayerEntity player) {
        if (!this.players.contains(player)) {
            this.players.add(player);
            if (this.visible) player.field_71135_a.func_147359_a(new SUpdateBossInfoPacket(SUpdateBossInfoPacket.Operation.ADD, this));
        }
    }

    public void func_186761_b(ServerPlayerEntity player) {
        if (this.players.remove(player) && this.visible) {
            player.field_71135_a.func_147359_a(new SUpdateBossInfoPacket(SUpdateBossInfoPacket.Operation.REMOVE, this));
        }
    }

    /**
     * Drops every player without sending any a REMOVE packet, unlike the game, which removes them
     * one by one so each client is told.
     */
    public void func_201360_b() { this.players.clear(); }

    public Collection<ServerPlayerEntity> func_186757_c() { return Collections.unmodifiableList(new ArrayList<>(this.players)); }

    public boolean func_201359_g() { return this.visible; }

    /**
     * Only sets the flag, while the game, on a change, also sends each player an ADD or REMOVE
     * packet.
     */
    public void func_186758_d(boolean visible) { this.visible = visible; }
}
