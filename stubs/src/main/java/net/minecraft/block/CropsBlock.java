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

    /**
     * A random tick grows the crop one stage when the light is bright enough: on farmland one time in 13, elsewhere one
     * in 26, unless Forge's crop event decides otherwise.
     */
    @Override
    public void func_225542_b_(BlockState state, net.minecraft.world.server.ServerWorld world, net.minecraft.util.math.BlockPos pos,
            java.util.Random random) {
        int age = this.func_185527_x(state);
        if (age >= this.func_185526_g() || world.func_226659_b_(pos, 0) < 9) return;
        // Growth speed is 2 with farmland directly below and 1 otherwise, unlike Minecraft, which
        // weighs dry and moist farmland across the 3x3 area below and lowers the speed when the
        // same crop stands next to it.
        float chance = world.func_180495_p(pos.func_177977_b()).func_203425_a(Blocks.field_150458_ak) ? 2.0F : 1.0F;
        if (net.minecraftforge.common.ForgeHooks.onCropsGrowPre(world, pos, state, random.nextInt((int) (25.0F / chance) + 1) == 0)) {
            world.func_180501_a(pos, this.func_185528_e(age + 1), 2);
            net.minecraftforge.common.ForgeHooks.onCropsGrowPost(world, pos, state);
        }
    }

    /** The wheat's loot, plainly: its seeds, and the wheat itself once ripe. */
    @Override
    public java.util.List<net.minecraft.item.ItemStack> func_220076_a(BlockState state, net.minecraft.loot.LootContext.Builder builder) {
        // Minecraft's crops have no such override and take their drops from the loot table.
        java.util.List<net.minecraft.item.ItemStack> drops = new java.util.ArrayList<>(super.func_220076_a(state, builder));
        if (this.func_185525_y(state)) drops.add(0, new net.minecraft.item.ItemStack(net.minecraft.item.Items.field_151015_O));
        return drops;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(field_176488_a);
    }
}
