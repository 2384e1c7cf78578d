/*
 * Raises the damage dealt by a player who holds a graded, appraised weapon. onLivingHurt sorts
 * each hit by its direct and source entities into a melee path or a ranged path. Each path checks
 * the main-hand item for the right kind of weapon, for appraisal and for grade, then
 * applyGradeBonus scales the event amount. Only the item held when the hit lands is checked, not
 * the item that launched a projectile.
 */
package net.Jalverix.zitoenpiece.blades.grades;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class GradeDamageHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // 获取原始攻击实体（可能是玩家、投射物或其他）
        Entity directEntity = event.getSource().func_76364_f();
        Entity sourceEntity = event.getSource().func_76346_g();

        // 如果是玩家直接攻击（近战武器）
        if (directEntity instanceof PlayerEntity) {
            // Returning here keeps a direct player hit out of the ranged branches below.
            handleMeleeAttack(event, (PlayerEntity) directEntity);
            return;
        }

        // 如果是投射物攻击（远程武器）
        if (directEntity instanceof ProjectileEntity && sourceEntity instanceof PlayerEntity) {
            handleProjectileAttack(event, (PlayerEntity) sourceEntity);
        } else if (sourceEntity instanceof PlayerEntity && directEntity != sourceEntity) {
            // 其他情况（如召唤物等）
            handleProjectileAttack(event, (PlayerEntity) sourceEntity);
        }
    }

    private static void handleMeleeAttack(LivingHurtEvent event, PlayerEntity player) {
        ItemStack weapon = player.func_184614_ca(); // 主手武器

        // 近战处理只处理近战武器
        if (!GradeHelper.isWeapon(weapon)) {
            return;
        }

        // 检查是否已评级
        if (!GradeHelper.isAppraised(weapon)) {
            return;
        }

        WeaponGrade grade = GradeHelper.getGrade(weapon);
        // A stored grade id that is missing or unknown reads back as UNGRADED, so such stacks get
        // no bonus.
        if (grade.isUngraded()) {
            return;
        }

        // 应用伤害加成
        applyGradeBonus(event, grade);
    }

    private static void handleProjectileAttack(LivingHurtEvent event, PlayerEntity player) {
        ItemStack weapon = player.func_184614_ca(); // 主手武器

        // 远程武器处理（投射物）
        if (!GradeHelper.isRangedWeapon(weapon)) {
            return;
        }

        // 检查是否已评级
        if (!GradeHelper.isAppraised(weapon)) {
            return;
        }

        WeaponGrade grade = GradeHelper.getGrade(weapon);
        if (grade.isUngraded()) {
            return;
        }

        // 应用伤害加成
        applyGradeBonus(event, grade);
    }

    private static void applyGradeBonus(LivingHurtEvent event, WeaponGrade grade) {
        float baseDamage = event.getAmount();
        // The bonus is a fraction of the incoming amount: 8 damage with GREAT (0.15) adds 1.2, for
        // 9.2 in total.
        float bonusDamage = (float) (baseDamage * grade.getDamageBonus());
        float newDamage = baseDamage + bonusDamage;

        event.setAmount(newDamage);
    }
}
