package net.Jalverix.zitoenpiece.data.profession.farmer;

import java.util.Random;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.DoublePlantBlock;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.concurrent.TickDelayedTask;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.BlocksHelper;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/**
 * 최고 레벨 Farmer가 감귤을 심거나, 그 근처에서 감귤이 자랄 때
 * 낮은 확률로 감귤 작물을 축복받은 감귤 작물(Blessed Tangerine)로 바꿉니다.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class BlessedCropPlantingHandler {

    /**
     * One generator shared by all three layers. Each roll is independent, so the same crop can be
     * rolled again by a later event.
     */
    private static final Random RANDOM = new Random();

    /** 2블록 작물(감귤)의 두 반쪽을 조용히 교체할 때 쓰는 플래그
     * (클라이언트에는 전송, 이웃 업데이트 x, 드롭 x) */
    private static final int FLAG_SILENT_SWAP = 50;

    private BlessedCropPlantingHandler() {
    }

    /**
     * Layer 1: 직접 식재.
     * @param event 플레이어가 블록을 설치했을 때의 이벤트 정보
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // The handler runs at LOWEST priority, so this sees a cancellation made by any other
        // handler of the placement.
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        // Placement can report a world that is not a full World. Those cases are skipped, since
        // scheduling needs the server behind a World.
        if (!(event.getWorld() instanceof World)) return;

        World world = (World) event.getWorld();
        if (world.field_72995_K) return;

        BlockState placed = event.getPlacedBlock();
        if (!isNormalCrop(placed.func_177230_c())) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        if (!isBlessedFarmer(player)) return;

        // Passes about 1 in 50 placements (0.02).
        if (RANDOM.nextDouble() >= FarmerTables.BLESSED_CROP_CHANCE) return;

        // 2블록 크기 -> 하단(LOWER)에 묶어주기.
        BlockPos lower = event.getPos();
        // Blessing always works from the lower half, and bless() derives the upper half as one
        // block above it.
        if (placed.func_235901_b_(DoublePlantBlock.field_176492_b)
                && placed.func_177229_b(DoublePlantBlock.field_176492_b) == DoubleBlockHalf.UPPER) {
            lower = lower.func_177977_b();
        }
        scheduleBless(world, lower);
    }

    /**
     * Layer 2: 자연 성장.
     * @param event 작물이 성장했을 때의 이벤트 정보
     */
    @SubscribeEvent
    public static void onCropGrow(BlockEvent.CropGrowEvent.Post event) {
        IWorld iWorld = event.getWorld();
        if (!(iWorld instanceof World)) return;
        World world = (World) iWorld;
        if (world.field_72995_K) return;

        BlockPos pos = event.getPos();
        // 성장 직후 해당 좌표 블록이 감귤 작물이 아니면 무시.
        if (!isNormalCrop(world.func_180495_p(pos).func_177230_c())) return;

        // The roll comes before the player scan, so the scan over all players only runs on about
        // 0.5% of growth events.
        if (RANDOM.nextDouble() >= FarmerTables.BLESSED_GROWTH_CHANCE) return;

        // 범위 내에 최고 레벨 Farmer의 존재를 확인해야 함.
        if (!hasBlessedFarmerNearby(world, pos)) return;

        // LOWER로 끌어내리기.
        BlockPos lower = pos;
        // The block is read again here. Only a half-bearing state can point to an upper half,
        // which then has to be shifted down.
        BlockState state = world.func_180495_p(pos);
        if (state.func_235901_b_(DoublePlantBlock.field_176492_b)
                && state.func_177229_b(DoublePlantBlock.field_176492_b) == DoubleBlockHalf.UPPER) {
            lower = lower.func_177977_b();
        }
        scheduleBless(world, lower);
    }

    /**
     * Layer 3: 씨앗 파종.
     * @param world 월드
     * @param player 플레이어
     * @param plantedBlock 설치된 블록
     * @param lower 작물 하단(LOWER) 위치
     */
    public static void tryBless(World world, ServerPlayerEntity player, Block plantedBlock, BlockPos lower) {
        // The caller must pass the lower-half position. No half adjustment is made here.
        if (world.field_72995_K) return;
        if (!isNormalCrop(plantedBlock)) return;
        if (!isBlessedFarmer(player)) return;

        if (RANDOM.nextDouble() >= FarmerTables.BLESSED_CROP_CHANCE) return;

        scheduleBless(world, lower);
    }

    /**
     * 일반 감귤 작물인지 확인한다.
     * @param block 블록
     * @return boolean
     */
    private static boolean isNormalCrop(Block block) {
        return block == ModBlocks.TANGERINE_CROP.get();
    }

    /**
     * Blessed 작물 발현에는 '최고 레벨 Farmer'라는 조건이 필요.
     * @param player 플레이어
     * @return boolean
     */
    private static boolean isBlessedFarmer(PlayerEntity player) {
        // A null player, or one with no profession data yet, never counts as a blessed farmer.
        if (player == null) return false;
        IProfessionData data = ProfessionDataCapability.getNow(player);
        return data != null && data.isFarmer()
                && data.getProfessionLevel() >= FarmerTables.BLESSED_UNLOCK_LEVEL;
    }

    /**
     * Layer 2에서 쓰임.
     *
     * @param world 월드
     * @param pos 위치
     * @return boolean
     */
    private static boolean hasBlessedFarmerNearby(World world, BlockPos pos) {
        // Squared distances are compared, so no square root is needed: 24 becomes 576. A player
        // exactly 24 blocks away still qualifies, because only a value above 576 is skipped.
        int radiusSq = FarmerTables.BLESSED_FARMER_RADIUS * FarmerTables.BLESSED_FARMER_RADIUS;
        // Only players in this same world are scanned.
        for (PlayerEntity p : world.func_217369_A()) {
            if (p.func_233580_cy_().func_177951_i(pos) > radiusSq) continue;
            if (isBlessedFarmer(p)) return true;
        }
        return false;
    }

    /**
     * 다음 tick에 작물 교체를 예약한다.
     * @param world 월드
     * @param lower lower 위치 정보
     */
    private static void scheduleBless(World world, BlockPos lower) {
        MinecraftServer server = world.func_73046_m();
        // With no server, nothing is scheduled, and the chance roll that passed is simply lost.
        if (server == null) return;
        // The event's position may be a mutable instance that gets reused. An immutable copy keeps
        // the target fixed until the task runs.
        final BlockPos target = lower.func_185334_h();
        // The swap is deferred by one tick so the placement or growth that fired the event can
        // finish. Both halves then exist when bless() checks them.
        server.func_212871_a_(new TickDelayedTask(server.func_71259_af() + 1, () -> bless(world, target)));
    }

    private static void bless(World world, BlockPos lower) {
        // If the blessed crop is not registered, no swap happens.
        if (net.Jalverix.zitoenpiece.init.ModBlocks.BLESSED_TANGERINE_CROP == null) return;
        Block blessedCrop = net.Jalverix.zitoenpiece.init.ModBlocks.BLESSED_TANGERINE_CROP.get();
        BlockPos upper = lower.func_177984_a();

        BlockState lowerState = world.func_180495_p(lower);
        BlockState upperState = world.func_180495_p(upper);

        // Both halves must still be the plain crop when the task runs. A crop broken or already
        // blessed in the gap is left alone, so duplicate scheduled tasks for one spot swap only
        // once.
        if (!isNormalCrop(lowerState.func_177230_c())) return;
        if (!isNormalCrop(upperState.func_177230_c())) return;

        // The growth stage carries over. A state without AGE_4 starts the blessed crop at age 0.
        int age = lowerState.func_235901_b_(BlocksHelper.AGE_4) ? lowerState.func_177229_b(BlocksHelper.AGE_4) : 0;

        // The blessed block must define both the half property and AGE_4, because these calls set
        // both.
        BlockState newLower = blessedCrop.func_176223_P()
                .func_206870_a(DoublePlantBlock.field_176492_b, DoubleBlockHalf.LOWER)
                .func_206870_a(BlocksHelper.AGE_4, age);
        BlockState newUpper = blessedCrop.func_176223_P()
                .func_206870_a(DoublePlantBlock.field_176492_b, DoubleBlockHalf.UPPER)
                .func_206870_a(BlocksHelper.AGE_4, age);

        // Between these two calls the halves belong to different blocks. The flag keeps that
        // in-between state from triggering neighbour reactions or drops.
        world.func_180501_a(lower, newLower, FLAG_SILENT_SWAP);
        world.func_180501_a(upper, newUpper, FLAG_SILENT_SWAP);
    }
}
