/*
 * Carries shipwright bonuses from an item onto a placed boat entity, and applies the speed bonus
 * while a player rides that boat. Right-clicking with a shipwright-built item stores its speed,
 * durability and builder under a pending key in the player's persistent data. When a boat without
 * shipwright data joins the world, the pending entry of the nearest player within 8 blocks is
 * copied onto it and then removed. The server removes any pending entry on the player's next
 * living update, so the boat must join during that same use. On each update, a ridden boat that
 * has stored data gets its horizontal motion scaled.
 */
package net.Jalverix.zitoenpiece.data.profession.shipwright;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 处理船大工制造的船（NBT数据传递和速度加成）
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ShipwrightBoatHandler {

    /**
     * The compound stored under this key on a boat marks it as shipwright-built for every check in
     * this class.
     */
    private static final String ENTITY_TAG_SHIPWRIGHT = "ShipwrightData";
    /**
     * These three keys name fields in both the player's pending compound and the boat's compound,
     * so the join handler reads one with the same names it uses to write the other.
     */
    private static final String ENTITY_TAG_SPEED_BONUS = "SpeedBonus";
    private static final String ENTITY_TAG_DURABILITY = "ExtraDurability";
    private static final String ENTITY_TAG_BUILDER = "Builder";

    /**
     * 监听实体加入世界事件，检查船是否带有船大工数据
     */
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof BoatEntity)) return;

        BoatEntity boat = (BoatEntity) entity;
        CompoundNBT persistentData = boat.getPersistentData();
        // A boat just placed takes the pending data of the nearest player who used a
        // shipwright-built boat item.
        PlayerEntity placer = boat.field_70170_p.func_217362_a(boat, 8.0D);
        // A boat that already has the compound is not overwritten, and in that case the player's
        // pending entry is left in place.
        if (!persistentData.func_74764_b(ENTITY_TAG_SHIPWRIGHT) && placer != null && placer.getPersistentData().func_74764_b("PendingShipwrightBoat")) {
            CompoundNBT pending = placer.getPersistentData().func_74775_l("PendingShipwrightBoat");
            applyShipwrightDataToBoat(boat, pending.func_74760_g(ENTITY_TAG_SPEED_BONUS), pending.func_74762_e(ENTITY_TAG_DURABILITY), pending.func_74779_i(ENTITY_TAG_BUILDER));
            // Removing the entry means one right-click tags at most one boat.
            placer.getPersistentData().func_82580_o("PendingShipwrightBoat");
        }
        // Extra durability stays stored and is never applied to the boat.
        if (!persistentData.func_74764_b(ENTITY_TAG_SHIPWRIGHT)) return;

        // 耐久加成仅存储在持久化数据中，不影响原版行为。
    }

    /**
     * 每tick检查玩家所乘的船，增加对应的速度加成
     */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        // On the server a placed boat joins during the item's use, so pending data still there at
        // the player's next update is from a use that placed no boat.
        if (!player.field_70170_p.field_72995_K) player.getPersistentData().func_82580_o("PendingShipwrightBoat");

        // 检查玩家是否在船上
        Entity vehicle = player.func_184187_bx();
        if (!(vehicle instanceof BoatEntity)) return;

        BoatEntity boat = (BoatEntity) vehicle;
        CompoundNBT persistentData = boat.getPersistentData();
        // Boats without the compound move unchanged.
        if (!persistentData.func_74764_b(ENTITY_TAG_SHIPWRIGHT)) return;

        CompoundNBT shipwrightData = persistentData.func_74775_l(ENTITY_TAG_SHIPWRIGHT);
        float speedBonus = shipwrightData.func_74760_g(ENTITY_TAG_SPEED_BONUS);

        // 应用速度加成 — 增加水平速度
        if (speedBonus > 1.0f) {
            // 获取船的当前速度向量并增加
            Vector3d motion = boat.func_213322_ci();
            // The squared length is compared directly, which avoids taking a square root.
            double horizDistSq = motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c;
            // A squared horizontal speed of 0.001 is about 0.032 blocks per tick. A boat at or
            // near rest is not pushed, and neither is a boat resting on ground such as ice.
            if (horizDistSq > 0.001 && !boat.func_233570_aj_()) {
                // Only a tenth of the bonus is applied per update. For example, a speedBonus of
                // 1.15 gives 1.015, so horizontal motion grows by 1.5% each time this runs while
                // vertical motion stays as it is. This runs once per riding player, so a boat with
                // two player riders is scaled twice per tick.
                double boostFactor = 1.0 + (speedBonus - 1.0) * 0.1; // 10%效率转化
                boat.func_213293_j(
                        motion.field_72450_a * boostFactor,
                        motion.field_72448_b,
                        motion.field_72449_c * boostFactor
                );
            }
        }
    }

    /**
     * 监听右键物品使用事件，当玩家使用船大工制造的物品时暂存其加成数据
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        PlayerEntity player = event.getPlayer();
        ItemStack stack = event.getItemStack();

        // 仅处理船大工制造的物品
        if (!ShipwrightBoatHelper.isShipwrightBuilt(stack)) return;

        // 向玩家NBT写入暂存数据（标记待应用）
        CompoundNBT data = new CompoundNBT();
        // Nothing checks that the item is a boat: any stack carrying the built flag writes a
        // pending entry. A later right-click with another such item overwrites the earlier entry.
        data.func_74776_a(ENTITY_TAG_SPEED_BONUS, ShipwrightBoatHelper.getSpeedBonus(stack));
        data.func_74768_a(ENTITY_TAG_DURABILITY, ShipwrightBoatHelper.getExtraDurability(stack));
        data.func_74778_a(ENTITY_TAG_BUILDER, ShipwrightBoatHelper.getBuilderName(stack));
        player.getPersistentData().func_218657_a("PendingShipwrightBoat", data);
    }

    /**
     * 将船大工数据写入船实体的持久化数据
     */
    public static void applyShipwrightDataToBoat(BoatEntity boat, float speedBonus, int durability, String builder) {
        // Any existing compound on the boat is replaced as a whole. Durability and builder are
        // only stored; nothing here reads them back.
        CompoundNBT shipwrightData = new CompoundNBT();
        shipwrightData.func_74776_a(ENTITY_TAG_SPEED_BONUS, speedBonus);
        shipwrightData.func_74768_a(ENTITY_TAG_DURABILITY, durability);
        shipwrightData.func_74778_a(ENTITY_TAG_BUILDER, builder);
        boat.getPersistentData().func_218657_a(ENTITY_TAG_SHIPWRIGHT, shipwrightData);
    }

    /**
     * 检查船是否为船匠制造
     */
    public static boolean hasShipwrightBonus(BoatEntity boat) {
        return boat.getPersistentData().func_74764_b(ENTITY_TAG_SHIPWRIGHT);
    }

    /**
     * 获取船的速度加成值，非船匠船返回1.0
     */
    public static float getSpeedBonus(BoatEntity boat) {
        // A boat that is not shipwright-built gets the neutral 1.0, so callers can multiply by the
        // result without checking first.
        if (!hasShipwrightBonus(boat)) return 1.0f;
        return boat.getPersistentData().func_74775_l(ENTITY_TAG_SHIPWRIGHT).func_74760_g(ENTITY_TAG_SPEED_BONUS);
    }
}
