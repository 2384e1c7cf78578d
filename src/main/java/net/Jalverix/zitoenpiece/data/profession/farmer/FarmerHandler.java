package net.Jalverix.zitoenpiece.data.profession.farmer;

import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.CropsBlock;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * "농부"직업 event handler :
 *
 * 1) 이 Handler는 Grind 처리를 수행한다.
 *    다 자란 Crop 블록이 깨졌을 때, Grind에 대한 XP를 올려줌.
 *
 * 2) Green Thumb (PASSIVE, lv3+) --> 수확의 보상 : 추가 드롭을 제공함.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class FarmerHandler {

    private static final Random RANDOM = new Random();

    private FarmerHandler() {
    }

    /**
     * ===== Grind: XP + Green Thumb 처리 =====
     *
     * @param event 블록을 부쉈을 때의 이벤트 정보
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // 서버 측 플레이어만 처리.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // Client worlds are ignored, so XP and drops are granted only once, on the server.
        if (player.field_70170_p.field_72995_K) return;

        BlockState state = event.getState();
        Block block = state.func_177230_c();
        if (!(block instanceof CropsBlock)) return;
        // Only a fully grown crop counts. Breaking a growing crop gives no XP and no bonus.
        if (!((CropsBlock) block).func_185525_y(state)) return;
        // 최대 성장 여부로 확인해야, 성장 중인건 이 분기에서 막힘.

        IProfessionData data = ProfessionDataCapability.getNow(player);
        if (data == null || !data.isFarmer()) return;

        // The level is read before this harvest's XP. A harvest that raises the farmer from 2 to 3
        // does not roll Green Thumb until the next harvest.
        int oldLevel = data.getProfessionLevel();

        // 작물 수확의 경우. + 1.
        FarmerHandler.awardXp(player, data, FarmerTables.XP_PER_HARVEST);

        if (oldLevel < FarmerTables.GREEN_THUMB_UNLOCK_LEVEL) return;

        // The chance is 5% at level 3 and rises to 25% at level 10.
        if (RANDOM.nextDouble() >= FarmerTables.getGreenThumbChance(oldLevel)) return;

        duplicateDrops(event, player);
        // Bonus XP is given only when the extra drop triggers. Each awardXp call can report its
        // own level-up.
        FarmerHandler.awardXp(player, data, FarmerTables.XP_PER_GREEN_THUMB);
    }

    /**
     * Green Thumb (PASSIVE) --> 식물의 drop을 한번 더 뽑아 떨군다.
     * 블록 자체 아이템(씨앗 등)은 제외한다.
     * @param event 블록을 부쉈을 때의 이벤트 정보
     * @param player 플레이어
     */
    private static void duplicateDrops(BlockEvent.BreakEvent event, ServerPlayerEntity player) {
        if (!(event.getWorld() instanceof World)) return;
        World world = (World) event.getWorld();
        if (world.func_73046_m() == null) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        // loot table을 한번 더 굴려서 추가 드롭을 뽑음.
        List<ItemStack> drops = Block.func_220077_a(state,
                world.func_73046_m().func_71218_a(world.func_234923_W_()), pos, null, player, player.func_184614_ca());
        for (ItemStack stack : drops) {
            if (stack.func_190926_b()) continue;
            // The block's own item is skipped. For wheat, that is the seeds, while the wheat
            // itself is still duplicated.
            if (stack.func_77973_b() == state.func_177230_c().func_199767_j()) continue;

            ItemEntity drop = new ItemEntity(world,
                    pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, stack.func_77946_l());
            drop.func_174869_p();
            world.func_217376_c(drop);
        }
    }

    /**
     * 주어진 좌표의 블록 중앙에 아이템 stack을 drop한다.
     * @param world 월드
     * @param pos 좌표
     * @param stack 아이템 stack
     */
    public static void dropAt(ServerWorld world, BlockPos pos, ItemStack stack) {
        // Empty stacks spawn nothing. The stack passed in is not copied, so the spawned entity
        // holds that same stack.
        if (stack.func_190926_b()) return;
        ItemEntity item = new ItemEntity(world,
                pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, stack);
        item.func_174869_p();
        world.func_217376_c(item);
    }

    /**
     * XP를 지급하고, 레벨업 시 레벨업 처리를 호출한다.
     * @param player 플레이어
     * @param data 직업 데이터
     * @param amount XP 양
     */
    public static void awardXp(ServerPlayerEntity player, IProfessionData data, double amount) {
        // The level is read before the award so that the level-up message can report both ends of
        // the jump.
        int oldLevel = data.getProfessionLevel();
        boolean leveledUp = ProfessionExpHelper.award(player, data, amount);

        if (leveledUp) {
            int newLevel = data.getProfessionLevel();
            FarmerLevelHandler.onFarmerLevelUp(player, data, oldLevel, newLevel);
        }
    }
}
