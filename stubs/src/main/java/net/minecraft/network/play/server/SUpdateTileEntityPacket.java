// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SUpdateTileEntityPacket.
package net.minecraft.network.play.server;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;

public class SUpdateTileEntityPacket implements IPacket<INetHandler> {
    private BlockPos blockPos;
    private int tileEntityType;
    private CompoundNBT nbt;

    public SUpdateTileEntityPacket() {
    }

    public SUpdateTileEntityPacket(BlockPos pos, int tileEntityType, CompoundNBT compound) {
        this.blockPos = pos;
        this.tileEntityType = tileEntityType;
        this.nbt = compound;
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) {
        this.blockPos = buffer.func_179259_c();
        this.tileEntityType = buffer.readUnsignedByte();
        this.nbt = buffer.func_150793_b();
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) {
        buffer.func_179255_a(blockPos);
        buffer.writeByte((byte) tileEntityType);
        buffer.func_150786_a(nbt);
    }

    /**
     * Empty in this stub, unlike the real packet, which hands itself to the client handler.
     */
    @Override
    public void func_148833_a(INetHandler handler) {
    }

    public BlockPos func_179823_a() {
        return blockPos;
    }

    public int func_148853_f() {
        return tileEntityType;
    }

    public CompoundNBT func_148857_g() {
        return nbt;
    }
}
