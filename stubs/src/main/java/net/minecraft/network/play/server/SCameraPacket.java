// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SCameraPacket.
package net.minecraft.network.play.server;

import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.entity.Entity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;

/**
 * Typed by INetHandler here, with a cast when handled, whereas the game's packet is typed by its
 * client play handler interface.
 */
public class SCameraPacket implements IPacket<INetHandler> {
    public int field_179781_a;

    public SCameraPacket() {
    }

    public SCameraPacket(Entity entity) {
        this.field_179781_a = entity.func_145782_y();
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) {
        this.field_179781_a = buffer.func_150792_a();
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) {
        buffer.func_150787_b(field_179781_a);
    }

    /** handle: the client's camera entity becomes this packet's entity */
    @Override
    public void func_148833_a(INetHandler handler) {
        ((ClientPlayNetHandler) handler).handleSetCamera(this);
    }

    /** getEntity: the packet's entity in the world, or null */
    public Entity func_179780_a(World world) {
        return world.func_73045_a(this.field_179781_a);
    }
}
