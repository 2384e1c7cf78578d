// Stand-in for Minecraft 1.16.5: net.minecraft.block.BlockState.
package net.minecraft.block;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.state.Property;
import net.minecraft.tags.ITag;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

/** A block with values for its properties; states of one block with the same values are the same object. */
public class BlockState {
    private final Block owner;
    private final ImmutableMap<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block func_177230_c() {
        return owner;
    }

    public ImmutableMap<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    public boolean func_203425_a(Block block) {
        return this.owner == block;
    }

    public boolean func_235714_a_(ITag<Block> tag) {
        return tag.func_230235_a_(this.owner);
    }

    // ---- properties ----

    public <T extends Comparable<T>> boolean func_235901_b_(Property<T> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T func_177229_b(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return (T) value;
    }

    /**
     * Any value is accepted and gets its own state here, while Minecraft throws
     * IllegalArgumentException for values the property does not allow.
     */
    public <T extends Comparable<T>, V extends T> BlockState func_206870_a(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (current.equals(value)) {
            return this;
        }
        ImmutableMap.Builder<Property<?>, Comparable<?>> builder = ImmutableMap.builder();
        for (Map.Entry<Property<?>, Comparable<?>> entry : values.entrySet()) {
            builder.put(entry.getKey(), entry.getKey() == property ? value : entry.getValue());
        }
        return owner.stateWithValues(builder.build());
    }

    // ---- hand-ons to the block ----

    public Material func_185904_a() {
        return owner.field_149764_J;
    }

    public boolean func_196958_f() {
        return owner.field_235684_aB_.isAir();
    }

    public float func_185887_b(IBlockReader world, BlockPos pos) {
        return owner.field_235684_aB_.getDestroyTime();
    }

    public boolean func_200132_m() {
        return owner.field_235684_aB_.canOcclude();
    }

    public int func_185906_d() {
        return owner.field_235684_aB_.getLightEmission(this);
    }

    public boolean func_235783_q_() {
        return owner.field_235684_aB_.requiresCorrectToolForDrops();
    }

    public FluidState func_204520_s() {
        return owner.func_204507_t(this);
    }

    public boolean hasTileEntity() {
        return owner.hasTileEntity(this);
    }

    public BlockRenderType func_185901_i() {
        return owner.func_149645_b(this);
    }

    public boolean func_204519_t() {
        return owner.func_149653_t(this);
    }

    public BlockState func_185907_a(Rotation rotation) {
        return owner.func_185499_a(this, rotation);
    }

    public BlockState func_185902_a(Mirror mirror) {
        return owner.func_185471_a(this, mirror);
    }

    /**
     * This passes null as the selection context, where Minecraft passes ISelectionContext.empty(),
     * so overrides that read the context get null here.
     */
    public VoxelShape func_196954_c(IBlockReader world, BlockPos pos) {
        return owner.func_220053_a(this, world, pos, null);
    }

    public VoxelShape func_215700_a(IBlockReader world, BlockPos pos, ISelectionContext context) {
        return owner.func_220053_a(this, world, pos, context);
    }

    /**
     * This also passes a null context, where Minecraft passes ISelectionContext.empty().
     */
    public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) {
        return owner.func_220071_b(this, world, pos, null);
    }

    public VoxelShape func_215685_b(IBlockReader world, BlockPos pos, ISelectionContext context) {
        return owner.func_220071_b(this, world, pos, context);
    }

    public boolean func_196955_c(IBlockReader world, BlockPos pos) {
        return owner.func_196260_a(this, world, pos);
    }

    public ActionResultType func_227031_a_(World world, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        return owner.func_225533_a_(this, world, hit.func_216350_a(), player, hand, hit);
    }

    public void func_196942_a(World world, BlockPos pos, PlayerEntity player) {
        owner.func_196270_a(this, world, pos, player);
    }

    public void func_196947_b(World world, BlockPos pos, BlockState newState, boolean isMoving) {
        owner.func_196243_a(this, world, pos, newState, isMoving);
    }

    public void func_215705_a(World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        owner.func_220082_b(this, world, pos, oldState, isMoving);
    }

    public List<ItemStack> func_215693_a(LootContext.Builder builder) {
        return owner.func_220076_a(this, builder);
    }

    public void func_227034_b_(net.minecraft.world.server.ServerWorld world, BlockPos pos, java.util.Random random) {
        owner.func_225542_b_(this, world, pos, random);
    }

    public float func_185903_a(PlayerEntity player, IBlockReader world, BlockPos pos) {
        return owner.func_180647_a(this, player, world, pos);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            text.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> entry : values.entrySet()) {
                if (!first) {
                    text.append(',');
                }
                text.append(entry.getKey().func_177701_a()).append('=').append(entry.getValue());
                first = false;
            }
            text.append(']');
        }
        return text.toString();
    }
}
