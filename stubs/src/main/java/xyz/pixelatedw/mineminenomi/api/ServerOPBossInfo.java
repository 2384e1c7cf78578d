// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.ServerOPBossInfo.
package xyz.pixelatedw.mineminenomi.api;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;

/** A boss's health bar and the players who see it. */
public class ServerOPBossInfo {
    private final Set<ServerPlayerEntity> players = new LinkedHashSet<>();
    private ITextComponent name;
    private float percent = 1.0F;
    private Object color;

    public ServerOPBossInfo(ITextComponent name) {
        this.name = name;
    }

    public void func_186739_a(ITextComponent name) {
        this.name = name;
    }

    public ITextComponent getName() {
        return this.name;
    }

    public void func_186735_a(float percent) {
        this.percent = percent;
    }

    public float getPercent() {
        return this.percent;
    }

    /** Sets the bar's colour. */
    public void func_186745_a(Object color) {
        this.color = color;
    }

    public Object getColor() {
        return this.color;
    }

    public void func_186760_a(ServerPlayerEntity player) {
        this.players.add(player);
    }

    public void func_186761_b(ServerPlayerEntity player) {
        this.players.remove(player);
    }

    public Set<ServerPlayerEntity> getPlayers() {
        return new LinkedHashSet<>(this.players);
    }
}
