// Stand-in for Minecraft 1.16.5: net.minecraft.item.BlockItem.
package net.minecraft.item;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        if (block != null) {
            Block.BLOCK_TO_ITEM.put(block, this);
        }
    }

    public Block func_179223_d() {
        return block;
    }

    /** A block's item is named by its block's key. */
    @Override
    public String func_77658_a() {
        return block.func_149739_a();
    }

    /**
     * Right-click on a block: the block goes into the clicked block when that one can be replaced, else next to it, in
     * the state its block chooses for the placement; then the block's placed-by hook and Forge's place event run (the
     * multi-place event when the placement set more than one block; a cancelled event puts the old blocks back) and one
     * item is used up.
     */
    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        BlockItemUseContext placing = new BlockItemUseContext(context);
        World world = placing.func_195991_k();
        BlockPos pos = placing.func_195995_a();
        BlockState previous = world.func_180495_p(pos);
        if (!previous.func_185904_a().func_76222_j()) return ActionResultType.FAIL;
        BlockState state = this.block.func_196258_a(placing);
        if (state == null) return ActionResultType.FAIL;
        if (world.field_72995_K) {
            world.func_180501_a(pos, state, 11);
            return ActionResultType.SUCCESS;
        }
        world.capturedBlockStates = new java.util.LinkedHashMap<>();
        world.func_180501_a(pos, state, 11);
        PlayerEntity player = placing.func_195999_j();
        ItemStack stack = placing.func_195996_i();
        BlockState placed = world.func_180495_p(pos);
        placed.func_177230_c().func_180633_a(world, pos, placed, player, stack);
        java.util.Map<BlockPos, BlockState> changed = world.capturedBlockStates;
        world.capturedBlockStates = null;
        BlockState against = world.func_180495_p(context.func_195995_a());
        BlockEvent.EntityPlaceEvent event = changed.size() > 1
                ? new BlockEvent.EntityMultiPlaceEvent(world, new java.util.ArrayList<>(changed.keySet()), placed, against, player)
                : new BlockEvent.EntityPlaceEvent(world, pos, placed, against, player);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            for (java.util.Map.Entry<BlockPos, BlockState> block : changed.entrySet()) world.func_180501_a(block.getKey(), block.getValue(), 11);
            return ActionResultType.FAIL;
        }
        if (player == null || !player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return ActionResultType.CONSUME;
    }
}
