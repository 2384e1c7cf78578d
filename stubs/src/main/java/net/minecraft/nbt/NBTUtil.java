// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.NBTUtil.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.state.Property;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;

public class NBTUtil {
    /** A UUID as an int array of four ints, most significant first. */
    public static IntArrayNBT func_240626_a_(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayNBT(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** Reads a UUID written by func_240626_a_. */
    public static UUID func_186860_b(INBT tag) {
        if (!(tag instanceof IntArrayNBT) || ((IntArrayNBT) tag).func_150302_c().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + tag);
        }
        int[] ints = ((IntArrayNBT) tag).func_150302_c();
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public static CompoundNBT func_186859_a(BlockPos pos) {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("X", pos.func_177958_n());
        tag.func_74768_a("Y", pos.func_177956_o());
        tag.func_74768_a("Z", pos.func_177952_p());
        return tag;
    }

    public static BlockPos func_186861_c(CompoundNBT tag) {
        return new BlockPos(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"));
    }

    /** A block state as a compound: "Name" (the block's registry name) and "Properties" (name to value). */
    public static CompoundNBT func_190009_a(BlockState state) {
        CompoundNBT tag = new CompoundNBT();
        ResourceLocation name = state.func_177230_c().getRegistryName();
        tag.func_74778_a("Name", name == null ? "minecraft:air" : name.toString());
        if (!state.getValues().isEmpty()) {
            CompoundNBT properties = new CompoundNBT();
            for (Map.Entry<Property<?>, Comparable<?>> entry : state.getValues().entrySet()) {
                properties.func_74778_a(entry.getKey().func_177701_a(), valueName(entry.getKey(), entry.getValue()));
            }
            tag.func_218657_a("Properties", properties);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.func_177702_a((T) value);
    }

    /** Reads a block state written by func_190009_a (air if the block is unknown). */
    public static BlockState func_190008_d(CompoundNBT tag) {
        if (!tag.func_150297_b("Name", 8)) {
            return Blocks.field_150350_a.func_176223_P();
        }
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.func_74779_i("Name")));
        if (block == null) {
            return Blocks.field_150350_a.func_176223_P();
        }
        BlockState state = block.func_176223_P();
        if (tag.func_150297_b("Properties", 10)) {
            CompoundNBT properties = tag.func_74775_l("Properties");
            for (String key : properties.func_150296_c()) {
                Property<?> property = block.func_176194_O().func_185920_a(key);
                if (property != null) {
                    state = withValue(state, property, properties.func_74779_i(key));
                }
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String valueName) {
        Optional<T> value = property.func_185929_b(valueName);
        // A value that does not parse leaves the state unchanged, without the warning the game
        // logs in that case.
        return value.isPresent() ? state.func_206870_a(property, value.get()) : state;
    }
}
