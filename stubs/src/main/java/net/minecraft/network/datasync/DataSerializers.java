// Stand-in for Minecraft 1.16.5: net.minecraft.network.datasync.DataSerializers.
package net.minecraft.network.datasync;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;

/**
 * Unlike the real class, this stub keeps no numeric id registry of its serializers, and it has
 * only these seven of them.
 */
public class DataSerializers {
    public static final IDataSerializer<Byte> field_187191_a = new IDataSerializer<Byte>() {
        @Override
        public void func_187160_a(PacketBuffer buffer, Byte value) {
            buffer.writeByte(value);
        }

        @Override
        public Byte func_187159_a(PacketBuffer buffer) {
            return buffer.readByte();
        }

        @Override
        public Byte func_192717_a(Byte value) {
            return value;
        }
    };
    public static final IDataSerializer<Integer> field_187192_b = new IDataSerializer<Integer>() {
        @Override
        public void func_187160_a(PacketBuffer buffer, Integer value) {
            buffer.func_150787_b(value);
        }

        @Override
        public Integer func_187159_a(PacketBuffer buffer) {
            return buffer.func_150792_a();
        }

        @Override
        public Integer func_192717_a(Integer value) {
            return value;
        }
    };
    public static final IDataSerializer<Float> field_187193_c = new IDataSerializer<Float>() {
        @Override
        public void func_187160_a(PacketBuffer buffer, Float value) {
            buffer.writeFloat(value);
        }

        @Override
        public Float func_187159_a(PacketBuffer buffer) {
            return buffer.readFloat();
        }

        @Override
        public Float func_192717_a(Float value) {
            return value;
        }
    };
    public static final IDataSerializer<String> field_187194_d = new IDataSerializer<String>() {
        @Override
        public void func_187160_a(PacketBuffer buffer, String value) {
            buffer.func_180714_a(value);
        }

        @Override
        public String func_187159_a(PacketBuffer buffer) {
            return buffer.func_150789_c(32767);
        }

        @Override
        public String func_192717_a(String value) {
            return value;
        }
    };
    public static final IDataSerializer<Boolean> field_187198_h = new IDataSerializer<Boolean>() {
        @Override
        public void func_187160_a(PacketBuffer buffer, Boolean value) {
            buffer.writeBoolean(value);
        }

        @Override
        public Boolean func_187159_a(PacketBuffer buffer) {
            return buffer.readBoolean();
        }

        @Override
        public Boolean func_192717_a(Boolean value) {
            return value;
        }
    };
    public static final IDataSerializer<BlockPos> field_187200_j = new IDataSerializer<BlockPos>() {
        @Override
        public void func_187160_a(PacketBuffer buffer, BlockPos value) {
            buffer.func_179255_a(value);
        }

        @Override
        public BlockPos func_187159_a(PacketBuffer buffer) {
            return buffer.func_179259_c();
        }

        @Override
        public BlockPos func_192717_a(BlockPos value) {
            return value;
        }
    };
    public static final IDataSerializer<CompoundNBT> field_192734_n = new IDataSerializer<CompoundNBT>() {
        @Override
        public void func_187160_a(PacketBuffer buffer, CompoundNBT value) {
            buffer.func_150786_a(value);
        }

        @Override
        public CompoundNBT func_187159_a(PacketBuffer buffer) {
            return buffer.func_150793_b();
        }

        @Override
        public CompoundNBT func_192717_a(CompoundNBT value) {
            return value.func_74737_b();
        }
    };
}
