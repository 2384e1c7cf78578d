// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SAnimateHandPacket.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;

public class SAnimateHandPacket implements IPacket<INetHandler> {
    private int entityId;
    private int type;

    public SAnimateHandPacket() {
    }

    public SAnimateHandPacket(Entity entity, int type) {
        this.entityId = entity.func_145782_y();
        this.type = type;
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) {
        this.entityId = buffer.func_150792_a();
        this.type = buffer.readUnsignedByte();
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) {
        buffer.func_150787_b(entityId);
        buffer.writeByte(type);
    }

    /**
     * Empty in this stub, unlike the real packet, which hands itself to the client handler.
     */
    @Override
    public void func_148833_a(INetHandler handler) {
    }

    public int func_148978_c() {
        return entityId;
    }

    public int func_148977_d() {
        return type;
    }
}
