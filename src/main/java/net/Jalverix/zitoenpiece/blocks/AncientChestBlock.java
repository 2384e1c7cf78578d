/*
 * Gives a chest block an AncientChestBlockEntity that holds a stored fruit id and a guardian flag.
 * A use on the server reads that entity and stops with a chat message if the chest is empty, if
 * its guardian is alive, if it respawned a vanished guardian, if the item id has no registered
 * item, or if the inventory has no free slot. Otherwise it records the claim through
 * AncientChestUtils.claim and gives the item. Both removal hooks clear the guardian and release
 * the fruit's reservation while the entity can still be read.
 */
package net.Jalverix.zitoenpiece.blocks;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.ancientchest.AncientChestUtils;
import net.Jalverix.zitoenpiece.tileentities.AncientChestBlockEntity;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Ancient Chest block.
 * An unbreakable chest holding a sealed Devil Fruit, possibly protected by a guardian.
 *
 * The chest's BlockEntity stores: which Devil Fruit is sealed
 * inside, and whether the guardian is currently active.
 */
public class AncientChestBlock extends Block
{
    /**
     * Corners 1,0,1 and 15,14,15: the outline is inset by one unit on each horizontal side and
     * starts at the floor.
     */
    private static final VoxelShape SHAPE = Block.func_208617_a(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);

    public AncientChestBlock()
    {
        super(AbstractBlock.Properties.func_200945_a(Material.field_175972_I)
                .func_200943_b(Float.MAX_VALUE)
                .func_226896_b_()
                .func_222380_e());
    }

    // =====================================================================
    // Shape and tile entity
    // =====================================================================

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context)
    {
        // The same outline is returned for every state, position and context.
        return SHAPE;
    }

    /**
     * Every state reports an entity, so each placed chest gets a fresh AncientChestBlockEntity
     * from createTileEntity.
     */
    @Override
    public boolean hasTileEntity(BlockState state)
    {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world)
    {
        return new AncientChestBlockEntity();
    }

    // =====================================================================
    // Interaction
    // =====================================================================

    /** Right-click -> claims the sealed fruit, or (re)spawns the guardian while it is active. */
    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit)
    {
        // Returns at once when field_72995_K is set. All data work happens on the other side,
        // which is the one that later casts the world to ServerWorld.
        if (world.field_72995_K)
            return ActionResultType.SUCCESS;

        // Any other player type also ends here, before the chest entity is read.
        if (!(player instanceof ServerPlayerEntity))
            return ActionResultType.SUCCESS;

        TileEntity te = world.func_175625_s(pos);
        // A missing entity or one of another type returns PASS rather than CONSUME.
        if (!(te instanceof AncientChestBlockEntity))
            return ActionResultType.PASS;

        AncientChestBlockEntity chest = (AncientChestBlockEntity) te;

        ResourceLocation fruitId = chest.getStoredFruit();
        // A null fruit id means the chest holds nothing. The guardian is never checked for an
        // empty chest.
        if (fruitId == null)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + "This chest is empty."
            ), player.func_110124_au());
            return ActionResultType.CONSUME;
        }

        // Guardian is active -> the fruit cannot be claimed yet.
        if (chest.isGuardianActive())
        {
            // A living guardian blocks the claim and leaves the chest as it is.
            if (AncientChestUtils.isGuardianAlive(world, chest))
            {
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.DARK_GREEN + "Its guardian still stands."
                ), player.func_110124_au());
                return ActionResultType.CONSUME;
            }

            // Guardian flag is true but entity is gone -> respawn it.
            if (AncientChestUtils.spawnGuardian((ServerWorld) world, pos, chest))
            {
                // Whether the respawn succeeds or fails, the click ends with CONSUME, so the fruit
                // is never given in the same click as a respawn attempt.
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "What is this?"
                ), player.func_110124_au());
            }
            else
            {
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "The guardian failed to manifest."
                ), player.func_110124_au());
            }
            return ActionResultType.CONSUME;
        }

        // The id is resolved only after the guardian checks, so a chest whose item has left the
        // registry still shows its guardian messages first.
        Item fruitItem = ForgeRegistries.ITEMS.getValue(fruitId);
        if (fruitItem == null)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "The contents of this chest no longer exist."
            ), player.func_110124_au());
            return ActionResultType.CONSUME;
        }

        // The slot check comes before claim, so a full inventory leaves the chest and its
        // reservation untouched.
        if (player.field_71071_by.func_70447_i() < 0)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "You need a free inventory slot."
            ), player.func_110124_au());
            return ActionResultType.CONSUME;
        }

        ItemStack stack = new ItemStack(fruitItem);
        AncientChestUtils.claim(chest, fruitId, player);

        // When func_70441_a cannot fit the stack, it is dropped at the player by func_71019_a, so
        // the claimed fruit is not lost.
        if (!player.field_71071_by.func_70441_a(stack))
            player.func_71019_a(stack, false);
        player.field_71071_by.func_70296_d();

        player.func_145747_a(new StringTextComponent(
            TextFormatting.GOLD + "The chest opens and releases its contents."
        ), player.func_110124_au());

        return ActionResultType.CONSUME;
    }

    // =====================================================================
    // Lifecycle
    // =====================================================================

    @Override
    public void func_176208_a(World world, BlockPos pos, BlockState state, PlayerEntity player)
    {
        // A player break can also reach func_196243_a below, so clearGuardian and release may run
        // twice for one chest.
        if (!world.field_72995_K)
        {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof AncientChestBlockEntity)
            {
                AncientChestBlockEntity chest = (AncientChestBlockEntity) te;
                AncientChestUtils.clearGuardian(world, chest);
                // getStoredFruit is passed as it is, including null for an empty chest.
                AncientChestUtils.release(chest.getStoredFruit(), "Ancient Chest destroyed");
            }
        }
        super.func_176208_a(world, pos, state, player);
    }

    /**
     * Removal handler. Discards the guardian and releases its reservation
     * before super.func_196243_a, since that call removes the TileEntity.
     */
    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // The cleanup runs only when the new state belongs to a different block. A state change
        // within this block keeps the guardian and the reservation.
        if (!world.field_72995_K && !state.func_203425_a(newState.func_177230_c()))
        {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof AncientChestBlockEntity)
            {
                AncientChestBlockEntity chest = (AncientChestBlockEntity) te;
                AncientChestUtils.clearGuardian(world, chest);
                AncientChestUtils.release(chest.getStoredFruit(), "Ancient Chest removed");
            }
        }
        super.func_196243_a(state, world, pos, newState, isMoving);
    }
}
