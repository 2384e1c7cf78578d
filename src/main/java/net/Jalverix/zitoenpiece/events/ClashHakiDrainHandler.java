/*
 * Refunds half of the haki overuse a server-side player gains while ClashTracker reports them
 * clashing. On each END-phase tick it compares the current overuse with the value stored under the
 * player's UUID on the previous tick and refunds half of any increase. It then stores the value
 * left after the refund. Leaving the clash removes the entry, so the first clashing tick after
 * that only records a baseline.
 */
package net.Jalverix.zitoenpiece.events;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.clash.ClashTracker;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ClashHakiDrainHandler {

    private static final Map<UUID, Integer> previousOveruse = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        if (!ClashTracker.isClashing(player)) {
            previousOveruse.remove(player.func_110124_au());
            return;
        }

        IHakiData hakiData = HakiDataCapability.get(player);
        if (hakiData == null) return;

        int currentOveruse = hakiData.getHakiOveruse();
        Integer prevOveruse = previousOveruse.get(player.func_110124_au());

        // Give back half of the overuse gained since the last tick while clashing
        if (prevOveruse != null) {
            int drainThisTick = currentOveruse - prevOveruse;
            if (drainThisTick > 0) {
                // Integer division rounds down, so a gain of 5 refunds 2 and a gain of 1 refunds
                // nothing.
                int recovery = drainThisTick / 2;
                hakiData.alterHakiOveruse(-recovery);
            }
        }

        // The value is read again after the refund, so the next tick's difference counts only new
        // overuse.
        previousOveruse.put(player.func_110124_au(), hakiData.getHakiOveruse());
    }
}
