/*
 * Enforces the fruit rules for infused weapons at three moments: pickup, joining a world and
 * logout. Inventory scans cover the main item list and one further inventory list, and count
 * infused weapons alongside fruit items. The pickup listener runs at HIGHEST priority, so a
 * blocked pickup is cancelled before the ownership transfer in InfusedWeaponEvents. On join, each
 * carried weapon's fruit is matched against the world's one-fruit entries by the age of their last
 * update. On logout, the entries for carried fruits are forcibly updated, and these are the same
 * entries the join check reads.
 */
package net.Jalverix.zitoenpiece.blades.df;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Applies Mine Mine no Mi's One Fruit Per World rules to infused weapons:
 * infused weapons count towards the inventory fruit limit and lose their
 * infusion after the configured days of inactivity.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponFruitLimitHandler {

    public static int countPlayerFruits(PlayerEntity player) {
        // Counts stacks, not items: a stack of three fruits adds 1, and a stack that is both a
        // fruit item and infused adds 2.
        int count = 0;
        List<ItemStack> allItems = new ArrayList<>();
        allItems.addAll(player.field_71071_by.field_70462_a);
        allItems.addAll(player.field_71071_by.field_184439_c);

        for (ItemStack stack : allItems) {
            if (stack.func_190926_b())
                continue;

            if (stack.func_77973_b() instanceof AkumaNoMiItem) {
                count++;
            }

            if (InfusedWeaponUtils.isInfused(stack)) {
                count++;
            }
        }

        return count;
    }

    public static boolean hasReachedFruitLimit(PlayerEntity player) {
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic())
            return false;

        int fruitCount = countPlayerFruits(player);
        // The count is taken before the new item is added. With a limit of 2, a player holding one
        // fruit and one infused weapon has 2 and is blocked, while a player holding one of them
        // may pick up a second.
        return fruitCount >= CommonConfig.INSTANCE.getInventoryLimitForFruits();
    }

    public static List<ItemStack> getInfusedWeapons(PlayerEntity player) {
        List<ItemStack> infusedWeapons = new ArrayList<>();
        List<ItemStack> allItems = new ArrayList<>();
        allItems.addAll(player.field_71071_by.field_70462_a);
        allItems.addAll(player.field_71071_by.field_184439_c);

        // The list holds the inventory's own stack references, so removeInfusion on a returned
        // stack changes the player's item directly.
        for (ItemStack stack : allItems) {
            if (!stack.func_190926_b() && InfusedWeaponUtils.isInfused(stack)) {
                infusedWeapons.add(stack);
            }
        }

        return infusedWeapons;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic())
            return;

        PlayerEntity player = event.getPlayer();
        ItemStack stack = event.getItem().func_92059_d();

        if (stack.func_77973_b() instanceof AkumaNoMiItem && hasReachedFruitLimit(player)) {
            event.setCanceled(true);
            return;
        }

        if (InfusedWeaponUtils.isInfused(stack) && hasReachedFruitLimit(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (!(event.getEntity() instanceof PlayerEntity))
            return;

        if (event.getWorld().field_72995_K)
            return;

        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldSimpleLogic())
            return;

        PlayerEntity player = (PlayerEntity) event.getEntity();
        int daysForInactivity = CommonConfig.INSTANCE.getDaysForInactivity();

        // A value of 0 or less turns off inactivity expiry. This return also skips the container
        // drop below, which therefore needs simple logic on and a positive day count as well as
        // extended logic.
        if (daysForInactivity <= 0)
            return;

        OFPWWorldData worldData = OFPWWorldData.get();

        for (ItemStack stack : getInfusedWeapons(player)) {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
            if (fruitId == null)
                continue;

            // Only the first entry whose key matches the fruit is checked, and the break leaves
            // the loop whether or not the infusion expired. With 7 days configured and a last
            // update 9 days ago, 9 is at least 7, so the infusion is removed and the player is
            // told.
            for (OneFruitEntry entry : worldData.getOneFruitEntries()) {
                if (!entry.getKey().equals(fruitId))
                    continue;

                Date lastUpdate = entry.getLastUpdate();
                long daysSince = WyHelper.getDaysSince(lastUpdate);

                if (daysSince >= daysForInactivity) {
                    InfusedWeaponUtils.removeInfusion(stack, player);
                    player.func_145747_a(new StringTextComponent(
                            "\u00a7c\u00a7lYour infused weapon lost its Devil Fruit power due to " +
                                    daysSince + " days of inactivity!"),
                            Util.field_240973_b_);
                }
                break;
            }
        }

        // With extended logic enabled, infused weapons stored in nearby containers are dropped.
        if (CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) {
            InfusedWeaponContainerHandler.dropInfusedWeaponsFromNearbyContainers(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldSimpleLogic())
            return;

        PlayerEntity player = event.getPlayer();
        OFPWWorldData worldData = OFPWWorldData.get();

        // Runs only with simple logic enabled, once for each infused weapon still in the inventory
        // at logout.
        for (ItemStack stack : getInfusedWeapons(player)) {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
            if (fruitId != null) {
                worldData.forceUpdateOneFruit(fruitId);
            }
        }
    }
}
