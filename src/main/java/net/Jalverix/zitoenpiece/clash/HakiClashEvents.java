/*
 * Server-side Forge event handlers that start Haoshoku clashes and keep clash state consistent.
 * When an entity finishes using a Haoshoku ability and is still channeling, the nearest eligible
 * entity within 30 units that also has Haoshoku equipped and channeling is paired with it through
 * HakiClashHandler.startHaoshokuClash. While ClashTracker reports an entity as clashing, damage
 * from a living source is cancelled, and death or logout ends the clash through
 * HakiClashHandler.endClash.
 */
package net.Jalverix.zitoenpiece.clash;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakiClashEvents {

    @SubscribeEvent
    public static void onAbilityUsePost(AbilityUseEvent.Post event) {
        // Every handler in this class returns early when the entity's world has field_72995_K set,
        // so ClashTracker and HakiClashHandler are only reached where that flag is false.
        if (event.getEntityLiving() == null || event.getEntityLiving().field_70170_p.field_72995_K) return;

        if (!(event.getAbility() instanceof HaoshokuHakiAbility)) return;

        LivingEntity user = event.getEntityLiving();
        // The user must be free of any clash and cooldown, and still channeling after the use; a
        // use that leaves the ability not continuous starts nothing.
        if (ClashTracker.isClashing(user) || ClashTracker.isOnClashCooldown(user)) return;
        if (!isChannelingHaoshoku(user)) return;

        double radius = 30.0;
        // The box is the user's func_174813_aQ grown by 30 on each axis; the predicate drops the
        // user itself and ineligible players, while faction, clash state and ability checks happen
        // per candidate below.
        List<LivingEntity> nearby = user.field_70170_p.func_175647_a(
                LivingEntity.class,
                user.func_174813_aQ().func_72314_b(radius, radius, radius),
                e -> e != user && e.func_70089_S() && canClash(e));

        if (nearby.isEmpty()) return;
        // Ascending func_70068_e order makes the loop try the nearest candidate first; the first
        // one passing every check is paired and the method returns, so at most one clash starts
        // per event.
        nearby.sort((a, b) -> Double.compare(user.func_70068_e(a), user.func_70068_e(b)));

        for (LivingEntity candidate : nearby) {
            if (ClashTracker.isClashing(candidate) || ClashTracker.isOnClashCooldown(candidate)) continue;
            if (!ClashFactions.canClash(user, candidate)) continue;

            IAbilityData targetData = AbilityDataCapability.get(candidate);
            if (targetData == null) continue;
            // A candidate needs Haoshoku both equipped and channeling; failing either only skips
            // that candidate, and the search goes on to the next nearest.
            if (!targetData.hasEquippedAbility(HaoshokuHakiAbility.INSTANCE)) continue;
            if (!isChannelingHaoshoku(candidate)) continue;

            HakiClashHandler.startHaoshokuClash(user, candidate);
            return;
        }
    }

    /**
     * Players qualify only when both func_175149_v and func_184812_l_ are false; every non-player
     * living entity qualifies.
     */
    private static boolean canClash(LivingEntity entity) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            return !player.func_175149_v() && !player.func_184812_l_();
        }
        return true;
    }

    /**
     * Missing ability data, a negative slot or a null ability each give false; otherwise the
     * answer is the CONTINUOUS component's isContinuous, or false when the ability has no such
     * component.
     */
    private static boolean isChannelingHaoshoku(LivingEntity entity) {
        IAbilityData data = AbilityDataCapability.get(entity);
        if (data == null) return false;
        int slot = data.getEquippedAbilitySlot(HaoshokuHakiAbility.INSTANCE);
        if (slot < 0) return false;
        IAbility haoAbility = data.getEquippedAbility(slot);
        if (haoAbility == null) return false;
        return haoAbility.getComponent(ModAbilityKeys.CONTINUOUS)
                .map(c -> c.isContinuous())
                .orElse(false);
    }

    @SubscribeEvent
    public static void onClashingEntityDamage(LivingDamageEvent event) {
        LivingEntity damaged = event.getEntityLiving();
        if (damaged == null || damaged.field_70170_p.field_72995_K) return;
        if (!ClashTracker.isClashing(damaged)) return;
        // Only damage whose func_76346_g is a LivingEntity is cancelled; damage with a null or
        // non-living func_76346_g still reaches a clashing entity.
        if (!(event.getSource().func_76346_g() instanceof LivingEntity)) return;

        event.setCanceled(true);

        // Player attackers get a chat notice; other living attackers are blocked without any
        // message.
        if (event.getSource().func_76346_g() instanceof PlayerEntity) {
            PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
            attacker.func_145747_a(new StringTextComponent("§e[Clash] Cannot harm a combatant while they are clashing!"), attacker.func_110124_au());
        }
    }

    @SubscribeEvent
    public static void onClashingEntityDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity == null || entity.field_70170_p.field_72995_K) return;
        if (!ClashTracker.isClashing(entity)) return;
        HakiClashHandler.endClash(entity);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player == null || player.field_70170_p.field_72995_K) return;

        // endClash runs while ClashTracker still reports the player as clashing, and only
        // afterwards is the tracker told of the disconnect by func_110124_au.
        if (ClashTracker.isClashing(player)) {
            HakiClashHandler.endClash(player);
        }
        ClashTracker.onPlayerDisconnect(player.func_110124_au());
    }
}
