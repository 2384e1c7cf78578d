// Stand-in for Minecraft 1.16.5: net.minecraft.block.Block.
package net.minecraft.block;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.common.collect.ImmutableMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.tags.ITag;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class Block extends AbstractBlock implements IItemProvider {
    /** The block items, filled as BlockItems are made (BlockItem registers itself here). */
    public static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();

    protected final StateContainer<Block, BlockState> field_176227_L;
    private BlockState defaultBlockState;
    private final Map<ImmutableMap<Property<?>, Comparable<?>>, BlockState> statesByValues = new HashMap<>();
    @Nullable
    private String descriptionId;

    public Block(AbstractBlock.Properties properties) {
        super(properties);
        StateContainer.Builder<Block, BlockState> builder = new StateContainer.Builder<>(this);
        this.func_206840_a(builder);
        List<Property<?>> stateProperties = builder.getProperties();
        this.field_176227_L = builder.func_206893_a(owner -> owner.baseState(stateProperties));
        this.func_180632_j(this.field_176227_L.func_177621_b());
    }

    /** The state with the first possible value of every property. */
    private BlockState baseState(List<Property<?>> properties) {
        ImmutableMap.Builder<Property<?>, Comparable<?>> values = ImmutableMap.builder();
        for (Property<?> property : properties) {
            values.put(property, property.func_177700_c().iterator().next());
        }
        return this.stateWithValues(values.build());
    }

    /** The state with exactly these property values, made once and reused. */
    BlockState stateWithValues(ImmutableMap<Property<?>, Comparable<?>> values) {
        return this.statesByValues.computeIfAbsent(values, v -> new BlockState(this, v));
    }

    public static VoxelShape func_208617_a(double x1, double y1, double z1, double x2, double y2, double z2) {
        return VoxelShapes.func_197873_a(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    /**
     * All arguments but the state are ignored and the loot builder stays empty, while Minecraft
     * fills it with the world, position, tool, entity and tile entity.
     */
    public static List<ItemStack> func_220077_a(BlockState state, ServerWorld world, BlockPos pos,
            @Nullable TileEntity tileEntity, @Nullable Entity entity, ItemStack tool) {
        return state.func_215693_a(new LootContext.Builder());
    }

    public static Block func_149634_a(Item item) {
        return item instanceof net.minecraft.item.BlockItem ? ((net.minecraft.item.BlockItem) item).func_179223_d()
                : Blocks.field_150350_a;
    }

    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
    }

    public boolean func_203417_a(ITag<Block> tag) {
        return tag.func_230235_a_(this);
    }

    public StateContainer<Block, BlockState> func_176194_O() {
        return this.field_176227_L;
    }

    protected final void func_180632_j(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState func_176223_P() {
        return this.defaultBlockState;
    }

    @Nullable
    public BlockState func_196258_a(BlockItemUseContext context) {
        return this.func_176223_P();
    }

    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /**
     * This is empty here, while Minecraft plays the break particles and sound and angers nearby
     * piglins for blocks they guard.
     */
    public void func_176208_a(World world, BlockPos pos, BlockState state, PlayerEntity player) {
    }

    public void func_180657_a(World world, PlayerEntity player, BlockPos pos, BlockState state, @Nullable TileEntity tileEntity,
            ItemStack tool) {
    }

    /** fallOn: an entity lands on the block after falling so far; it takes its fall damage. */
    public void func_180658_a(World world, BlockPos pos, Entity entity, float fallDistance) {
        entity.func_225503_b_(fallDistance, 1.0F);
    }

    public ItemStack func_185473_a(IBlockReader world, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    /**
     * Here the material decides, while Minecraft lets skylight through when the shape is not a
     * full cube and the state holds no fluid.
     */
    public boolean func_200123_i(BlockState state, IBlockReader world, BlockPos pos) {
        return !state.func_185904_a().func_76230_c();
    }

    public float func_149638_a() {
        return this.field_149781_w;
    }

    @Override
    public Item func_199767_j() {
        Item item = BLOCK_TO_ITEM.get(this);
        return item == null ? net.minecraft.item.Items.field_190931_a : item;
    }

    public String func_149739_a() {
        if (this.descriptionId == null) {
            Object name = this.getRegistryName();
            this.descriptionId = name == null ? "block.unregistered" : "block." + name.toString().replace(':', '.');
        }
        return this.descriptionId;
    }

    public IFormattableTextComponent func_235333_g_() {
        return new TranslationTextComponent(this.func_149739_a());
    }

    // ---- Forge hooks ----

    public boolean hasTileEntity(BlockState state) {
        return this instanceof ITileEntityProvider;
    }

    @Nullable
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_196283_a_(world) : null;
    }

    /**
     * The fluid is ignored and air is placed with flags 3, unlike Forge, which places the fluid's
     * block and uses flags 11 on the client.
     */
    public boolean removedByPlayer(BlockState state, World world, BlockPos pos, PlayerEntity player, boolean willHarvest,
            FluidState fluid) {
        this.func_176208_a(world, pos, state, player);
        return world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    public ItemStack getPickBlock(BlockState state, RayTraceResult target, IBlockReader world, BlockPos pos, PlayerEntity player) {
        return this.func_185473_a(world, pos, state);
    }

    @Override
    public String toString() {
        Object name = this.getRegistryName();
        return "Block{" + (name == null ? "unregistered" : name) + "}";
    }

    /** Drops the stack as an item entity at the middle of the block. */
    public static void func_180635_a(net.minecraft.world.World world, net.minecraft.util.math.BlockPos pos, net.minecraft.item.ItemStack stack) {
        // Unlike Minecraft, there is no doBlockDrops check, random offset or pickup delay here;
        // Minecraft places the item 0.25 to 0.75 into the block on each axis.
        if (!world.field_72995_K && !stack.func_190926_b()) {
            world.func_217376_c(new net.minecraft.entity.item.ItemEntity(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, stack));
        }
    }
}
