package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import java.util.UUID;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BeastkeeperAnimalDeathHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof MobEntity)) return;

        MobEntity mob = (MobEntity) entity;
        // Check if this is a tracked Beastkeeper animal
        if (!mob.func_184216_O().contains("beastkeeper_owned")) return;

        // Find owner
        PlayerEntity owner = findOwner(mob);
        if (owner == null) return;

        IBeastkeeperData data = BeastkeeperDataCapability.get(owner);
        if (data == null) return;

        // Verify this is the active released animal
        UUID releasedUUID = data.getReleasedAnimalUUID();
        // Only the currently released animal is intercepted. Other tagged mobs die normally.
        if (releasedUUID == null || !releasedUUID.equals(mob.func_110124_au())) return;

        // Cancel death, store animal, set to critical
        event.setCanceled(true);
        // The animal is stored while the mob is still in the world, before it is removed below.
        data.storeAnimal(mob);
        data.setAnimalHealth(0.0F);
        data.setAnimalCritical(true);
        data.setAnimalReleased(false);

        // Remove the mob entity from the world
        mob.func_70106_y();

        // Remove animal from crew
        BeastkeeperHelper.removeAnimalFromCrew(owner, mob);

        owner.func_145747_a(new StringTextComponent("Your animal has fallen! Feed it to revive within 20 minutes."), Util.field_240973_b_);
    }

    // Not subscribed: BeastkeeperAnimalHandler.onPlayerTick already ticks the critical timer and
    // sends the alerts, and a second listener would halve the revival window.
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        // Runs only every 20th tick, so the loop below makes up for the skipped ticks by advancing
        // the timer 20 steps at once.
        if (player.field_70173_aa % 20 != 0) return;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        if (data == null || !data.isAnimalCritical()) return;

        // Advance the timer by a second's worth of ticks at once
        for (int i = 0; i < 20; i++) {
            if (data.tickCriticalTimer()) {
                player.func_145747_a(new StringTextComponent("Your animal has perished."), Util.field_240973_b_);
                break;
            }
        }

        // Notify at intervals
        int remainingTicks = data.getCriticalTimer();
        int remainingMinutes = remainingTicks / 1200;
        // Matches only if a 20-step batch lands exactly on 6000 or 1200. 6000 / 1200 gives 5
        // minutes and 1200 / 1200 gives 1.
        if (remainingTicks == 6000 || remainingTicks == 1200) {
            player.func_145747_a(new StringTextComponent(remainingMinutes + " minute(s) to revive your animal."), Util.field_240973_b_);
        }
    }

    /**
     * Returns the first player in the animal's world whose released animal UUID matches. It
     * returns null otherwise, and then the death goes ahead.
     */
    private static PlayerEntity findOwner(MobEntity animal) {
        UUID animalUUID = animal.func_110124_au();
        // Search the world's players for the one with this released animal
        for (PlayerEntity player : animal.field_70170_p.func_217369_A()) {
            IBeastkeeperData data = BeastkeeperDataCapability.get(player);
            if (data != null && data.isAnimalReleased()) {
                UUID releasedUUID = data.getReleasedAnimalUUID();
                if (releasedUUID != null && releasedUUID.equals(animalUUID)) {
                    return player;
                }
            }
        }
        return null;
    }
}
