/*
 * Speeds up log breaking for shipwright players and rewards them for breaking logs. Break speed is
 * scaled by a multiplier that depends on profession level. Each server-side log break awards
 * profession experience and may spawn a copy of the block's drops. Both handlers fetch profession
 * data per event and apply the same log test and shipwright check. When the experience award
 * reports a level gain, level-up messages are handed to ShipwrightLevelHandler.
 */
package net.Jalverix.zitoenpiece.data.profession.shipwright;

import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.abilities.profession.shipwright.CarpenterAbility;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CarpenterHandler {

    /** 每破坏一块木材给的经验 */
    public static final double XP_PER_LOG = 0.5;
    
    /**
     * One generator is shared by all break events. It makes the extra-drop roll once per break and
     * the doubling roll once per dropped stack.
     */
    private static final Random RANDOM = new Random();
    
    /**
     * 检查方块是否属于木材类型。
     * 使用 BlockTags.LOGS 进行检查，涵盖所有原版木材变体。
     */
    public static boolean isLog(BlockState state) {
        return state.func_235714_a_(BlockTags.field_200031_h);
    }
    
    /**
     * 根据船大工等级增加破坏木材的速度加成。
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        PlayerEntity player = event.getPlayer();
        BlockState state = event.getState();
        
        // 仅对木材方块生效
        if (!isLog(state)) {
            return;
        }
        
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // A player with no profession data, or with another profession, keeps the unmodified
        // speed.
        if (profData == null || !profData.isShipwright()) {
            return;
        }
        
        int level = profData.getProfessionLevel();
        // The result is set from the original speed, not from the current new speed, so a speed
        // change made by an earlier listener is replaced rather than stacked.
        float speedMultiplier = CarpenterAbility.getSpeedMultiplier(level);
        
        // 将原本的速度乘以加成系数
        event.setNewSpeed(event.getOriginalSpeed() * speedMultiplier);
    }
    
    /**
     * 船大工挖掘木材时获得经验，并根据等级有概率额外掉落一份木材。
     * 原理：重新计算该方块的掉落物并生成副本，副本数量有概率翻倍。
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only the server-side player is handled, so experience and extra drops are granted once
        // per break and the cast below holds.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        BlockState state = event.getState();
        
        if (!isLog(state)) {
            return;
        }
        
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isShipwright()) {
            return;
        }
        
        // The level is read before the award, so the drop chances below use the pre-award level
        // even when this break causes a level-up.
        int level = profData.getProfessionLevel();
        
        // ===== 经验增长逻辑 =====
        int oldLevel = profData.getProfessionLevel();
        // The level-up handler runs only when award returns true, and it gets the level as it
        // stands after the award.
        if (ProfessionExpHelper.award(player, profData, XP_PER_LOG)) {
            net.Jalverix.zitoenpiece.data.profession.shipwright.ShipwrightLevelHandler.onShipwrightLevelUp(
                    player, profData, oldLevel, profData.getProfessionLevel());
        }
        
        // ===== 额外掉落概率逻辑 =====
        double extraChance = CarpenterAbility.getExtraLogChance(level);
        double doubleExtraChance = CarpenterAbility.getDoubleExtraLogChance(level);
        
        // A chance of 0 or less skips the roll entirely. Example: an extraChance of 0.2 passes
        // when nextDouble is below 0.2, which is about one log in five.
        if (extraChance > 0 && RANDOM.nextDouble() < extraChance) {
            World world = (World) event.getWorld();
            BlockPos pos = event.getPos();
            
            // The drop list is computed again from this state and position on the server world,
            // with the breaking player, so the bonus follows the block's own loot rather than a
            // fixed item. The event is not cancelled here, so the normal drops still happen
            // separately.
            List<ItemStack> drops = Block.func_220077_a(state, 
                    world.func_73046_m().func_71218_a(world.func_234923_W_()), 
                    pos, null, player, player.func_184614_ca());
                    
            for (ItemStack drop : drops) {
                if (!drop.func_190926_b()) {
                    ItemStack extra = drop.func_77946_l();
                    // 有概率翻倍
                    if (doubleExtraChance > 0 && RANDOM.nextDouble() < doubleExtraChance) {
                        // The doubling roll is made separately for each stack, so of two stacks
                        // one may double while the other does not.
                        extra.func_190920_e(extra.func_190916_E() * 2);
                    }
                    
                    // Adding 0.5 to each block coordinate puts the item at the centre of the
                    // broken block's cell.
                    ItemEntity itemEntity = new ItemEntity(
                            world, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, extra);
                    itemEntity.func_174869_p(); // setDefaultPickupDelay
                    world.func_217376_c(itemEntity); // addEntity
                }
            }
        }
    }
}
