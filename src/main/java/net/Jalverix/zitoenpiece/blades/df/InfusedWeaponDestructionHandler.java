/*
 * Decides when an infused weapon has been destroyed, so that its fruit can be released. A player
 * breaking the item releases the fruit directly. A dropped item entity leaving a server world
 * releases it too, unless the entity moved to another world or was picked up just before. Pickups
 * of infused items are recorded in a static map keyed by world and entity, stamped with the world
 * time, and the leave handler consumes that record. Both handlers prune entries older than
 * PRUNE_AFTER_TICKS, which keeps the map small.
 */
package net.Jalverix.zitoenpiece.blades.df;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponDestructionHandler {
    /**
     * Private to this class and only touched from the pickup and leave handlers; one map serves
     * all server worlds, since each key includes the item's world.
     */
    private static final Map<String, Long> RECENT_PICKUPS = new HashMap<>();
    private static final long PICKUP_GRACE_TICKS = 5L;
    private static final long PRUNE_AFTER_TICKS = 200L;

    private static String key(ItemEntity item) {
        return item.field_70170_p.func_234923_W_().func_240901_a_() + "#" + item.func_145782_y();
    }

    private static void prune(long now) {
        Iterator<Map.Entry<String, Long>> it = RECENT_PICKUPS.entrySet().iterator();
        while (it.hasNext()) {
            // With now at 1300, an entry stamped 1050 is 250 ticks old and is removed, while one
            // stamped 1150 is 150 ticks old and is kept.
            if (now - it.next().getValue() > PRUNE_AFTER_TICKS) {
                it.remove();
            }
        }

    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        ItemEntity item = event.getItem();
        if (item == null || item.field_70170_p == null || item.field_70170_p.field_72995_K) {
            return;
        }

        if (!InfusedWeaponUtils.isInfused(item.func_92059_d())) {
            return;
        }

        // This listener does not receive cancelled events, so a pickup cancelled at a higher
        // priority is never recorded. Only pickups that actually go ahead are excused from
        // release.
        long now = item.field_70170_p.func_82737_E();
        prune(now);
        RECENT_PICKUPS.put(key(item), now);
    }

    @SubscribeEvent
    public static void onEntityLeaveWorld(EntityLeaveWorldEvent event) {
        if (event.getWorld() == null || event.getWorld().field_72995_K) {
            return;
        }

        if (!(event.getEntity() instanceof ItemEntity)) {
            return;
        }

        ItemEntity item = (ItemEntity) event.getEntity();
        if (!item.field_70128_L) {
            return;
        }

        ItemStack stack = item.func_92059_d();
        if (stack.func_190926_b() || !InfusedWeaponUtils.isInfused(stack)) {
            return;
        }

        // A dimension change removes the entity once its copy, which keeps its UUID, has joined
        // the other world, so the weapon still exists there.
        for (ServerWorld world : item.func_184102_h().func_212370_w()) {
            if (world != event.getWorld() && world.func_217461_a(item.func_110124_au()) != null) {
                return;
            }
        }

        long now = event.getWorld().func_82737_E();
        // The record is removed before pruning, so one pickup excuses only one removal. A pickup
        // at tick 1000 and a removal at 1003 differ by 3, within the 5-tick grace, so nothing is
        // released. A removal at 1010, or one with no record, releases the fruit.
        Long pickedUp = RECENT_PICKUPS.remove(key(item));
        prune(now);
        // A removal shortly after a pickup is the pickup itself, not destruction.
        if (pickedUp == null || now - pickedUp > PICKUP_GRACE_TICKS) {
            InfusedWeaponUtils.releaseFruitFromStack(stack, "Infused weapon was destroyed");
        }
    }

    @SubscribeEvent
    public static void onPlayerDestroyItem(PlayerDestroyItemEvent event) {
        if (event.getPlayer() == null || event.getPlayer().field_70170_p.field_72995_K) {
            return;
        }

        ItemStack stack = event.getOriginal();
        if (stack != null && InfusedWeaponUtils.isInfused(stack)) {
            InfusedWeaponUtils.releaseFruitFromStack(stack, "Infused weapon broke");
        }
    }
}
