/*
 * Provides a door block whose block entity exists only on its lower half and which does not open
 * when a player uses it; getBlockEntity lets callers reach that entity from either half.
 */
package net.Jalverix.zitoenpiece.blocks;

import net.Jalverix.zitoenpiece.tileentities.CellDoorBlockEntity;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.BlockState;
import net.minecraft.block.DoorBlock;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

public class CellDoorBlock extends DoorBlock {

    public CellDoorBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    public CellDoorBlock() {
        // The no-argument constructor supplies default properties: hardness 5.0, explosion
        // resistance 30.0 and non-occluding rendering.
        this(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(5.0F, 30.0F).func_226896_b_());
    }

    /** The block entity lives on the lower half of the door. */
    public static CellDoorBlockEntity getBlockEntity(World world, BlockPos pos, BlockState state) {
        // An upper half looks one block down. Returns null when that position holds no
        // CellDoorBlockEntity, so callers must check for null.
        BlockPos lower = state.func_177229_b(field_176523_O) == DoubleBlockHalf.LOWER ? pos : pos.func_177977_b();
        TileEntity te = world.func_175625_s(lower);
        return te instanceof CellDoorBlockEntity ? (CellDoorBlockEntity) te : null;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Only the lower half reports and creates a block entity, which matches the position
        // getBlockEntity looks up.
        return state.func_177229_b(field_176523_O) == DoubleBlockHalf.LOWER;
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return state.func_177229_b(field_176523_O) == DoubleBlockHalf.LOWER ? new CellDoorBlockEntity() : null;
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                           PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Always passes without calling the door's own handling, so using the door by hand never
        // toggles it.
        return ActionResultType.PASS;
    }
}
