// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.ServerPlayNetHandler, a player's play connection.
package net.minecraft.network.play;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.server.SCameraPacket;
import net.minecraft.network.play.server.SPlaySoundEffectPacket;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.network.play.server.SUpdateBossInfoPacket;
import net.minecraftforge.fml.network.NetworkConnections;

public class ServerPlayNetHandler {
    /** Every vanilla packet sent to a player's client goes to this listener; the client handles the sound, camera and boss bar ones. */
    public static BiConsumer<ServerPlayerEntity, IPacket<?>> packetListener = (player, packet) -> { };

    public final ServerPlayerEntity field_147369_b;
    private final List<IPacket<?>> sentPackets = new ArrayList<>();

    public ServerPlayNetHandler(ServerPlayerEntity player) {
        this.field_147369_b = player;
    }

    public void func_147359_a(IPacket<?> packet) {
        this.sentPackets.add(packet);
        packetListener.accept(this.field_147369_b, packet);
        if (packet instanceof SPlaySoundEffectPacket) {
            NetworkConnections.sendToClient(this.field_147369_b, () -> Minecraft.func_71410_x().func_147114_u().handleSoundEffect((SPlaySoundEffectPacket) packet));
        } else if (packet instanceof SStopSoundPacket) {
            NetworkConnections.sendToClient(this.field_147369_b, () -> Minecraft.func_71410_x().func_147114_u().handleStopSound((SStopSoundPacket) packet));
        } else if (packet instanceof SCameraPacket) {
            NetworkConnections.sendToClient(this.field_147369_b, () -> ((SCameraPacket) packet).func_148833_a(Minecraft.func_71410_x().func_147114_u()));
        } else if (packet instanceof SUpdateBossInfoPacket) {
            NetworkConnections.sendToClient(this.field_147369_b, () -> Minecraft.func_71410_x().func_147114_u().handleBossUpdate((SUpdateBossInfoPacket) packet));
        }
    }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        this.field_147369_b.func_70012_b(x, y, z, yaw, pitch);
    }

    /**
     * The client's move packet, sent when the client moved its player: the player moves there on the server as far as
     * the blocks let him, then stands exactly where his client says, facing that way, on the ground or not as it says.
     */
    public void handleMove(double x, double y, double z, float yaw, float pitch, boolean onGround) {
        ServerPlayerEntity player = this.field_147369_b;
        player.func_213315_a(net.minecraft.entity.MoverType.PLAYER, new net.minecraft.util.math.vector.Vector3d(
                x - player.func_226277_ct_(), y - player.func_226278_cu_(), z - player.func_226281_cx_()));
        player.func_70012_b(x, y, z, yaw, pitch);
        player.func_230245_c_(onGround);
    }

    public List<IPacket<?>> getSentPackets() {
        return this.sentPackets;
    }
}
