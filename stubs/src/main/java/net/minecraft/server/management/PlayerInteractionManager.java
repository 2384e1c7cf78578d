// Stand-in for Minecraft 1.16.5: net.minecraft.server.management.PlayerInteractionManager.
package net.minecraft.server.management;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;

public class PlayerInteractionManager {
    public ServerWorld field_73092_a;
    public ServerPlayerEntity field_73090_b;
    private GameType gameType = GameType.SURVIVAL;

    public PlayerInteractionManager(ServerWorld world) {
        this.field_73092_a = world;
    }

    public GameType func_73081_b() { return this.gameType; }

    public void func_73076_a(GameType type) {
        this.gameType = type;
        if (this.field_73090_b != null) {
            this.field_73090_b.field_71075_bZ.field_75098_d = type == GameType.CREATIVE;
            this.field_73090_b.field_71075_bZ.field_75101_c = type == GameType.CREATIVE || type == GameType.SPECTATOR;
            this.field_73090_b.field_71075_bZ.field_75102_a = type == GameType.CREATIVE;
        }
    }

    public boolean func_73083_d() { return this.gameType == GameType.CREATIVE; }
}
