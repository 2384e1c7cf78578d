/*
 * Reduces the damage a player takes according to the graded, appraised armor they wear.
 * onLivingHurt adds up the armor bonus of each qualifying piece in the four armor slots. It turns
 * that sum into a reduction fraction and scales the event amount down. It runs at HIGH priority,
 * before default-priority listeners on the same event such as GradeDamageHandler.
 */
package net.Jalverix.zitoenpiece.blades.grades;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class GradeArmorHandler {

    /**
     * The four slots scanned, in a fixed order; items held in the hands are never counted.
     */
    private static final EquipmentSlotType[] ARMOR_SLOTS = {
        EquipmentSlotType.HEAD,
        EquipmentSlotType.CHEST,
        EquipmentSlotType.LEGS,
        EquipmentSlotType.FEET
    };

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        // 只处理玩家
        if (!(event.getEntityLiving() instanceof PlayerEntity)) {
            return;
        }

        // 无视护甲的伤害不应用盔甲等级减伤
        if (event.getSource().func_76363_c()) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        // Sum of the per-piece armor bonuses; for example, SUPREME (0.4) plus GREAT (0.3) gives
        // 0.7.
        double totalBonusMultiplier = 0.0;
        int gradedPieces = 0;

        // 检查所有4个盔甲位置
        for (EquipmentSlotType slot : ARMOR_SLOTS) {
            ItemStack armorPiece = player.func_184582_a(slot);
            
            if (GradeHelper.isArmor(armorPiece) && GradeHelper.isAppraised(armorPiece)) {
                WeaponGrade grade = GradeHelper.getGrade(armorPiece);
                if (!grade.isUngraded()) {
                    // 叠加防御力提升：取的是防御力bonus，不是multiplier
                    totalBonusMultiplier += grade.getArmorBonus();
                    gradedPieces++;
                }
            }
        }

        // 如果没有评级的盔甲，不做处理
        if (gradedPieces == 0) {
            return;
        }

        float baseDamage = event.getAmount();
        
        // 计算防御力减伤
        // 防御力转减伤公式：减伤率 = 防御力bonus / (1 + 防御力bonus)
        float damageReduction = (float) (totalBonusMultiplier / (1.0 + totalBonusMultiplier));
        
        // 应用减伤
        float newDamage = baseDamage * (1.0f - damageReduction);
        newDamage = Math.max(0, newDamage); // 确保不低于0
        
        event.setAmount(newDamage);
    }
}
