// Stand-in for Minecraft 1.16.5: net.minecraft.block.DoorBlock.
package net.minecraft.block;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

public class DoorBlock extends Block {
    public static final DirectionProperty field_176520_a = HorizontalBlock.field_185512_D;
    public static final BooleanProperty field_176519_b = BooleanProperty.func_177716_a("open");
    public static final EnumProperty<DoubleBlockHalf> field_176523_O = DoublePlantBlock.field_176492_b;

    public DoorBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(field_176520_a, Direction.NORTH)
                .func_206870_a(field_176519_b, Boolean.FALSE).func_206870_a(field_176523_O, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Unlike the game's door, there is no hinge or powered property.
        builder.func_206894_a(field_176523_O, field_176520_a, field_176519_b);
    }

    /** An open door lets whoever walks into it pass; a shut one is a wall. */
    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // An open door here collides with nothing, while in the game it still collides as a thin
        // panel.
        return state.func_177229_b(field_176519_b) ? VoxelShapes.func_197880_a() : super.func_220071_b(state, world, pos, context);
    }
}
