/*
 * Defines a board block that can merge with three neighbouring boards of the same facing into a
 * 2x2 board, which opens the bounty board screen when used. When a block is placed on the server,
 * tryForm checks each 2x2 square that contains it. In the first square made only of same-facing
 * SINGLE boards, it marks one corner ORIGIN and the other three HIDDEN. When a formed block is
 * replaced by a different block, unform finds the ORIGIN through findOrigin and resets the
 * remaining members of that square to SINGLE. Only formed parts respond to use.
 */
package net.Jalverix.zitoenpiece.blocks;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.BountyBoardOpener;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;

public class BountyBoardBlock extends HorizontalBlock {
    /**
     * Blockstate property for each block's role: SINGLE when standalone, ORIGIN for a square's
     * lower-left corner, HIDDEN for its other three members.
     */
    public static final EnumProperty<BoardPart> PART =
            EnumProperty.func_177709_a("part", BoardPart.class);

    // Send to clients, skip neighbour updates.
    private static final int UPDATE_FLAGS = 18;

    public BountyBoardBlock(AbstractBlock.Properties properties) {
        super(properties);
        // New blocks default to facing north and standing alone; func_196258_a sets the real
        // facing at placement.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(field_185512_D, Direction.NORTH)
                .func_206870_a(PART, BoardPart.SINGLE));
    }

    /** Tries to join the placed block into a 2x2 board with three free neighbouring boards. */
    private static void tryForm(World world, BlockPos placedPos, BlockState placed) {
        // right is the facing turned clockwise, and left is its opposite. The four candidate
        // origins put the new block at each corner of a square: as the origin itself, then as the
        // lower-right, upper-left and upper-right member. Example: a board at (10,64,5) facing
        // north has right = east, so the candidates are (10,64,5), (9,64,5), (10,63,5) and
        // (9,63,5).
        Direction facing = placed.func_177229_b(field_185512_D);
        Direction right = facing.func_176746_e();
        Direction left = right.func_176734_d();
        BlockPos[] candidates = new BlockPos[] {
                placedPos,
                placedPos.func_177972_a(left),
                placedPos.func_177977_b(),
                placedPos.func_177977_b().func_177972_a(left)
        };
        for (BlockPos origin : candidates) {
            BlockPos[] sq = squareFrom(origin, right);
            // The first candidate whose four blocks are all boards with the placed facing and
            // still SINGLE wins, and later candidates are not tried. A board that already belongs
            // to a formed square is never taken into a second one.
            if (!isFreeSquare(world, sq, facing)) continue;

            // These writes change only PART and keep the same block, so func_196243_a sees no
            // block change and does not unform while forming.
            world.func_180501_a(sq[0],
                    world.func_180495_p(sq[0]).func_206870_a(PART, BoardPart.ORIGIN),
                    UPDATE_FLAGS);
            for (int i = 1; i < sq.length; i++) {
                world.func_180501_a(sq[i],
                        world.func_180495_p(sq[i]).func_206870_a(PART, BoardPart.HIDDEN),
                        UPDATE_FLAGS);
            }
            return;
        }
        // Could not form — leave as a SINGLE.
    }

    private static void unform(World world, BlockPos brokenPos, BlockState broken) {
        // If no ORIGIN with the same facing can be found, nothing is reset and the remaining
        // blocks keep their formed parts.
        BlockPos origin = findOrigin(world, brokenPos, broken);
        if (origin == null) return;
        Direction facing = broken.func_177229_b(field_185512_D);
        Direction right = facing.func_176746_e();
        BlockPos[] sq = squareFrom(origin, right);
        for (BlockPos pos : sq) {
            if (pos.equals(brokenPos)) continue; // block already being replaced
            BlockState s = world.func_180495_p(pos);
            // Positions that no longer hold a board are skipped; every board still in the square
            // goes back to SINGLE.
            if (s.func_177230_c() instanceof BountyBoardBlock) {
                world.func_180501_a(pos,
                        s.func_206870_a(PART, BoardPart.SINGLE),
                        UPDATE_FLAGS);
            }
        }
    }

    @Nullable
    private static BlockPos findOrigin(World world, BlockPos brokenPos, BlockState broken) {
        if (broken.func_177229_b(PART) == BoardPart.ORIGIN) return brokenPos;
        // The broken part was a child. Look at sibling blocks that would be in the
        // same square family and find an ORIGIN matching this facing.
        Direction facing = broken.func_177229_b(field_185512_D);
        Direction right = facing.func_176746_e();
        Direction left = right.func_176734_d();
        // The candidate is at (broken - right), (broken - 0,1,0), (broken - right - 0,1,0)
        BlockPos[] candidates = new BlockPos[] {
                brokenPos.func_177972_a(left),
                brokenPos.func_177977_b(),
                brokenPos.func_177977_b().func_177972_a(left)
        };
        // Only an ORIGIN with the same facing counts, so an adjacent board facing another way is
        // not taken as this square's origin. The first match in candidate order is returned.
        for (BlockPos c : candidates) {
            BlockState s = world.func_180495_p(c);
            if (s.func_177230_c() instanceof BountyBoardBlock
                    && s.func_177229_b(PART) == BoardPart.ORIGIN
                    && s.func_177229_b(field_185512_D) == facing) {
                return c;
            }
        }
        return null;
    }

    /** Returns the 2x2 square with the given origin as its lower-left corner. */
    private static BlockPos[] squareFrom(BlockPos origin, Direction right) {
        // The order matters: index 0 is the origin, which tryForm marks ORIGIN, and indices 1 to 3
        // are marked HIDDEN.
        return new BlockPos[] {
                origin,
                origin.func_177972_a(right),
                origin.func_177984_a(),
                origin.func_177984_a().func_177972_a(right)
        };
    }

    /**
     * Fails as soon as one position is not a board, faces another way or already belongs to a
     * formed square.
     */
    private static boolean isFreeSquare(World world, BlockPos[] sq, Direction facing) {
        for (BlockPos p : sq) {
            BlockState s = world.func_180495_p(p);
            if (!(s.func_177230_c() instanceof BountyBoardBlock)) return false;
            if (s.func_177229_b(field_185512_D) != facing) return false;
            if (s.func_177229_b(PART) != BoardPart.SINGLE) return false;
        }
        return true;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the PART and facing values set elsewhere in
        // this class to be accepted.
        builder.func_206894_a(field_185512_D, PART);
    }

    @Override
    public BlockState func_196258_a(BlockItemUseContext ctx) {
        // The board faces back toward the placing player and always starts as SINGLE; merging
        // happens later in func_180633_a.
        return this.func_176223_P()
                .func_206870_a(field_185512_D, ctx.func_195992_f().func_176734_d())
                .func_206870_a(PART, BoardPart.SINGLE);
    }

    @Override
    public BlockState func_185499_a(BlockState state, Rotation rotation) {
        // Rotation changes only the facing, so a formed board keeps its PART.
        return state.func_206870_a(field_185512_D, rotation.func_185831_a(state.func_177229_b(field_185512_D)));
    }

    @Override
    public BlockState func_185471_a(BlockState state, Mirror mirror) {
        // The mirror is applied as the rotation it implies for the current facing.
        return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(field_185512_D)));
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state,
                              @Nullable LivingEntity placer, ItemStack stack) {
        super.func_180633_a(world, pos, state, placer, stack);
        // Forming runs only on the server, after the superclass handling.
        if (world.field_72995_K) return;
        tryForm(world, pos, state);
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos,
                              BlockState newState, boolean isMoving) {
        // Unforming runs only on the server, for a formed part that is being replaced by a
        // different block. PART-only changes keep the same block and skip this. unform runs before
        // super.
        if (!state.func_203425_a(newState.func_177230_c()) && !world.field_72995_K
                && state.func_177229_b(PART).isFormed()) {
            unform(world, pos, state);
        }
        super.func_196243_a(state, world, pos, newState, isMoving);
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                           PlayerEntity player, Hand hand,
                                           BlockRayTraceResult hit) {
        // A SINGLE board ignores use and passes the interaction on. Clients report SUCCESS without
        // opening anything, while the server opens the bounty board for server players and
        // consumes the action.
        if (!state.func_177229_b(PART).isFormed()) return ActionResultType.PASS;
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        if (player instanceof ServerPlayerEntity) {
            BountyBoardOpener.open((ServerPlayerEntity) player, BoardType.BOUNTY_BOARD);
        }
        return ActionResultType.CONSUME;
    }
}
