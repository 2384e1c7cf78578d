/*
 * Defines a low package block that turns into a newspaper item when a player uses or breaks it.
 * Both paths call collect on the server. collect reads the edition number from the
 * NewspaperPackageTileEntity, builds the newspaper stack through
 * NewspaperPackageEntity.createStack, gives it to the player or drops it, and removes the package
 * block.
 */
package net.Jalverix.zitoenpiece.blocks;

import net.Jalverix.zitoenpiece.entities.NewspaperPackageEntity;
import net.Jalverix.zitoenpiece.tileentities.NewspaperPackageTileEntity;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class NewspaperPackageBlock extends Block {
    /**
     * Slab-shaped outline: full width and half a block tall (8 of 16 pixels).
     */
    protected static final VoxelShape SHAPE = Block.func_208617_a(0.0, 0.0, 0.0, 16.0, 8.0, 16.0);

    public NewspaperPackageBlock() {
        // Low hardness of 0.2, no collision and no drops, so the newspaper comes from collect
        // rather than from block loot.
        super(AbstractBlock.Properties.func_200945_a(Material.field_215713_z).func_200943_b(0.2F).func_200942_a()
                .func_222380_e());
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return SHAPE;
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader world, BlockPos pos) {
        // Sky light passes straight down through the package.
        return true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean func_200122_a(BlockState state, BlockState adjacentBlockState, Direction side) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        // Each package has a tile entity holding its edition number, which collect reads.
        return new NewspaperPackageTileEntity();
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                           PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.PASS;
        if (!(world instanceof ServerWorld)) return ActionResultType.PASS;
        // collect also removes the block, so a single use consumes the package.
        collect(state, (ServerWorld) world, pos, (ServerPlayerEntity) player);
        return ActionResultType.SUCCESS;
    }

    @Override
    public boolean removedByPlayer(BlockState state, World world, BlockPos pos,
                                   PlayerEntity player, boolean willHarvest, FluidState fluid) {
        // Breaking by a server player runs collect first, so the edition is read while the tile
        // entity still exists; super then completes the removal.
        if (!world.field_72995_K && world instanceof ServerWorld && player instanceof ServerPlayerEntity) {
            collect(state, (ServerWorld) world, pos, (ServerPlayerEntity) player);
        }
        return super.removedByPlayer(state, world, pos, player, willHarvest, fluid);
    }

    /** Gives the player the newspaper for the stored edition and removes the package. */
    private void collect(BlockState state, ServerWorld world, BlockPos pos, ServerPlayerEntity player) {
        // edition stays 0 when the tile entity is missing or of another type.
        int edition = 0;
        TileEntity tile = world.func_175625_s(pos);
        if (tile instanceof NewspaperPackageTileEntity) {
            edition = ((NewspaperPackageTileEntity) tile).getEditionNumber();
        }

        ItemStack stack = NewspaperPackageEntity.createStack(world, edition);
        // An empty stack gives nothing and plays no sound, but the package is still removed below.
        // If the inventory cannot take the stack, it is dropped at the player instead.
        if (!stack.func_190926_b()) {
            if (!player.field_71071_by.func_70441_a(stack)) {
                player.func_71019_a(stack, false);
            }
            // Passing a null player makes the sound play for every nearby player, including the
            // collector.
            world.func_184133_a(null, pos, SoundEvents.field_219617_ah,
                    SoundCategory.BLOCKS, 1.0F, 1.0F);
        }

        // The package is removed only if this block is still there, so a position that was already
        // cleared or replaced is left alone.
        if (world.func_180495_p(pos).func_177230_c() == this) {
            world.func_217377_a(pos, false);
        }
    }
}
