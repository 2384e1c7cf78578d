// Stand-in for the base mod: its handlers of the hits its abilities change (punch abilities, haki damage).
package xyz.pixelatedw.mineminenomi.events.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModValues;

@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID)
public class AbilityCombatEvents {
    /**
     * A melee hit of an entity whose punch abilities are active is dealt by those abilities instead, so the abilities
     * of the one hit see the punch's damage source rather than the plain hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        if (event.isCanceled() || source instanceof ModDamageSource || !(source.func_76346_g() instanceof LivingEntity)
                || source.func_76364_f() != source.func_76346_g()) {
            return;
        }
        LivingEntity attacker = (LivingEntity) source.func_76346_g();
        boolean punched = false;
        for (IAbility ability : AbilityHelper.getAbilities(attacker)) {
            if (ability instanceof PunchAbility2) {
                punched |= ((PunchAbility2) ability).onPunch(attacker, event.getEntityLiving(), event.getAmount());
            }
        }
        if (punched) {
            event.setCanceled(true);
        }
    }

    /** A hit dealt with haki coating the attacker's body or weapon, or with the conqueror's infusion, hurts more. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.func_76346_g() instanceof LivingEntity) || source.func_76364_f() != source.func_76346_g()) {
            return;
        }
        LivingEntity attacker = (LivingEntity) source.func_76346_g();
        float amount = event.getAmount();
        double bonus = 0;
        if (HakiHelper.hasHardeningActive(attacker) || HakiHelper.hasImbuingActive(attacker)) {
            bonus += HakiHelper.getBasicBusoshokuHakiDamageBoost(attacker, amount);
        }
        if (HakiHelper.hasBusoEmissionActive(attacker) || HakiHelper.hasBusoInternalDestructionActive(attacker)) {
            bonus += HakiHelper.getAdvancedBusoshokuHakiDamageBoost(attacker);
        }
        if (HakiHelper.hasInfusionActive(attacker)) {
            bonus += HaoshokuHakiInfusionAbility.getDamageBoost(attacker, amount);
        }
        event.setAmount((float) (amount + bonus));
    }
}
