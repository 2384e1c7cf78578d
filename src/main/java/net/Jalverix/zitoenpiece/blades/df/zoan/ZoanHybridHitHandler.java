/*
 * Boosts melee hits made by a player whose equipped Zoan hybrid ability is active while holding a
 * weapon infused with that same fruit. onLivingHurt filters the hit and scales its damage by 1.3.
 * It then passes the damage through applyPassiveBonuses, which may multiply it further or cancel
 * the event and deal a separate pierce hit. Next comes applyProcEffects, which may add a status
 * effect or feed the lifesteal counter; both steps switch on the fruit's ProcType. The static
 * phoenixDamageTracker keeps each player's lifesteal progress between hits until
 * resetPhoenixTracker clears it.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ZoanHybridHitHandler {

    /**
     * One generator shared by every roll; each proc check compares nextFloat() against a fixed
     * chance, so a test below 0.25 fires on about a quarter of hits.
     */
    private static final Random RANDOM = new Random();
    /**
     * Damage dealt but not yet turned into healing, keyed by player UUID; entries persist across
     * hits until resetPhoenixTracker removes them.
     */
    private static final Map<UUID, Float> phoenixDamageTracker = new HashMap<>();

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only handle player attacks
        if (event.getSource().func_76346_g() == null) return;
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;
        // Skips ability, projectile and the handler's own zoan_pierce damage, so the bonus applies
        // only to plain hits and the pierce re-damage is not boosted a second time.
        if (isAbilityDamage(event.getSource())) return;

        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        LivingEntity target = event.getEntityLiving();

        ZoanHybridPointAbility hybridAbility = getActiveHybridAbility(attacker);
        // Every gate below must pass: an active hybrid ability, an infused main-hand item, and
        // that item's fruit equal to the ability's current fruit; any failure leaves the damage
        // untouched.
        if (hybridAbility == null || !hybridAbility.isActive()) return;

        ItemStack weapon = attacker.func_184614_ca();
        if (!InfusedWeaponUtils.isInfused(weapon)) return;

        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(weapon);
        if (fruitId == null || !fruitId.equals(hybridAbility.getCurrentFruitId())) return;

        ZoanHybridEffects.ZoanType zoanType = ZoanHybridEffects.getZoanType(fruitId);
        if (zoanType == null) return;

        float originalDamage = event.getAmount();
        float modifiedDamage = originalDamage;

        // Flat hybrid bonus applied before the type-specific ones, so a 10 damage hit becomes 13,
        // and a CRIT_BONUS crit then becomes 19.5.
        modifiedDamage *= 1.3f;

        // May return 0 after cancelling the event for a pierce; the proc step below still runs
        // with that 0.
        modifiedDamage = applyPassiveBonuses(attacker, target, zoanType, modifiedDamage, event);

        applyProcEffects(attacker, target, zoanType, modifiedDamage);

        event.setAmount(modifiedDamage);
    }

    /**
     * Returns the damage multiplied under the CRIT_BONUS or MINING_AND_UNDERGROUND condition, and
     * unchanged for other types. For the two pierce types a winning roll instead deals the current
     * damage through a fresh zoan_pierce source with piercing 1.0, cancels the original event and
     * returns 0.
     */
    private static float applyPassiveBonuses(PlayerEntity attacker, LivingEntity target,
                                             ZoanHybridEffects.ZoanType zoanType, float damage, LivingHurtEvent event) {
        ZoanHybridEffects.ProcType procType = zoanType.getProcType();

        switch (procType) {
            case CRIT_BONUS:
                if (isVanillaCrit(attacker)) {
                    damage *= 1.5f;
                }
                break;

            case MINING_AND_UNDERGROUND:
                // The extra 1.4 multiplier applies only when the attacker's func_226278_cu_ value
                // is below 60.
                if (attacker.func_226278_cu_() < 60.0) {
                    damage *= 1.4f;
                }
                break;

            case PIERCING:
                if (RANDOM.nextFloat() < 0.25f) {
                    ModDamageSource pierceSource = new ModDamageSource("zoan_pierce");
                    pierceSource.setPiercing(1.0f);
                    target.field_70172_ad = 0;
                    target.func_70097_a(pierceSource.causeEntityDamageFromSource(attacker), damage);
                    // Cancelling keeps the original hit from also landing, so the target takes
                    // only the pierce damage.
                    event.setCanceled(true);
                    return 0;
                }
                break;

            case DIZZY_AND_PIERCE:
                // Lower 15% pierce chance than PIERCING; this type's dizzy chance is rolled
                // separately in applyProcEffects.
                if (RANDOM.nextFloat() < 0.15f) {
                    ModDamageSource pierceSource = new ModDamageSource("zoan_pierce");
                    pierceSource.setPiercing(1.0f);
                    target.field_70172_ad = 0;
                    target.func_70097_a(pierceSource.causeEntityDamageFromSource(attacker), damage);
                    event.setCanceled(true);
                    return 0;
                }
                break;
        }

        return damage;
    }

    /**
     * Rolls status effects once the damage is final; PIERCING, CRIT_BONUS and
     * MINING_AND_UNDERGROUND fall to default and do nothing here.
     */
    private static void applyProcEffects(PlayerEntity attacker, LivingEntity target,
                                         ZoanHybridEffects.ZoanType zoanType, float damage) {
        ZoanHybridEffects.ProcType procType = zoanType.getProcType();

        switch (procType) {
            case POISON:
            case BLEEDING:
            case DIZZY:
            case SLOWNESS:
            case FRAGILE:
                if (RANDOM.nextFloat() < 0.25f) {
                    applyEffect(target, procType);
                }
                break;

            case DIZZY_AND_PIERCE:
                if (RANDOM.nextFloat() < 0.25f) {
                    applyEffect(target, ZoanHybridEffects.ProcType.DIZZY);
                }
                break;

            case LIFESTEAL:
                handlePhoenixLifesteal(attacker, damage);
                break;

            default:
                break;
        }
    }

    /**
     * Applies an 80-tick effect at amplifier 0. If the target already has it, the replacement
     * lasts its remaining time plus 80, so 50 ticks left becomes 130. Proc types with no mapped
     * effect are ignored.
     */
    private static void applyEffect(LivingEntity target, ZoanHybridEffects.ProcType procType) {
        net.minecraft.potion.Effect effect = ZoanHybridEffects.getEffectForProc(procType);
        if (effect == null) return;

        int duration = 80;
        int amplifier = 0;

        EffectInstance existingEffect = target.func_70660_b(effect);
        if (existingEffect != null) {
            int newDuration = existingEffect.func_76459_b() + duration;
            target.func_195064_c(new EffectInstance(effect, newDuration, amplifier));
        } else {
            target.func_195064_c(new EffectInstance(effect, duration, amplifier));
        }
    }

    /**
     * Adds the hit's damage to the player's running total and heals 20 for each full 150, keeping
     * the remainder: 140 tracked plus a 25 hit gives 165, one heal, 15 kept. The loop lets one
     * large hit trigger several heals.
     */
    private static void handlePhoenixLifesteal(PlayerEntity attacker, float damage) {
        UUID playerId = attacker.func_110124_au();
        float tracked = phoenixDamageTracker.getOrDefault(playerId, 0f);
        tracked += damage;

        while (tracked >= 150f) {
            tracked -= 150f;
            attacker.func_70691_i(20f); // +10 hearts
        }

        phoenixDamageTracker.put(playerId, tracked);
    }

    /**
     * True only when field_70143_R is above zero and every other listed state check is false,
     * including the check for effect field_76440_q.
     */
    private static boolean isVanillaCrit(PlayerEntity player) {
        return player.field_70143_R > 0.0f &&
                !player.func_233570_aj_() &&
                !player.func_70617_f_() &&
                !player.func_70090_H() &&
                !player.func_70644_a(Effects.field_76440_q) &&
                !player.func_184218_aH() &&
                !player.func_70051_ag();
    }

    /**
     * Treats a hit as ability damage unless its id is exactly player or mob. Ids containing
     * ability or projectile, the id zoan_pierce, and sources flagged by func_82725_o are rejected
     * before that test.
     */
    private static boolean isAbilityDamage(DamageSource source) {
        String msgId = source.func_76355_l();
        if (msgId.contains("ability") || msgId.contains("projectile")) return true;
        if (msgId.equals("zoan_pierce")) return true;
        if (source.func_82725_o()) return true;
        return !msgId.equals("player") && !msgId.equals("mob");
    }

    /**
     * Returns the first equipped ZoanHybridPointAbility, or null when the capability is missing or
     * none is equipped; the caller checks whether it is active.
     */
    private static ZoanHybridPointAbility getActiveHybridAbility(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return null;

        for (IAbility ability : abilityData.getEquippedAbilities()) {
            if (ability instanceof ZoanHybridPointAbility) {
                return (ZoanHybridPointAbility) ability;
            }
        }
        return null;
    }

    /**
     * Drops the player's accumulated lifesteal progress, so the next hit starts counting from 0.
     */
    public static void resetPhoenixTracker(PlayerEntity player) {
        phoenixDamageTracker.remove(player.func_110124_au());
    }
}
