/*
 * Grants doctor XP and boosts healing by matching server-side heal and potion events to a nearby
 * player who has an ability from the mineminenomi mod running. The continuous state and target of
 * FirstAidAbility and DopingAbility are read through fields looked up once by reflection in the
 * static block. If a lookup fails, the handler that needs that field returns early every time.
 * onLivingHeal boosts each matched First Aid tick and forwards heals of other entities to
 * DoctorHealHandler, while onPotionAdded awards doping XP for the tension hormone effect.
 */
package net.Jalverix.zitoenpiece.data.profession.doctor;

import java.lang.reflect.Field;
import java.util.List;

import net.Jalverix.zitoenpiece.abilities.profession.doctor.DoctorScaling;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.doctor.DopingAbility;
import xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * 医生XP事件处理器 - 通过治疗系技能给其他玩家治疗或注射兴奋剂时自动获得经验
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DoctorXPEventHandler {
    
    /**
     * The distance by which the target's box is widened when searching for the player responsible
     * for a heal or a doping effect.
     */
    private static final double ATTRIBUTION_RANGE = 8.0;
    
    private static final Field FIRST_AID_CONTINUOUS;
    private static final Field FIRST_AID_TARGET;
    private static final Field DOPING_CONTINUOUS;

    static {
        FIRST_AID_CONTINUOUS = findField(FirstAidAbility.class, "continuousComponent");
        FIRST_AID_TARGET = findField(FirstAidAbility.class, "target");
        DOPING_CONTINUOUS = findField(DopingAbility.class, "continuousComponent");
    }

    /**
     * Returns null instead of throwing when the field is absent, so the handlers can test for null
     * and skip.
     */
    private static Field findField(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity patient = event.getEntityLiving();

        if (patient.field_70170_p.field_72995_K) {
            return;
        }

        if (FIRST_AID_CONTINUOUS == null || FIRST_AID_TARGET == null) {
            return;
        }

        // Attribution uses the unboosted amount, because the 1% match must be checked against the
        // ability's raw tick; the boost is applied only after a doctor is found.
        ServerPlayerEntity doctor = findHealingDoctor(patient, event.getAmount());
        if (doctor == null) {
            return;
        }

        IProfessionData profData = ProfessionDataCapability.getNow(doctor);
        if (profData == null || !profData.isDoctor()) {
            return;
        }

        // 应用治疗量加成
        float boosted = event.getAmount()
                * DoctorScaling.getHealAmountMultiplier(profData.getProfessionLevel());
        // The boost also applies when doctors heal themselves, but only heals of another entity
        // reach onHealTick, so self-heals earn no tick XP.
        event.setAmount(boosted);

        if (doctor != patient) {
            DoctorHealHandler.onHealTick(doctor, patient, boosted);
        }
    }

    private static ServerPlayerEntity findHealingDoctor(LivingEntity patient, float amount) {
        // 只处理与急救每次治疗量（最大生命值的1%）相符的治疗
        float expectedFirstAidTick = patient.func_110138_aP() * 0.01f;
        if (Math.abs(amount - expectedFirstAidTick) > 0.01f) {
            return null;
        }

        List<ServerPlayerEntity> nearby = patient.field_70170_p.func_217357_a(
                ServerPlayerEntity.class,
                patient.func_174813_aQ().func_186662_g(ATTRIBUTION_RANGE));

        // The first player whose First Aid is equipped, continuous and aimed at this patient is
        // returned without a doctor check, so a matching non-doctor ends the search and
        // onLivingHeal exits.
        for (ServerPlayerEntity player : nearby) {
            try {
                IAbilityData abilityData = AbilityDataCapability.get(player);
                if (abilityData == null) {
                    continue;
                }

                FirstAidAbility ability = abilityData.getEquippedAbility(FirstAidAbility.INSTANCE);
                if (ability == null) {
                    continue;
                }

                ContinuousComponent continuous = (ContinuousComponent) FIRST_AID_CONTINUOUS.get(ability);
                if (continuous == null ||
                        !continuous.isContinuous() ||
                        FIRST_AID_TARGET.get(ability) != patient) {
                    continue;
                }

                return player;
            } catch (IllegalAccessException e) {
                // 反射失败，跳过
            }
        }

        return null;
    }

    @SubscribeEvent
    public static void onPotionAdded(PotionEvent.PotionAddedEvent event) {
        LivingEntity target = event.getEntityLiving();

        if (target.field_70170_p.field_72995_K) {
            return;
        }

        if (DOPING_CONTINUOUS == null) {
            return;
        }

        // Only the tension hormone effect is attributed; other potion effects give no XP.
        if (event.getPotionEffect().func_188419_a() != ModEffects.TENSION_HORMONE.get()) {
            return;
        }

        List<ServerPlayerEntity> nearby = target.field_70170_p.func_217357_a(
                ServerPlayerEntity.class,
                target.func_174813_aQ().func_186662_g(ATTRIBUTION_RANGE));

        for (ServerPlayerEntity player : nearby) {
            // The target is skipped, so no player earns doping XP here for an effect applied to
            // themself.
            if (player == target) {
                continue;
            }

            try {
                IAbilityData abilityData = AbilityDataCapability.get(player);
                if (abilityData == null) {
                    continue;
                }

                DopingAbility ability = abilityData.getEquippedAbility(DopingAbility.INSTANCE);
                if (ability == null) {
                    continue;
                }

                ContinuousComponent continuous = (ContinuousComponent) DOPING_CONTINUOUS.get(ability);
                if (continuous == null || !continuous.isContinuous()) {
                    continue;
                }

                IProfessionData profData = ProfessionDataCapability.getNow(player);
                if (profData == null || !profData.isDoctor()) {
                    continue;
                }

                // XP goes to the first nearby doctor with continuous Doping and the loop stops
                // there, so at most one doctor is rewarded per effect. Players with the ability
                // but without the doctor profession are passed over.
                DoctorXPHandler.awardDopingXP(player);
                return;

            } catch (IllegalAccessException e) {
                // 反射失败，跳过
            }
        }
    }
}
