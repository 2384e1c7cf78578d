/*
 * Runs a two-block crop whose halves share an AGE value from 0 to 4 and grow together on random
 * ticks and on bonemeal. An empty main hand on a mature crop starts a server-side harvest. A gated
 * 5% roll may drop an available devil fruit and record it in OFPWWorldData; otherwise a blessed
 * tangerine drops. Farmers then gain XP, and both halves are swapped to a TANGERINE_CROP at age 2.
 * Ordinary block drops and the pick-block item are plain tangerines.
 */
package net.Jalverix.zitoenpiece.blocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.farmer.FarmerHandler;
import net.Jalverix.zitoenpiece.data.profession.farmer.FarmerTables;
import net.Jalverix.zitoenpiece.data.profession.farmer.FarmerWorldData;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.DoublePlantBlock;
import net.minecraft.block.IGrowable;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.loot.LootContext;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.api.events.onefruit.DroppedDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.BlocksHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Blessed Tangerine Crop - a 2-block tall crop. Harvesting it when mature yields a
 * Blessed Tangerine, or occasionally (5%, when a devil fruit is available) a Devil Fruit.
 *
 * After harvesting, it immediately reverts to a normal Tangerine Crop.
 */
public class BlessedTangerineCropBlock extends DoublePlantBlock implements IGrowable
{
    /**
     * getMaxAge hard-codes 4 instead of reading this property, so the two must agree.
     */
    public static final IntegerProperty AGE = BlocksHelper.AGE_4;

    /** 2 | 16 | 32: send to clients, skip neighbour reactions and neighbour drops. */
    private static final int FLAG_SILENT_SWAP = 50;


    public BlessedTangerineCropBlock()
    {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151585_k)
                .func_200942_a()
                .func_200944_c()
                .func_200946_b()
                .func_200947_a(SoundType.field_185850_c));
        // New crops start at age 0. The half value keeps the parent's default.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(AGE, 0));
    }

    /** The plain tangerine stack - used for block drops and pick block. */
    private static ItemStack getTangerineStack()
    {
        return new ItemStack(ModItems.TANGERINE.get());
    }

    /** The blessed tangerine stack, or EMPTY if the item is not registered. */
    private static ItemStack getBlessedStack()
    {
        // A null registry field yields EMPTY, and harvest then drops nothing in place of the
        // blessed tangerine.
        if (net.Jalverix.zitoenpiece.init.ModItems.BLESSED_TANGERINE == null)
            return ItemStack.field_190927_a;
        return new ItemStack(net.Jalverix.zitoenpiece.init.ModItems.BLESSED_TANGERINE);
    }

    @Override
    public ItemStack getPickBlock(BlockState state, RayTraceResult target, IBlockReader world, BlockPos pos, PlayerEntity player)
    {
        return getTangerineStack();
    }

    @Override
    public ItemStack func_185473_a(IBlockReader level, BlockPos pos, BlockState state)
    {
        return getTangerineStack();
    }

    @Override
    public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder)
    {
        // The loot builder is ignored, so breaking the crop gives one plain tangerine at any age.
        List<ItemStack> drops = new ArrayList<>();
        ItemStack tangerine = getTangerineStack();
        if (!tangerine.func_190926_b())
            drops.add(tangerine);
        return drops;
    }

    /**
     * Only Blocks.field_150458_ak below is accepted; any other state returns false.
     */
    protected boolean func_200014_a_(BlockState state, IBlockReader level, BlockPos pos)
    {
        return state.func_203425_a(Blocks.field_150458_ak);
    }

    /**
     * Right-click with an empty hand on a mature crop: drops the Blessed Tangerine
     * (or the rare devil fruit) and reverts to a normal Tangerine Crop.
     */
    @Override
    public ActionResultType func_225533_a_(BlockState state, World level, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit)
    {
        // Off-hand calls pass, so one click runs a harvest through the main hand only.
        if (hand == Hand.OFF_HAND)
            return ActionResultType.PASS;

        int age = state.func_177229_b(AGE);
        boolean isFullyGrown = age == this.getMaxAge();
        ItemStack held = player.func_184586_b(hand);

        // An immature crop clicked with Items.field_196106_bc passes rather than going to super,
        // which leaves the click to that item's own use.
        if (!isFullyGrown && held.func_77973_b().equals(Items.field_196106_bc))
            return ActionResultType.PASS;

        // Harvest needs both full age and an empty hand. A mature crop clicked with any item falls
        // through to super.
        if (isFullyGrown && held.func_190926_b())
        {
            if (!level.field_72995_K && player instanceof ServerPlayerEntity)
                this.harvest((ServerWorld) level, pos, (ServerPlayerEntity) player);
            return ActionResultType.func_233537_a_(level.field_72995_K);
        }
        return super.func_225533_a_(state, level, pos, player, hand, hit);
    }

    /** Server side: drops the harvest at the lower half and reverts to a normal Tangerine Crop. */
    private void harvest(ServerWorld level, BlockPos pos, ServerPlayerEntity player)
    {
        // Either half may have been clicked. getLowerHalf maps both to the same pair, and upper is
        // the block directly above.
        BlockPos lower = this.getLowerHalf(level, pos);
        BlockPos upper = lower.func_177984_a();

        // A devil fruit replaces the blessed tangerine; one harvest never drops both.
        boolean gaveFruit = this.tryDropDevilFruit(level, lower, player);
        if (!gaveFruit)
        {
            ItemStack blessed = this.getBlessedStack();
            if (!blessed.func_190926_b())
                this.func_180635_a(level, lower, blessed);
        }

        // A farmer is paid for the blessed harvest as for his other harvests.
        IProfessionData data = ProfessionDataCapability.getNow(player);
        // Without profession data no XP is given, but the harvest still completes.
        if (data != null && data.isFarmer())
            FarmerHandler.awardXp(player, data, FarmerTables.XP_PER_BLESSED_HARVEST);

        // Pitch is 1.2 plus a random 0 to 0.4, so from 1.2 up to just under 1.6.
        level.func_184133_a(null, lower, SoundEvents.field_219693_lB, SoundCategory.BLOCKS,
                1.0F, 1.2F + level.field_73012_v.nextFloat() * 0.4F);

        // The swap comes last, after both halves have been read. FLAG_SILENT_SWAP stops the
        // replaced blocks from dropping items themselves.
        this.revertToNormalCrop(level, lower, upper);
    }

    /**
     * Rolls the 5% chance for a Devil Fruit once the farmer data allows it.
     * Marks the fruit as DROPPED in the One Fruit world data, fires the drop event
     * and announces it to the server.
     * Returns true if a devil fruit was given.
     */
    private boolean tryDropDevilFruit(ServerWorld level, BlockPos pos, ServerPlayerEntity player)
    {
        // The cheap gates come first: missing farmer data and a not-ready state both return false
        // before any random roll.
        FarmerWorldData farmerData = FarmerWorldData.get();
        if (farmerData == null)
            return false;
        if (!farmerData.isBlessedFruitReady())
            return false;

        // nextDouble is in [0, 1), so only values below 0.05 pass, which is 5%.
        if (level.field_73012_v.nextDouble() >= 0.05)
            return false;

        if (ModValues.DEVIL_FRUITS.isEmpty())
            return false;
        // The index runs from 0 to size - 1. The isEmpty check above keeps that range from being
        // empty.
        int index = (int) WyHelper.randomWithRange(0, ModValues.DEVIL_FRUITS.size() - 1);
        // Every entry of DEVIL_FRUITS must be an AkumaNoMiItem, or this cast throws during the
        // harvest.
        AkumaNoMiItem candidate = (AkumaNoMiItem) ModValues.DEVIL_FRUITS.get(index);

        // Skip fruits that are not available in the world.
        AkumaNoMiItem fruit = DevilFruitHelper.findAvailableOneFruit(level, candidate);
        // The helper's result, not the candidate, is what drops. Null sends the harvest back to
        // the blessed tangerine.
        if (fruit == null)
            return false;

        // The same reason text goes to the world data and the drop event.
        String reason = "Grown by " + player.func_200200_C_().getString();
        OFPWWorldData worldData = OFPWWorldData.get();
        // Without OFPWWorldData the fruit still drops; only the status update is skipped.
        if (worldData != null)
            worldData.updateOneFruit(fruit.getRegistryName(), null, OneFruitEntry.Status.DROPPED, reason, true);

        this.func_180635_a(level, pos, new ItemStack(fruit));
        // The timestamp is stored only when a fruit really dropped. Failed rolls and unavailable
        // fruits leave it unchanged.
        farmerData.setLastBlessedFruitTime(System.currentTimeMillis());
        MinecraftForge.EVENT_BUS.post(new DroppedDevilFruitEvent(player, fruit, reason));
        level.func_184133_a(null, pos, SoundEvents.field_191263_gW, SoundCategory.BLOCKS,
                1.0F, 1.0F);
        player.func_145747_a(new StringTextComponent(TextFormatting.LIGHT_PURPLE + ""
                + TextFormatting.BOLD
                + "The fruit twists and darkens in your hands..."),
                Util.field_240973_b_);
        // The server-wide message is sent only when the world has a server.
        if (level.func_73046_m() != null)
        {
            level.func_73046_m().func_184103_al().func_232641_a_(
                    new StringTextComponent(TextFormatting.LIGHT_PURPLE + "A Devil Fruit has ripened somewhere in the world..."),
                            ChatType.SYSTEM, Util.field_240973_b_);
        }
        return true;
    }

    /** Replaces both halves with a normal Tangerine Crop (age 2). */
    private void revertToNormalCrop(ServerWorld level, BlockPos lower, BlockPos upper)
    {
        Block normal = ModBlocks.TANGERINE_CROP.get();
        // Both halves get the normal crop's half property and AGE_4 set to 2, so the harvested
        // plant restarts partway grown.
        BlockState lowerState = normal.func_176223_P().func_206870_a(field_176492_b, DoubleBlockHalf.LOWER)
                .func_206870_a(BlocksHelper.AGE_4, 2);
        BlockState upperState = normal.func_176223_P().func_206870_a(field_176492_b, DoubleBlockHalf.UPPER)
                .func_206870_a(BlocksHelper.AGE_4, 2);

        // Both writes use the silent flags. Between the two calls the halves briefly belong to
        // different blocks.
        level.func_180501_a(lower, lowerState, FLAG_SILENT_SWAP);
        level.func_180501_a(upper, upperState, FLAG_SILENT_SWAP);
    }

    private BlockPos getLowerHalf(World level, BlockPos pos)
    {
        BlockState state = level.func_180495_p(pos);
        // Only an upper half of this block moves down by one. Any other state, including the lower
        // half, returns pos unchanged.
        if (state.func_177230_c() == this && state.func_177229_b(field_176492_b) == DoubleBlockHalf.UPPER)
            return pos.func_177977_b();
        return pos;
    }

    public int getMaxAge()
    {
        return 4;
    }

    /**
     * Random ticks are wanted only below full age.
     */
    public boolean func_149653_t(BlockState state)
    {
        return state.func_177229_b(AGE) < this.getMaxAge();
    }

    public void func_225542_b_(BlockState state, ServerWorld level, BlockPos pos, Random random)
    {
        // Skips the tick unless the area within one block of pos is loaded.
        if (!level.isAreaLoaded(pos, 1))
            return;

        int age = state.func_177229_b(AGE);
        // A 1-in-25 chance is passed to onCropsGrowPre, and that hook gives the final decision on
        // growth.
        boolean canGrowThisTick = random.nextInt(25) == 0;
        // The value that func_226659_b_ returns for the block above must be at least 9.
        if (age < this.getMaxAge() && level.func_226659_b_(pos.func_177984_a(), 0) >= 9 && ForgeHooks.onCropsGrowPre(level, pos, state, canGrowThisTick))
        {
            // The neighbours are read before any growth. If the upper half ticks at age 2, it
            // grows to 3 and the half below also goes from 2 to 3, so the halves stay in step.
            BlockState bottomState = level.func_180495_p(pos.func_177977_b());
            BlockState aboveState = level.func_180495_p(pos.func_177984_a());
            this.grow(level, pos, state);

            // The lower neighbour is checked first, and only one partner grows.
            if (!bottomState.func_196958_f() && bottomState.func_177230_c() == this)
                this.grow(level, pos.func_177977_b(), bottomState);
            else if (!aboveState.func_196958_f() && aboveState.func_177230_c() == this)
                this.grow(level, pos.func_177984_a(), aboveState);

            ForgeHooks.onCropsGrowPost(level, pos, state);
        }
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder)
    {
        super.func_206840_a(builder);
        builder.func_206894_a(new Property[] { AGE });
    }

    public boolean func_176473_a(IBlockReader level, BlockPos pos, BlockState state, boolean isClient)
    {
        return state.func_177229_b(AGE) < this.getMaxAge();
    }

    /**
     * Every bonemeal attempt that func_176473_a allows succeeds.
     */
    public boolean func_180670_a(World level, Random random, BlockPos pos, BlockState state)
    {
        return true;
    }

    /**
     * One application raises both halves by one stage, the same as a growth tick.
     */
    public void func_225535_a_(ServerWorld level, Random random, BlockPos pos, BlockState state)
    {
        BlockState bottomState = level.func_180495_p(pos.func_177977_b());
        BlockState aboveState = level.func_180495_p(pos.func_177984_a());
        this.grow(level, pos, state);

        if (!bottomState.func_196958_f() && bottomState.func_177230_c() == this)
            this.grow(level, pos.func_177977_b(), bottomState);
        else if (!aboveState.func_196958_f() && aboveState.func_177230_c() == this)
            this.grow(level, pos.func_177984_a(), aboveState);
    }

    private void grow(World level, BlockPos pos, BlockState state)
    {
        // The age is capped at 4, so a crop at 4 stays at 4. Flag 2 sends the change to clients.
        int age = Math.min(this.getMaxAge(), state.func_177229_b(AGE) + 1);
        level.func_180501_a(pos, state.func_206870_a(AGE, age), 2);
    }
}
