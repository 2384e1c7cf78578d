// Stand-in for Minecraft 1.16.5: net.minecraft.block.CropsBlock.
package net.minecraft.block;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;

public class CropsBlock extends Block implements IGrowable {
    public static final IntegerProperty field_176488_a = IntegerProperty.func_177719_a("age", 0, 7);

    public CropsBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(this.func_185524_e(), Integer.valueOf(0)));
    }

    public IntegerProperty func_185524_e() {
        return field_176488_a;
    }

    public int func_185526_g() {
        return 7;
    }

    protected int func_185527_x(BlockState state) {
        return state.func_177229_b(this.func_185524_e());
    }

    public BlockState func_185528_e(int age) {
        return this.func_176223_P().func_206870_a(this.func_185524_e(), Integer.valueOf(age));
    }

    public boolean func_185525_y(BlockState state) {
        return state.func_177229_b(this.func_185524_e()) >= this.func_185526_g();
    }

    @Override
    public boolean func_176473_a(net.minecraft.world.IBlockReader world, net.minecraft.util.math.BlockPos pos, BlockState state,
            boolean isClient) {
        return !this.func_185525_y(state);
    }

    @Override
    public boolean func_180670_a(net.minecraft.world.World world, java.util.Random random, net.minecraft.util.math.BlockPos pos,
            BlockState state) {
        return true;
    }

    @Override
    public void func_225535_a_(net.minecraft.world.server.ServerWorld world, java.util.Random random,
            net.minecraft.util.math.BlockPos pos, BlockState state) {
        int age = Math.min(this.func_185526_g(), this.func_185527_x(state) + 2 + random.nextInt(4));
        world.func_180501_a(pos, this.func_185528_e(age), 2);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(field_176488_a);
    }
}
