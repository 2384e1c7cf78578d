// Stand-in for Minecraft 1.16.5: net.minecraft.world.server.ServerBossInfo.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.BossInfo;

/** A boss bar and the players who see it. */
public class ServerBossInfo extends BossInfo {
    private final List<ServerPlayerEntity> players = new ArrayList<>();
    private boolean visible = true;

    public ServerBossInfo(ITextComponent name, Color color, Overlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    public void func_186760_a(ServerPlayerEntity player) {
        if (!this.players.contains(player)) this.players.add(player);
    }

    public void func_186761_b(ServerPlayerEntity player) { this.players.remove(player); }

    public void func_201360_b() { this.players.clear(); }

    public Collection<ServerPlayerEntity> func_186757_c() { return Collections.unmodifiableList(new ArrayList<>(this.players)); }

    public boolean func_201359_g() { return this.visible; }

    public void func_186758_d(boolean visible) { this.visible = visible; }
}
