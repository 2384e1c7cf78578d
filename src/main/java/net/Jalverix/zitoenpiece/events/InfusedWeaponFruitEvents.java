/*
 * Enforces the one-fruit-per-world rules for weapons infused with a Devil Fruit, counting them
 * like fruit items. Fruit items and infused stacks a player carries are counted against the
 * configured inventory limit, and pickups are refused at that limit. When a non-player container
 * closes, infused weapons in it and in inventories within range are dropped at the player. On
 * join, infused weapons tied to stale fruit entries lose their power, and on logout each carried
 * weapon's fruit id goes to the world data's forced update.
 */
package net.Jalverix.zitoenpiece.events;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponFruitEvents {

    /**
     * Scans the main inventory, offhand and armor lists together. Each non-empty stack adds one
     * for being a fruit item and one for being infused, whatever its stack size.
     */
    public static int countPlayerFruits(PlayerEntity player) {
        int count = 0;
        List<ItemStack> allItems = new ArrayList<>();
        allItems.addAll(player.field_71071_by.field_70462_a);
        allItems.addAll(player.field_71071_by.field_184439_c);
        allItems.addAll(player.field_71071_by.field_70460_b);

        for (ItemStack stack : allItems) {
            if (stack.func_190926_b()) continue;
            if (stack.func_77973_b() instanceof AkumaNoMiItem) count++;
            if (InfusedWeaponUtils.isInfused(stack)) count++;
        }
        return count;
    }

    /**
     * Always false while the extended rule is off. Otherwise true once the count reaches the
     * limit, so with a limit of 1, a single held fruit already gives true.
     */
    public static boolean hasReachedFruitLimit(PlayerEntity player) {
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return false;
        int fruitCount = countPlayerFruits(player);
        return fruitCount >= CommonConfig.INSTANCE.getInventoryLimitForFruits();
    }

    /**
     * Searches the main inventory and offhand only. The list holds references to the player's own
     * stacks, so changing them changes the player's items.
     */
    public static List<ItemStack> getInfusedWeapons(PlayerEntity player) {
        List<ItemStack> infusedWeapons = new ArrayList<>();
        List<ItemStack> allItems = new ArrayList<>();
        allItems.addAll(player.field_71071_by.field_70462_a);
        allItems.addAll(player.field_71071_by.field_184439_c);

        for (ItemStack stack : allItems) {
            if (!stack.func_190926_b() && InfusedWeaponUtils.isInfused(stack)) {
                infusedWeapons.add(stack);
            }
        }
        return infusedWeapons;
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return;
        if (event.getContainer() instanceof PlayerContainer) return;

        // Container slots come first and the player's 36 main slots follow, so the difference
        // covers only the container. A 27-slot chest gives a 63-slot menu, and 63 minus 36 is 27.
        int containerSlots = event.getContainer().field_75151_b.size() - event.getPlayer().field_71071_by.field_70462_a.size();
        for (int i = 0; i < containerSlots; i++) {
            Slot slot = event.getContainer().field_75151_b.get(i);
            if (slot.func_75216_d() && InfusedWeaponUtils.isInfused(slot.func_75211_c())) {
                // A copy is dropped before the slot is reduced by its full count. The dropped item
                // keeps its contents while the slot ends up empty.
                event.getPlayer().func_71019_a(slot.func_75211_c().func_77946_l(), true);
                slot.func_75209_a(slot.func_75211_c().func_190916_E());
            }
        }

        dropInfusedWeaponsFromNearbyContainers(event.getPlayer());
    }

                private static void dropInfusedWeaponsFromNearbyContainers(PlayerEntity player) {
                // Only tile entities within range 40 that are inventories are searched, and every
                // slot is checked.
                List<BlockPos> blocks = WyHelper.getNearbyTileEntities(player, 40);
                for (BlockPos pos : blocks) {
                        TileEntity te = player.field_70170_p.func_175625_s(pos);
                        if (te instanceof IInventory) {
                                IInventory inv = (IInventory) te;
                                for (int i = 0; i < inv.func_70302_i_(); i++) {
                                        ItemStack stack = inv.func_70301_a(i);
                                        if (!stack.func_190926_b() && InfusedWeaponUtils.isInfused(stack)) {
                                                // The original shrinks to zero in place, and the
                                                // inventory is marked dirty so the removal is saved.
                                                player.func_71019_a(stack.func_77946_l(), false);
                                                stack.func_190918_g(stack.func_190916_E());
                                                inv.func_70296_d();
                                        }
                                }
                        }
                }
        }

        @SubscribeEvent(priority = EventPriority.LOW)
public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
    if (!(event.getEntity() instanceof PlayerEntity)) return;
    if (event.getWorld().field_72995_K) return;
    if (!CommonConfig.INSTANCE.hasOneFruitPerWorldSimpleLogic()) return;

    PlayerEntity player = (PlayerEntity) event.getEntity();
    OFPWWorldData worldData = OFPWWorldData.get();
    int daysForInactivity = CommonConfig.INSTANCE.getDaysForInactivity();
    // A day count of zero or less disables both the inactivity check and the container sweep
    // below.
    if (daysForInactivity <= 0) return;

    for (OneFruitEntry entry : worldData.getOneFruitEntries()) {
        Date date = entry.getLastUpdate();
        long daysSince = WyHelper.getDaysSince(date);

        // With a limit of 7, an entry last updated 10 days ago strips matching infusions, and the
        // message reports 10 days.
        if (daysSince >= daysForInactivity) {
            checkAndRemoveInactiveInfusion(player, entry.getKey(), daysSince);
        }
    }

    if (CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) {
        dropInfusedWeaponsFromNearbyContainers(player);
    }
}

            /**
             * Weapons with no recorded fruit are skipped. Each weapon whose fruit matches the
             * stale key is stripped, and the player is told in chat.
             */
            private static void checkAndRemoveInactiveInfusion(PlayerEntity player, ResourceLocation fruitId, long daysSince) {
            List<ItemStack> infusedWeapons = getInfusedWeapons(player);
            for (ItemStack stack : infusedWeapons) {
            ResourceLocation weaponFruit = InfusedWeaponUtils.getInfusedFruit(stack);
            if (weaponFruit != null && weaponFruit.equals(fruitId)) {
            InfusedWeaponUtils.removeInfusion(stack, player);
            player.func_145747_a(new StringTextComponent("§c§lYour infused weapon has lost its Devil Fruit power due to " + daysSince + " days of inactivity!"), Util.field_240973_b_);
                }
            }
        }

    @SubscribeEvent(priority = EventPriority.HIGH)
public static void onItemPickup(EntityItemPickupEvent event) {
    if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return;
    PlayerEntity player = event.getPlayer();
    ItemStack stack = event.getItem().func_92059_d();
    // Fruit items and infused weapons are refused alike at the limit. With a limit of 2, one fruit
    // plus one infused sword already counts 2.
    if (stack.func_77973_b() instanceof AkumaNoMiItem && hasReachedFruitLimit(player)) {
        event.setCanceled(true);
        return;
    }
    if (InfusedWeaponUtils.isInfused(stack) && hasReachedFruitLimit(player)) {
        event.setCanceled(true);
    }
}

            @SubscribeEvent
public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
    if (!CommonConfig.INSTANCE.hasOneFruitPerWorldSimpleLogic()) return;
    PlayerEntity player = event.getPlayer();
    OFPWWorldData worldData = OFPWWorldData.get();
    List<ItemStack> infusedWeapons = getInfusedWeapons(player);
    for (ItemStack stack : infusedWeapons) {
        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
        if (fruitId != null) worldData.forceUpdateOneFruit(fruitId);
    }
}
        }
