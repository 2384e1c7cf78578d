// Stand-in for Minecraft 1.16.5: net.minecraft.block.AbstractBlock.
package net.minecraft.block;
import java.util.Collections;
import java.util.List;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.block.material.MaterialColor;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
    protected final Material field_149764_J;
    protected final boolean field_149784_t;
    protected final float field_149781_w;
    protected final boolean field_149789_z;
    protected final SoundType field_149762_H;
    protected final float field_149767_g;
    protected final AbstractBlock.Properties field_235684_aB_;

    public AbstractBlock(AbstractBlock.Properties properties) {
        this.field_149764_J = properties.material;
        this.field_149784_t = properties.hasCollision;
        this.field_149781_w = properties.explosionResistance;
        this.field_149789_z = properties.isRandomlyTicking;
        this.field_149762_H = properties.soundType;
        this.field_149767_g = properties.friction;
        this.field_235684_aB_ = properties;
    }

    // ---- state hooks; the BlockState methods hand on to these ----

    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand,
            BlockRayTraceResult hit) {
        return ActionResultType.PASS;
    }

    public void func_196270_a(BlockState state, World world, BlockPos pos, PlayerEntity player) {
    }

    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.hasTileEntity() && (state.func_177230_c() != newState.func_177230_c() || !newState.hasTileEntity())) {
            world.func_175713_t(pos);
        }
    }

    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
    }

    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, java.util.Random random) {
    }

    public void func_225542_b_(BlockState state, ServerWorld world, BlockPos pos, java.util.Random random) {
        this.func_225534_a_(state, world, pos, random);
    }

    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197868_b();
    }

    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return this.field_149784_t ? state.func_196954_c(world, pos) : VoxelShapes.func_197880_a();
    }

    public boolean func_200122_a(BlockState state, BlockState adjacentState, net.minecraft.util.Direction side) {
        return false;
    }

    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.MODEL;
    }

    public BlockState func_185499_a(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState func_185471_a(BlockState state, Mirror mirror) {
        return state;
    }

    public float func_180647_a(BlockState state, PlayerEntity player, IBlockReader world, BlockPos pos) {
        float hardness = state.func_185887_b(world, pos);
        if (hardness == -1.0F) {
            return 0.0F;
        }
        return hardness == 0.0F ? 1.0F : 1.0F / hardness / 30.0F;
    }

    public boolean func_196260_a(BlockState state, IBlockReader world, BlockPos pos) {
        return true;
    }

    public FluidState func_204507_t(BlockState state) {
        return FluidState.EMPTY;
    }

    public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
        ItemStack own = new ItemStack(((Block) this).func_199767_j());
        return own.func_190926_b() ? Collections.emptyList() : Collections.singletonList(own);
    }

    /** How slippery the block is to walk on (0.6 for most). */
    public float func_208618_m() {
        return this.field_149767_g;
    }

    public boolean func_149653_t(BlockState state) {
        return this.field_149789_z;
    }

    public MaterialColor func_180659_g(BlockState state, IBlockReader world, BlockPos pos) {
        return this.field_235684_aB_.materialColor;
    }

    public static class Properties {
        private Material material;
        private MaterialColor materialColor;
        private boolean hasCollision = true;
        private SoundType soundType = SoundType.field_185851_d;
        private ToIntFunction<BlockState> lightEmission = state -> 0;
        private float explosionResistance;
        private float destroyTime;
        private boolean requiresCorrectToolForDrops;
        private boolean isRandomlyTicking;
        private float friction = 0.6F;
        private boolean canOcclude = true;
        private boolean isAir;
        private boolean noDrops;

        private Properties(Material material, MaterialColor materialColor) {
            this.material = material;
            this.materialColor = materialColor;
        }

        public static AbstractBlock.Properties func_200945_a(Material material) {
            return new AbstractBlock.Properties(material, MaterialColor.field_151660_b);
        }

        public static AbstractBlock.Properties func_200949_a(Material material, MaterialColor color) {
            return new AbstractBlock.Properties(material, color);
        }

        public static AbstractBlock.Properties func_200950_a(AbstractBlock other) {
            AbstractBlock.Properties source = other.field_235684_aB_;
            AbstractBlock.Properties copy = new AbstractBlock.Properties(source.material, source.materialColor);
            copy.hasCollision = source.hasCollision;
            copy.soundType = source.soundType;
            copy.lightEmission = source.lightEmission;
            copy.explosionResistance = source.explosionResistance;
            copy.destroyTime = source.destroyTime;
            copy.requiresCorrectToolForDrops = source.requiresCorrectToolForDrops;
            copy.isRandomlyTicking = source.isRandomlyTicking;
            copy.friction = source.friction;
            copy.canOcclude = source.canOcclude;
            copy.isAir = source.isAir;
            return copy;
        }

        public AbstractBlock.Properties func_200942_a() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public AbstractBlock.Properties func_226896_b_() {
            this.canOcclude = false;
            return this;
        }

        public AbstractBlock.Properties func_200941_a(float friction) {
            this.friction = friction;
            return this;
        }

        public AbstractBlock.Properties func_200947_a(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public AbstractBlock.Properties func_235838_a_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public AbstractBlock.Properties func_200948_a(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public AbstractBlock.Properties func_200946_b() {
            return this.func_200943_b(0.0F);
        }

        public AbstractBlock.Properties func_200943_b(float strength) {
            return this.func_200948_a(strength, strength);
        }

        public AbstractBlock.Properties func_200944_c() {
            this.isRandomlyTicking = true;
            return this;
        }

        public AbstractBlock.Properties func_222380_e() {
            this.noDrops = true;
            return this;
        }

        public AbstractBlock.Properties func_235859_g_() {
            this.isAir = true;
            return this;
        }

        public AbstractBlock.Properties func_235861_h_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public float getDestroyTime() {
            return destroyTime;
        }

        public boolean isAir() {
            return isAir;
        }

        public boolean canOcclude() {
            return canOcclude;
        }

        public boolean requiresCorrectToolForDrops() {
            return requiresCorrectToolForDrops;
        }

        public boolean hasNoDrops() {
            return noDrops;
        }

        public int getLightEmission(BlockState state) {
            return lightEmission.applyAsInt(state);
        }
    }
}
